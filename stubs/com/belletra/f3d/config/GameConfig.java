// Stand-in for the maker's 3D engine com.belletra.f3d (not rebuilt): settings of a game.
package com.belletra.f3d.config;

public class GameConfig {

	/** Time between two game steps, in ms. */
	public long stepTime = 30;
}
