// Stand-in for jPCT-AE's com.threed.jpct.Camera (the renderer is not served by a registry).
// Keeps position, orientation and field of view; nothing is drawn. The orientation matrix's rows are the
// camera's x (side), y (up) and z (direction) axes in world space; lookAt keeps world up (0,1,0).
package com.threed.jpct;

public class Camera implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	public static final float DEFAULT_FOV = 1.25f;

	private SimpleVector position = new SimpleVector();
	private Matrix back = new Matrix();
	private float fov = DEFAULT_FOV;
	private float yFov = -1;
	private float minFov = 0.5f;
	private float maxFov = 1.5f;

	public SimpleVector getPosition() {
		return new SimpleVector(position);
	}

	public SimpleVector getPosition(SimpleVector toFill) {
		toFill.set(position);
		return toFill;
	}

	public void setPosition(SimpleVector pos) {
		position = new SimpleVector(pos);
	}

	public void setPosition(float x, float y, float z) {
		position = new SimpleVector(x, y, z);
	}

	public void moveCamera(SimpleVector dir, float speed) {
		position.x += dir.x * speed;
		position.y += dir.y * speed;
		position.z += dir.z * speed;
	}

	public Matrix getBack() {
		return back;
	}

	public void setBack(Matrix mat) {
		back = mat;
	}

	public SimpleVector getDirection() {
		return back.getZAxis();
	}

	public SimpleVector getUpVector() {
		return back.getYAxis();
	}

	public SimpleVector getSideVector() {
		return back.getXAxis();
	}

	public void lookAt(SimpleVector target) {
		SimpleVector dir = target.calcSub(position);
		if (dir.length() > 0) {
			dir.getRotationMatrix(back, new SimpleVector(0, 1, 0));
		}
	}

	public void setOrientation(SimpleVector dir, SimpleVector up) {
		dir.getRotationMatrix(back, up);
	}

	public void rotateCameraX(float w) {
		back.rotateX(w);
	}

	public void rotateCameraY(float w) {
		back.rotateY(w);
	}

	public void rotateCameraZ(float w) {
		back.rotateZ(w);
	}

	public void rotateCameraAxis(SimpleVector axis, float angle) {
		back.rotateAxis(axis, angle);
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

	public void setFOVLimits(float lower, float higher) {
		minFov = lower;
		maxFov = higher;
	}

	public float getMinFOV() {
		return minFov;
	}

	public float getMaxFOV() {
		return maxFov;
	}

	public float getYFOV() {
		return yFov;
	}

	public void setYFOV(float tanFOV) {
		yFov = tanFOV;
	}
}
