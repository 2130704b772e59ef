// Stand-in for the maker's 3D engine com.belletra.f3d (not rebuilt): engine switches.
package com.belletra.f3d.config;

public class Config3D {

	/** When true the engine's logs (WLog, ZLog, Debug profiling) are written. */
	public static boolean debug = false;
}
