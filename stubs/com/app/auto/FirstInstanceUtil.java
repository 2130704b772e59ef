// Stand-in for com.app.auto.FirstInstanceUtil: records in SharedPreferences that the app has run.
package com.app.auto;

import android.content.Context;

public class FirstInstanceUtil {

	private static final String PREFS = "first_instance";

	public static void writeFirstInstanceFlag(Context context) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("installed", true).apply();
	}
}
