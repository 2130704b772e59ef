// Stand-in for the maker's 3D engine com.belletra.f3d (not rebuilt): tagged log on android.util.Log,
// written only while Config3D.debug is on.
package com.belletra.f3d.debug;

import android.util.Log;

import com.belletra.f3d.config.Config3D;

public class ZLog {

	public static void d(String tag, String msg) {
		if (Config3D.debug) {
			Log.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (Config3D.debug) {
			Log.i(tag, msg);
		}
	}
}
