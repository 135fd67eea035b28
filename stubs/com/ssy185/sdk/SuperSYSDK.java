// Stand-in for the channel SDK (a sign-in and billing service, not rebuilt here): it signs in a
// guest, logs what it is given and answers every payment unpaid.
package com.ssy185.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import java.util.UUID;

public class SuperSYSDK {

	private static final String TAG = "SuperSYSDK";

	private static final SuperSYSDK instance = new SuperSYSDK();

	private SuperSYInitListener listener;

	public static SuperSYSDK getInstance() {
		return instance;
	}

	public void init(Activity activity, SuperSYInitListener listener) {
		this.listener = listener;
		listener.onInitResult(1, "init ok");
	}

	public void login(Activity activity) {
		listener.onLoginResult(4, "guest", UUID.randomUUID().toString());
	}

	public void logout() {
		listener.onLogout();
	}

	public void pay(Activity activity, PayParams params) {
		Log.d(TAG, "pay " + params.productId + " " + params.price);
		listener.onPayResult(11, "not paid");
	}

	public void submitExtraData(UserExtraData data) {
		Log.d(TAG, "submitExtraData " + data.dataType + " " + data.roleID + " " + data.roleName + " "
				+ data.roleLevel + " " + data.serverID + " " + data.serverName + " " + data.moneyNum
				+ " " + data.roleCreateTime + " " + data.roleLevelUpTime + " " + data.vip);
	}

	/** Has no exit screen of its own: the game shows its own. */
	public void exitSDK(SuperSYExitListener exitListener) {
		exitListener.onGameExit();
	}

	public void onBackPressed() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public void onRestart() {
	}

	public void onDestroy() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
