// Stand-in for the maker's 3D engine com.belletra.f3d (not rebuilt): debug log on android.util.Log,
// written only while Config3D.debug is on.
package com.belletra.f3d.debug;

import android.util.Log;

import com.belletra.f3d.config.Config3D;

public class WLog {

	public static void d(String msg) {
		if (Config3D.debug) {
			Log.d("WLog", msg);
		}
	}
}
