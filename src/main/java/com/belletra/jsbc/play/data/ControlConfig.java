package com.belletra.jsbc.play.data;

/**
 * Tilt steering: the tilt (degrees) where turning starts, the tilt of the sharpest turn, and the
 * turn added on top at the sharpest tilt (0.5 = half as much again).
 */
public class ControlConfig {

	private static final float ROTATE_MULIT = 0.5f;
	private static final float START_ROTATE_DEGREE = 6f;
	private static final float MAX_ROTATE_DEGREE = 35f;

	public float getRotateMulit() {
		return ROTATE_MULIT;
	}

	public float getStartRotateDegree() {
		return START_ROTATE_DEGREE;
	}

	public float getMaxRotateDegree() {
		return MAX_ROTATE_DEGREE;
	}
}
