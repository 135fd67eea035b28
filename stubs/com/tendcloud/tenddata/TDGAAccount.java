// Stand-in for the analytics service's account (not rebuilt here): sends nothing, logs what it is
// given.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAAccount {

	public enum AccountType {
		/**
		 * The analytics library's AccountType has other types, such as REGISTERED; only ANONYMOUS
		 * exists here.
		 */
		ANONYMOUS
	}

	public enum Gender {
		UNKNOW
	}

	private static final String TAG = "TDGAAccount";

	public static TDGAAccount setAccount(String accountId) {
		Log.d(TAG, "setAccount " + accountId);
		return new TDGAAccount();
	}

	public void setAccountType(AccountType type) {
		Log.d(TAG, "setAccountType " + type);
	}

	public void setLevel(int level) {
		Log.d(TAG, "setLevel " + level);
	}

	public void setGameServer(String gameServer) {
		Log.d(TAG, "setGameServer " + gameServer);
	}

	public void setAccountName(String accountName) {
		Log.d(TAG, "setAccountName " + accountName);
	}

	public void setAge(int age) {
		Log.d(TAG, "setAge " + age);
	}

	public void setGender(Gender gender) {
		Log.d(TAG, "setGender " + gender);
	}
}
