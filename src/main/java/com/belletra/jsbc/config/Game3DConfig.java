package com.belletra.jsbc.config;

import com.belletra.f3d.config.GameConfig;

/**
 * The 3D settings of the race.
 */
public class Game3DConfig extends GameConfig {

	/** The race steps every 30 ms (about 33 steps a second). */
	private static final long STEP_TIME = 30;

	public Game3DConfig() {
		stepTime = STEP_TIME;
	}
}
