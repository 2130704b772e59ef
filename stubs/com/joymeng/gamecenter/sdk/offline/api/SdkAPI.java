// Stand-in for the Joymeng game-center server API (com.joymeng.gamecenter.sdk.offline.api).
// There is no server: every exchange code is refused.
package com.joymeng.gamecenter.sdk.offline.api;

import android.content.Context;

public class SdkAPI {

	/** Nothing to connect to. */
	public static void initAPIT(Context context, int gameId, String channel) {
	}

	/** The server's answer for a code: {"status":0,"data":[]} = not valid. */
	public static String getCDKey(String code) {
		return "{\"status\":0,\"data\":[]}";
	}
}
