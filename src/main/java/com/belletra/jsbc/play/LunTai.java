package com.belletra.jsbc.play;

import com.threed.jpct.Object3D;

/**
 * The four wheels of a kart, spun round their axle while the race runs.
 */
public class LunTai {

	/** Spin in radians per second. */
	private static final float SPIN_SPEED = 12f;

	private final Object3D[] mWheels;

	public LunTai(Object3D wheel1, Object3D wheel2, Object3D wheel3, Object3D wheel4) {
		mWheels = new Object3D[] { wheel1, wheel2, wheel3, wheel4 };
	}

	public void update(long delta) {
		float angle = SPIN_SPEED * delta / 1000f;
		for (Object3D wheel : mWheels) {
			wheel.rotateX(angle);
		}
	}
}
