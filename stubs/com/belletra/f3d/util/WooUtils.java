// Stand-in for the maker's 3D engine com.belletra.f3d (not rebuilt): globals of the running game.
package com.belletra.f3d.util;

import android.os.Handler;

import com.belletra.f3d.scene.MainCamera;

public class WooUtils {

	/** Main-looper handler passing messages to the running GameActivity.handleMessage; null when no game runs. */
	public static Handler mainThreadHandler;

	/** Camera of the running game's world. */
	public static MainCamera mainCamera;
}
