// Stand-in for the maker's 3D engine com.belletra.f3d (not rebuilt): assertions (always checked, a
// failure throws) and named timings logged while Config3D.debug is on.
package com.belletra.f3d.debug;

import java.util.HashMap;

import android.util.Log;

import com.belletra.f3d.config.Config3D;

public class Debug {

	private static final HashMap<String, Long> sStarts = new HashMap<String, Long>();

	public static void assertTrue(boolean condition) {
		if (!condition) {
			throw new RuntimeException("assertion failed");
		}
	}

	public static void assertNotNull(Object obj) {
		if (obj == null) {
			throw new RuntimeException("assertion failed: null");
		}
	}

	public static synchronized void startProfiling(String name) {
		sStarts.put(name, System.nanoTime());
	}

	public static synchronized void endProfiling(String name) {
		Long start = sStarts.remove(name);
		if (start != null && Config3D.debug) {
			Log.d("Profiling", name + ": " + (System.nanoTime() - start) / 1000000L + " ms");
		}
	}
}
