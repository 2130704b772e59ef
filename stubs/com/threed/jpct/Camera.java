// Stand-in for jPCT-AE's com.threed.jpct.Camera (the renderer is not served by a registry).
// Keeps position and field of view; nothing is drawn, so the orientation is not kept.
package com.threed.jpct;

public class Camera {

	public static final float DEFAULT_FOV = 1.25f;

	private SimpleVector position = new SimpleVector();
	private float fov = DEFAULT_FOV;

	public SimpleVector getPosition() {
		return new SimpleVector(position);
	}

	public void setPosition(SimpleVector pos) {
		position = new SimpleVector(pos);
	}

	/** Nothing is drawn. */
	public void lookAt(SimpleVector target) {
	}

	public float getFOV() {
		return fov;
	}

	public void setFOV(float tanFOV) {
		fov = tanFOV;
	}

	public void increaseFOV(float inc) {
		fov += inc;
	}

	public void decreaseFOV(float dec) {
		fov -= dec;
	}
}
