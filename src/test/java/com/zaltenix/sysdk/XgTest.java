/*
 * Drives the xg activity under Robolectric and checks its behaviour by reading the log. The stub
 * bridge logs each message sent to native code under AndroidNDKHelper, and the stub SDK and
 * analytics classes log each call under their own tags. Each test starts from an activity that is
 * already created, started and resumed; its start-up messages are saved in started before the log
 * is cleared. Tests then feed commands in through the bridge's receive entry, or fire SDK
 * callbacks on the listener xg registered. They compare the logged messages, dialogs and toasts
 * with what is expected.
 */
package com.zaltenix.sysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ndk.AndroidNDKHelper;
import com.ssy185.sdk.SuperSYInitListener;
import com.ssy185.sdk.SuperSYSDK;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XgTest {

	/**
	 * Keys and values are unquoted, which org.json's lenient parser accepts; counts and prices
	 * parse as numbers.
	 */
	private static final String PAY = "{buyNum:1,coinNum:60,price:600,productId:p1,productName:gems,"
			+ "productDesc:d,roleId:r1,roleName:hero,roleLevel:9,serverId:s1,serverName:one,vip:v1,extension:x}";
	/**
	 * roleLevel is quoted as '9' so it reads as a string, while serverID stays a number.
	 */
	private static final String ROLE = "{dataType:3,roleID:r1,roleName:hero,roleLevel:'9',serverID:2,"
			+ "serverName:one,moneyNum:50,roleCreateTime:111,roleLevelUpTime:222,vip:v1}";
	private static final String ACCOUNT = "{accountId:a1,accountName:hero,level:5,age:20,gameServer:s1}";

	private ActivityController<xg> controller;
	private xg activity;
	private List<String> started;

	@Before
	public void start() {
		// setup() runs create, start and resume, so xg's start-up SDK init and login have already
		// happened.
		controller = Robolectric.buildActivity(xg.class).setup();
		activity = controller.get();
		// Saved before the log is cleared, so each test's assertions see only the messages that
		// test causes.
		started = logs("AndroidNDKHelper");
		ShadowLog.clear();
	}

	/**
	 * Returns one tag's messages in the order they were logged, or an empty list when there were
	 * none.
	 */
	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	private static void call(String method, JSONObject params) {
		// Goes through the bridge's reflection path, so a command xg lacks is caught and logged
		// under AndroidNDKHelper instead of thrown, and shows up as an extra message in the
		// asserts.
		AndroidNDKHelper.ReceiveMessageWithParameters(method, params);
	}

	private static void call(String method, String params) throws Exception {
		call(method, new JSONObject(params));
	}

	private static JSONObject without(String params, String key) throws Exception {
		JSONObject json = new JSONObject(params);
		json.remove(key);
		return json;
	}

	private static JSONObject loginSent(String message) throws Exception {
		assertTrue(message, message.startsWith(xg.CALLBACK_LOGIN + " "));
		// Drops the callback name and the one space after it: for "NAME {...}" the JSON starts at
		// NAME.length() + 1.
		return new JSONObject(message.substring(xg.CALLBACK_LOGIN.length() + 1));
	}

	private static SuperSYInitListener sdkListener() throws Exception {
		// Reads the stub SDK's private listener field, which holds the listener xg passed to init,
		// so tests can fire SDK callbacks; renaming that field breaks these tests.
		Field field = SuperSYSDK.class.getDeclaredField("listener");
		field.setAccessible(true);
		return (SuperSYInitListener) field.get(SuperSYSDK.getInstance());
	}

	private LuaGLSurfaceView glView() {
		// The stub Cocos2dxActivity makes the view from onCreateView the content view, so it is
		// child 0 of android.R.id.content; the cast fails if xg returns another view type.
		return (LuaGLSurfaceView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static AlertDialog latestDialog(String title) {
		// The most recently shown dialog; checking isShowing stops an already dismissed dialog
		// from passing.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	@Test
	public void startKeepsScreenOnAndLogsIn() throws Exception {
		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertSame(activity, glView().m_activity);
		// The init callback comes first, then the login it triggers; the token is non-empty
		// because the stub SDK hands out a random UUID.
		assertEquals(2, started.size());
		assertEquals("OnInitSuc null", started.get(0));
		JSONObject login = loginSent(started.get(1));
		assertTrue(login.getBoolean("isSuc"));
		assertFalse(login.getBoolean("isSwitchAccount"));
		assertFalse(login.getString("userID").isEmpty());
		assertFalse(login.getString("token").isEmpty());
	}

	@Test
	public void showDialogAndTip() {
		activity.showDialog("Title", "Message");
		AlertDialog dialog = latestDialog("Title");
		assertEquals("Message", shadowOf(dialog).getMessage().toString());
		assertEquals("Ok", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

		activity.tip("hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void keyOnGlViewReachesActivity() {
		glView().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		latestDialog("退出确认");
	}

	@Test
	public void exitAsksAndStayKeepsActivity() {
		// The cast picks the JSONObject overload, since a bare null would be ambiguous between the
		// two call methods.
		call("exit", (JSONObject) null);
		AlertDialog dialog = latestDialog("退出确认");
		assertEquals("离开", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
		// The positive button is the one that keeps the game running; 离开 is the neutral one.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Dismissal is processed through the main looper, so the looper must be idled before
		// isShowing turns false.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void loginOnlyAfterLogout() throws Exception {
		// Still logged in from setup, so this login sends nothing; a bridge failure would also
		// make the list non-empty.
		call("login", "{}");
		assertTrue(logs("AndroidNDKHelper").isEmpty());

		call("logout", "{}");
		// Drops the OnLogout message so only the new login is counted.
		ShadowLog.clear();
		call("login", "{}");
		List<String> sent = logs("AndroidNDKHelper");
		assertEquals(1, sent.size());
		JSONObject login = loginSent(sent.get(0));
		assertFalse(login.getBoolean("isSwitchAccount"));
		// The stub SDK makes a new UUID for each login, so the token must differ from the start-up
		// one.
		assertNotEquals(loginSent(started.get(1)).getString("token"), login.getString("token"));
	}

	@Test
	public void switchAccountSendsNewLogin() throws Exception {
		// Fires the callback as the SDK would; setup cleared the log, so the first message is this
		// login.
		sdkListener().onSwitchAccount("u2", "t2");
		JSONObject login = loginSent(logs("AndroidNDKHelper").get(0));
		assertTrue(login.getBoolean("isSwitchAccount"));
		assertEquals("u2", login.getString("userID"));
		assertEquals("t2", login.getString("token"));
	}

	@Test
	public void logoutOnlyOnce() throws Exception {
		call("logout", "{}");
		call("logout", "{}");
		// The second logout, made while already logged out, sends nothing.
		assertEquals(List.of("OnLogout null"), logs("AndroidNDKHelper"));
	}

	@Test
	public void payReachesSdkAndSendsUnpaid() throws Exception {
		call("pay", PAY);
		assertTrue(logs("SuperSYSDK").contains("pay p1 600"));
		// The stub SDK answers code 11, which xg maps to payCode 2 (see the table in
		// payMapsSdkCodes).
		assertEquals(List.of("OnPaySuc {\"payCode\":2}"), logs("AndroidNDKHelper"));
	}

	@Test
	public void payMapsSdkCodes() throws Exception {
		SuperSYInitListener listener = sdkListener();
		// Pairs of SDK result code and expected payCode; 99 stands for any unlisted code, which
		// gives -1.
		int[][] codes = {{10, 1}, {11, 2}, {33, 3}, {34, 4}, {99, -1}};
		for (int[] code : codes) {
			// Cleared each round so the list holds only this code's message.
			ShadowLog.clear();
			listener.onPayResult(code[0], "");
			assertEquals(List.of("OnPaySuc {\"payCode\":" + code[1] + "}"), logs("AndroidNDKHelper"));
		}
	}

	@Test
	public void payRefusesMissingKeyAndLoggedOut() throws Exception {
		// A missing key is refused before the SDK is called.
		call("pay", without(PAY, "extension"));
		assertTrue(logs("SuperSYSDK").contains("支付参数异常"));

		call("logout", "{}");
		call("pay", PAY);
		assertTrue(logs("SuperSYSDK").contains("尚未登录"));
		assertFalse(logs("SuperSYSDK").contains("pay p1 600"));
		// The log is not cleared between the two refusals, so this shows that neither one sent a
		// pay result to native code.
		assertEquals(List.of("OnLogout null"), logs("AndroidNDKHelper"));
	}

	@Test
	public void submitExtraDataReachesSdk() throws Exception {
		call("submitExtraData", ROLE);
		// The field order follows the stub SDK's log line: dataType, roleID, roleName, roleLevel,
		// serverID, serverName, moneyNum, the two times, vip.
		assertEquals(List.of("submitExtraData 3 r1 hero 9 2 one 50 111 222 v1"), logs("SuperSYSDK"));

		ShadowLog.clear();
		// Without vip, only the error is logged and the SDK is not called.
		call("submitExtraData", without(ROLE, "vip"));
		assertEquals(List.of("上报数据参数异常"), logs("SuperSYSDK"));
	}

	@Test
	public void lifecycleAndResultsReachSdkAndSuper() {
		// Called directly, with no real request behind them; only the absence of an exception is
		// checked.
		activity.onActivityResult(1, 0, null);
		activity.onRequestPermissionsResult(2, new String[0], new int[0]);
		// Runs every lifecycle callback xg forwards; the test passes if none throws and the
		// activity ends destroyed.
		controller.newIntent(new Intent()).configurationChange(new Configuration())
				.pause().stop().restart().start().resume().pause().stop().destroy();
		assertTrue(activity.isDestroyed());
	}

	@Test
	public void tdInitAndSetAccount() throws Exception {
		// An account set before init.
		call("td_SetAccount", ACCOUNT);
		call("td_Init", "{appKey:k1,channelId:c1}");
		assertEquals(List.of("init k1 c1"), logs("TalkingDataGA"));
		// Init alone does not apply the account set earlier; the next td_SetAccount does.
		assertTrue(logs("TDGAAccount").isEmpty());

		call("td_SetAccount", ACCOUNT);
		// Applied in a fixed order: account, type, level, server, name, age, gender.
		assertEquals(List.of("setAccount a1", "setAccountType ANONYMOUS", "setLevel 5", "setGameServer s1",
				"setAccountName hero", "setAge 20", "setGender UNKNOW"), logs("TDGAAccount"));
	}

	@Test
	public void tdAppliesOnlyWhatIsSet() throws Exception {
		call("td_Init", "{appKey:k1}");
		call("td_SetAccount", ACCOUNT);
		// channelId is missing, so init fails and the account below is not applied.
		assertEquals(List.of("td_init参数异常"), logs("TD"));
		assertTrue(logs("TDGAAccount").isEmpty());

		call("td_Init", "{appKey:k1,channelId:c1}");
		// An empty accountId applies nothing at all.
		call("td_SetAccount", "{accountId:'',accountName:hero,level:5,age:20,gameServer:s1}");
		assertTrue(logs("TDGAAccount").isEmpty());
		call("td_SetAccount", "{accountId:a1,accountName:'',level:0,age:0,gameServer:''}");
		// A zero level and age and an empty name and server are skipped, while account, type and
		// gender are still sent.
		assertEquals(List.of("setAccount a1", "setAccountType ANONYMOUS", "setGender UNKNOW"),
				logs("TDGAAccount"));
	}

	@Test
	public void tdSetLevelAppliesAgain() throws Exception {
		call("td_Init", "{appKey:k1,channelId:c1}");
		call("td_SetAccount", ACCOUNT);
		ShadowLog.clear();
		call("td_SetLevel", "{level:6}");
		// Changing the level re-applies the whole account, starting again from setAccount.
		assertEquals("setAccount a1", logs("TDGAAccount").get(0));
		assertTrue(logs("TDGAAccount").contains("setLevel 6"));
	}

	@Test
	public void tdResumeAppliesAgain() throws Exception {
		call("td_Init", "{appKey:k1,channelId:c1}");
		call("td_SetAccount", ACCOUNT);
		ShadowLog.clear();
		// Resuming re-applies the stored account as well.
		controller.pause().resume();
		assertEquals("setAccount a1", logs("TDGAAccount").get(0));
	}
}
