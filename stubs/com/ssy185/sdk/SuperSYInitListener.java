// Stand-in for the channel SDK's listener (sign-in and billing service, not rebuilt here).
package com.ssy185.sdk;

public interface SuperSYInitListener {

	void onInitResult(int code, String msg);

	void onLoginResult(int code, String userID, String token);

	void onLogout();

	void onPayResult(int code, String msg);

	void onSwitchAccount(String userID, String token);
}
