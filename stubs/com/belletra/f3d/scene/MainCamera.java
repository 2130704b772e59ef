// Stand-in for the maker's 3D engine com.belletra.f3d (not rebuilt): the running game's main camera
// (WooUtils.mainCamera), i.e. the camera of the game's jPCT World.
package com.belletra.f3d.scene;

import com.threed.jpct.Camera;
import com.threed.jpct.World;

public class MainCamera {

	private final World mWorld;

	public MainCamera(World world) {
		mWorld = world;
	}

	public Camera getCamera() {
		return mWorld.getCamera();
	}
}
