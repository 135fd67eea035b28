// Replacement of the native bridge helper, written from its callers. The Lua game is not here, so
// messages to the native side are logged under the tag AndroidNDKHelper.
package com.ndk;

import android.util.Log;

import org.json.JSONObject;

public class AndroidNDKHelper {

	private static final String TAG = "AndroidNDKHelper";

	private static Object receiver = null;

	public static void SetNDKReceiver(Object receiver) {
		AndroidNDKHelper.receiver = receiver;
	}

	/** Hands a message to the native side. */
	public static void SendMessageWithParameters(String name, JSONObject params) {
		// Only logs "name params", with null printed as null; the real bridge hands this to native
		// code.
		Log.d(TAG, name + " " + params);
	}

	/** Entry called by the native side: invokes the receiver's public method of that name. */
	public static void ReceiveMessageWithParameters(String methodName, JSONObject params) {
		try {
			receiver.getClass().getMethod(methodName, JSONObject.class).invoke(receiver, params);
		} catch (Exception e) {
			Log.e(TAG, "cannot call " + methodName, e);
		}
	}
}
