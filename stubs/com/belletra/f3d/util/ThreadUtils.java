// Stand-in for the maker's 3D engine com.belletra.f3d (not rebuilt): thread helpers.
package com.belletra.f3d.util;

public class ThreadUtils {

	/** Sleeps ms; an interrupt just ends the sleep early. */
	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}
}
