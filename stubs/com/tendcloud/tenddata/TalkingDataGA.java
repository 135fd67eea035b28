// Stand-in for the analytics service (not rebuilt here): sends nothing, logs what it is given.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TalkingDataGA {

	public static void init(Context context, String appKey, String channelId) {
		// The context is ignored here.
		Log.d("TalkingDataGA", "init " + appKey + " " + channelId);
	}
}
