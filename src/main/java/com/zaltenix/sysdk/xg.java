/*
 * Hosts a Cocos2d-x Lua game and connects it to the SuperSYSDK platform SDK and to TalkingDataGA
 * analytics. The public methods take JSON parameters (login, pay, submitExtraData, td_*). SDK
 * results flow back through sendCallback as named messages, which are posted to the GL thread via
 * AndroidNDKHelper. The isInit and isLogin flags are set by the SDK listener and gate login,
 * logout and pay, so initialization must finish before login, and login before payment. Most
 * lifecycle, permission, activity-result and intent events go to the SDK first and then to the
 * superclass.
 */
package com.zaltenix.sysdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.ndk.AndroidNDKHelper;
import com.ssy185.sdk.PayParams;
import com.ssy185.sdk.SuperSYExitListener;
import com.ssy185.sdk.SuperSYInitListener;
import com.ssy185.sdk.SuperSYSDK;
import com.ssy185.sdk.UserExtraData;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class xg extends Cocos2dxActivity {


	/**
	 * Message names that sendCallback passes to AndroidNDKHelper for the init, login, logout and
	 * pay results.
	 */
	public static final String CALLBACK_LOGOUT = "OnLogout";
	public static final String CALLBACK_PAY = "OnPaySuc";

	public static final String CALLBACK_LOGIN = "OnLoginSuc";
	public static final String CALLBACK_INIT = "OnInitSuc";

	/**
	 * Set true on login success or account switch, and false on login failure or logout. login
	 * returns early while it is true; pay and logout return early while it is false.
	 */
	private boolean isLogin = false;

	/**
	 * Set only by a successful init result (code 1). login refuses to run until then.
	 */
	private boolean isInit = false;

	/**
	 * True only after TalkingDataGA.init returns without a JSON error. td_ApplyAccount does
	 * nothing while this is false.
	 */
	private boolean td_isInit = false;


	static {
		// Loads the native game library when the class is first loaded, before onCreate runs.
		System.loadLibrary("cocos2dlua");
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		initSDK();

	}

	private void initSDK() {

		// Registers this activity with AndroidNDKHelper before SDK init, so the receiver is in
		// place before the init callback sends OnInitSuc.
		AndroidNDKHelper.SetNDKReceiver(this);

		SuperSYSDK.getInstance().init(this, new SuperSYInitListener() {
			@Override
			public void onInitResult(int code, String msg) {
				Log.d("SuperSYSDK", "init result.code:" + code + ";msg:" + msg);
				// Code 1 is success. isInit is set before login(null) runs because login does
				// nothing while isInit is false. Code 2 and any other code are only logged.
				switch (code) {
				case 1:
					isInit = true;
					sendCallback(CALLBACK_INIT, null);
					login(null);
					break;
				case 2:
					Log.d("SuperSYSDK", "初始化失败");
					break;
				default:
					break;
				}
			}

			@Override
			public void onLoginResult(int code, String userID, String token) {
				switch (code) {
				// Code 4 sends OnLoginSuc with isSwitchAccount false. Code 5 clears isLogin. Other
				// codes are ignored.
				case 4:
					isLogin = true;
					sendLoginResult(userID, token, false, true);
					break;
				case 5:
					isLogin = false;
					Log.d("SuperSYSDK", "登录失败");
					break;
				default:
					break;
				}
			}

			@Override
			public void onLogout() {
				isLogin = false;
				sendCallback(CALLBACK_LOGOUT, null);
			}

			@Override
			public void onPayResult(int code, String msg) {
				Log.d("SuperSYSDK", "pay result. code:" + code + ";msg:" + msg);
				int payCode = -1;

				// Maps SDK pay codes to payCode 1 to 4; for example, 10 becomes 1 and 33 becomes
				// 3. Any other code leaves payCode at -1, and OnPaySuc is sent in every case with
				// that value.
				switch (code) {
				case 10:
					Log.d("SuperSYSDK", "支付成功");
					payCode = 1;
					break;
				case 11:
					Log.d("SuperSYSDK", "支付失败");
					payCode = 2;
					break;
				case 33:
					Log.d("SuperSYSDK", "支付取消");
					payCode = 3;
					break;
				case 34:
					Log.d("SuperSYSDK", "未知错误");
					payCode = 4;
					break;
				}

				JSONObject jsonParams = new JSONObject();
				try {
					jsonParams.put("payCode", payCode);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				sendCallback(CALLBACK_PAY, jsonParams);
			}

			@Override
			public void onSwitchAccount(String userID, String token) {
				// An account switch counts as a login: isLogin is set and OnLoginSuc goes out with
				// isSwitchAccount true.
				isLogin = true;
				sendLoginResult(userID, token, true, true);
			}
		});
	}

	/**
	 * params is not read. The confirmation dialog appears only after the SDK calls onGameExit. The
	 * positive button just closes it, while the neutral one finishes the activity and ends the
	 * process with System.exit(0). Because the dialog is cancelable, Back dismisses it.
	 */
	public void exit(JSONObject params) {
		SuperSYSDK.getInstance().exitSDK(new SuperSYExitListener() {
			@Override
			public void onGameExit() {
				AlertDialog.Builder builder = new AlertDialog.Builder(xg.this);
				builder.setTitle("退出确认");
				builder.setMessage("英雄，现在还早，要不要再玩一会？");
				builder.setCancelable(true);
				
				DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
						System.exit(0);
					}
				};
				
				builder.setPositiveButton("留下", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
				builder.setNeutralButton("离开", exitListener);


				builder.show();
			}
		});
	}

	/**
	 * Does nothing when already logged in or not yet initialized, and params is not read. The
	 * outcome arrives later through onLoginResult, not as a return value.
	 */
	public void login(JSONObject params) {
		if (isLogin) {
			return;
		}

		if (!isInit) {
			Log.d("SuperSYSDK", "未初始化");
			return;
		}

		SuperSYSDK.getInstance().login(this);

	}

	public void logout(JSONObject params) {
		if (!isLogin) {
			return;
		}

		// Cleared before the SDK call, so a repeated logout returns early even before onLogout
		// fires. onLogout then clears it again and sends OnLogout.
		isLogin = false;
		SuperSYSDK.getInstance().logout();
	}

	/**
	 * Requires a logged-in session. params must be non-null because it is printed before the try
	 * block. All thirteen keys must be present with convertible types; otherwise the exception is
	 * logged and no payment starts.
	 */
	public void pay(JSONObject params) {
		if (!isLogin) {
			Log.d("SuperSYSDK", "尚未登录");
			return;
		}

		Log.d("SuperSYSDK", params.toString());

		PayParams pay = new PayParams();
		int buyNum;
		int coinNum;
		int price;
		String productId, productName, productDesc;
		String roleId, roleName;
		int roleLevel;
		String serverId, serverName;
		String vip;
		String extension;

		try {

			buyNum = params.getInt("buyNum");
			coinNum = params.getInt("coinNum");
			price = params.getInt("price");
			productId = params.getString("productId");
			productName = params.getString("productName");
			productDesc = params.getString("productDesc");
			roleId = params.getString("roleId");
			roleName = params.getString("roleName");
			roleLevel = params.getInt("roleLevel");
			serverId = params.getString("serverId");
			serverName = params.getString("serverName");
			vip = params.getString("vip");
			extension = params.getString("extension");

			pay.setBuyNum(buyNum);
			pay.setCoinNum(coinNum);
			pay.setPrice(price);
			pay.setProductId(productId);
			pay.setProductName(productName);
			pay.setProductDesc(productDesc);
			pay.setRoleId(roleId);
			pay.setRoleName(roleName);
			pay.setRoleLevel(roleLevel);
			pay.setServerId(serverId);
			pay.setServerName(serverName);
			pay.setVip(vip);
			pay.setExtension(extension);

			// The result comes back later through onPayResult, which sends OnPaySuc.
			SuperSYSDK.getInstance().pay(this, pay);

		} catch (Exception e) {
			e.printStackTrace();

			Log.d("SuperSYSDK", "支付参数异常");
		}
	}

	public void sendCallback(final String name, final JSONObject jsonParams) {

		// Runs the send on the Cocos2d-x GL thread rather than the caller's thread. jsonParams may
		// be null, as it is for OnInitSuc and OnLogout.
		runOnGLThread(new Runnable() {
			@Override
			public void run() {
				AndroidNDKHelper.SendMessageWithParameters(name, jsonParams);
			}
		});
	}

	public void sendLoginResult(String userID, String token,
			boolean isSwitchAccount, boolean isSuc) {
		// Builds the OnLoginSuc payload. isSuc is true at every call in this class, so only
		// isSwitchAccount tells a fresh login apart from a switch.
		JSONObject params = new JSONObject();
		try {
			params.put("isSuc", isSuc);
			params.put("isSwitchAccount", isSwitchAccount);
			params.put("userID", userID);
			params.put("token", token);
		} catch (Exception e) {
			e.printStackTrace();
		}

		sendCallback(CALLBACK_LOGIN, params);
	}

	@Override
	public void showDialog(String pTitle, String pMessage) {
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setTitle(pTitle)
				.setMessage(pMessage)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialogInterface, int i) {

							}
						}).create();
		alertDialog.show();
	}

	public void tip(String tip) {
		// Toasts must be shown on the UI thread, so this can be called from any thread, including
		// the GL thread.
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(xg.this, tip, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	/**
	 * roleLevel is read as a string, serverID and moneyNum as ints, and both times as longs. A
	 * missing key or wrong type skips the report, and only JSONException is caught.
	 */
	public void submitExtraData(JSONObject params) {
		UserExtraData extraData = new UserExtraData();
		int dataType, serverID, moneyNum;
		String roleID, roleName, roleLevel, serverName;
		String vip;
		long roleCreateTime, roleLevelUpTime;
		try {
			dataType = params.getInt("dataType");
			roleID = params.getString("roleID");
			roleName = params.getString("roleName");
			roleLevel = params.getString("roleLevel");
			serverID = params.getInt("serverID");
			serverName = params.getString("serverName");
			moneyNum = params.getInt("moneyNum");
			roleCreateTime = params.getLong("roleCreateTime");
			roleLevelUpTime = params.getLong("roleLevelUpTime");
			vip = params.getString("vip");

			extraData.setDataType(dataType);
			extraData.setRoleID(roleID);
			extraData.setRoleName(roleName);
			extraData.setRoleLevel(roleLevel);
			extraData.setServerID(serverID);
			extraData.setServerName(serverName);
			extraData.setMoneyNum(moneyNum);
			extraData.setRoleCreateTime(roleCreateTime);
			extraData.setRoleLevelUpTime(roleLevelUpTime);
			extraData.setVip(vip);

			SuperSYSDK.getInstance().submitExtraData(extraData);
		} catch (JSONException e) {
			e.printStackTrace();
			Log.d("SuperSYSDK", "上报数据参数异常");
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		SuperSYSDK.getInstance().onRequestPermissionResult(requestCode,
				permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		SuperSYSDK.getInstance().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		LuaGLSurfaceView glSurfaceView = new LuaGLSurfaceView(this);

		// Requests an RGB 5-6-5 surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
		// buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		// Links the view back to this activity so key presses on the view reach onKeyDown here.
		glSurfaceView.SetXG(this);

		return glSurfaceView;
	}

	@Override
	public void onResume() {
		// Each lifecycle override informs the SDK first and then the superclass. On resume, the
		// TalkingData account is reapplied once analytics has been initialized.
		SuperSYSDK.getInstance().onResume();
		if (td_isInit)
			td_ApplyAccount();
		super.onResume();
	}

	@Override
	public void onPause() {
		SuperSYSDK.getInstance().onPause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		SuperSYSDK.getInstance().onDestroy();
		super.onDestroy();
	}

	@Override
	public void onRestart() {
		SuperSYSDK.getInstance().onRestart();
		super.onRestart();
	}

	@Override
	public void onNewIntent(Intent intent) {
		SuperSYSDK.getInstance().onNewIntent(intent);
		super.onNewIntent(intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		SuperSYSDK.getInstance().onConfigurationChanged(newConfig);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onStart() {
		SuperSYSDK.getInstance().onStart();
		super.onStart();
	}

	@Override
	public void onStop() {
		SuperSYSDK.getInstance().onStop();
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		// Back handling goes only to the SDK. super is not called, so the default finish of the
		// activity does not happen here.
		SuperSYSDK.getInstance().onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// A Back press opens the exit flow through exit(null) and is still passed to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.e("xg", "onKeyDown: KEYCODE_BACK");
			exit(null);
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Cached account values let td_ApplyAccount rebuild the TalkingDataGA account at any time,
	 * such as on resume. Type and gender keep their defaults because no method here changes them.
	 */
	TDGAAccount tdAccount = null;
	private String td_accountId = "";
	private TDGAAccount.AccountType td_accountType = TDGAAccount.AccountType.ANONYMOUS;
	private String td_accountName = "";
	private int td_level = 0;
	private TDGAAccount.Gender td_gender = TDGAAccount.Gender.UNKNOW;
	private int td_age = 0;
	private String td_gameServer = "1";

	/**
	 * params needs appKey and channelId. td_isInit becomes true only when both are read without a
	 * JSON error.
	 */
	public void td_Init(JSONObject params) {
		try {
			TalkingDataGA.init(this, params.getString("appKey"),
					params.getString("channelId"));
			td_isInit = true;
		} catch (JSONException e) {
			e.printStackTrace();
			Log.d("TD", "td_init参数异常");

		}

	}

	/**
	 * All five keys are required. A missing key stops the update, but fields read before it keep
	 * their new values, and the account is not pushed.
	 */
	public void td_SetAccount(JSONObject params) {
		try {

			td_accountId = params.getString("accountId");
			td_accountName = params.getString("accountName");
			td_level = params.getInt("level");
			td_age = params.getInt("age");
			td_gameServer = params.getString("gameServer");
			td_ApplyAccount();
		} catch (JSONException e) {
			e.printStackTrace();
			Log.d("TD", "td_setAccount参数异常");

		}

	}



	/**
	 * For example, after level 12 was set, {"level":0} stores 0 and td_ApplyAccount skips
	 * setLevel, leaving 12 in the analytics account.
	 */
	public void td_SetLevel(JSONObject params) {
		try {
			td_level = params.getInt("level");
			td_ApplyAccount();
		} catch (JSONException e) {
			e.printStackTrace();
			Log.d("TD", "td_setAccountType参数异常");

		}

	}



	/**
	 * Does nothing until analytics is initialized and an account ID is set. Level and age are sent
	 * only when above zero, and name and server only when non-empty. Type and gender are always
	 * sent.
	 */
	private void td_ApplyAccount() {
		if (td_isInit && !td_accountId.isEmpty()) {
			tdAccount = TDGAAccount.setAccount(td_accountId);
			tdAccount.setAccountType(td_accountType);
			if (td_level > 0)
				tdAccount.setLevel(td_level);
			if (!td_gameServer.isEmpty())
				tdAccount.setGameServer(td_gameServer);
			if (!td_accountName.isEmpty())
				tdAccount.setAccountName(td_accountName);
			if (td_age > 0)
				tdAccount.setAge(td_age);
			tdAccount.setGender(td_gender);
		}

	}

}
