package com.belletra.jsbc.play.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's record across runs: how many times the game has been started.
 */
public class UserRecord {

	private static UserRecord sInstance;

	private UserRecord(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("UserRecord", Context.MODE_PRIVATE);
		// Starts of the game, this one included.
		int launchCount = prefs.getInt("launch_count", 0) + 1;
		prefs.edit().putInt("launch_count", launchCount).commit();
	}

	/** Loads the record once per process and counts this start. */
	public static void createSingleton(Context context) {
		if (sInstance == null) {
			sInstance = new UserRecord(context);
		}
	}
}
