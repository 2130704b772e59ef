// Stand-in for jPCT-AE's com.threed.jpct.SimpleVector (the renderer is not served by a registry).
// Plain 3D vector math. Matrices are row-vector matrices: v' = v * M.
package com.threed.jpct;

public class SimpleVector {

	public float x;
	public float y;
	public float z;

	public SimpleVector() {
	}

	public SimpleVector(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public SimpleVector(SimpleVector s) {
		this(s.x, s.y, s.z);
	}

	public static SimpleVector create(SimpleVector s) {
		return new SimpleVector(s);
	}

	public void set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void set(SimpleVector s) {
		set(s.x, s.y, s.z);
	}

	public void add(SimpleVector s) {
		x += s.x;
		y += s.y;
		z += s.z;
	}

	public void sub(SimpleVector s) {
		x -= s.x;
		y -= s.y;
		z -= s.z;
	}

	public void scalarMul(float f) {
		x *= f;
		y *= f;
		z *= f;
	}

	public SimpleVector calcSub(SimpleVector s) {
		return new SimpleVector(x - s.x, y - s.y, z - s.z);
	}

	public float calcDot(SimpleVector s) {
		return x * s.x + y * s.y + z * s.z;
	}

	public SimpleVector calcCross(SimpleVector s) {
		return new SimpleVector(y * s.z - z * s.y, z * s.x - x * s.z, x * s.y - y * s.x);
	}

	public float length() {
		return (float) Math.sqrt(x * x + y * y + z * z);
	}

	public float distance(SimpleVector s) {
		float dx = x - s.x, dy = y - s.y, dz = z - s.z;
		return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	public SimpleVector normalize() {
		return normalize(new SimpleVector());
	}

	/** Writes the unit vector into target (which may be this) and returns it. */
	public SimpleVector normalize(SimpleVector target) {
		float l = length();
		if (l == 0) {
			target.set(this);
		} else {
			target.set(x / l, y / l, z / l);
		}
		return target;
	}

	/** Angle between the two vectors in radians (0..PI). */
	public float calcAngle(SimpleVector s) {
		float l = length() * s.length();
		if (l == 0) {
			return 0;
		}
		float c = calcDot(s) / l;
		if (c > 1) {
			c = 1;
		} else if (c < -1) {
			c = -1;
		}
		return (float) Math.acos(c);
	}

	public float calcAngleFast(SimpleVector s) {
		return calcAngle(s);
	}

	/** v = v * m (rotation and translation). */
	public void matMul(Matrix m) {
		float[][] a = m.mat;
		float nx = x * a[0][0] + y * a[1][0] + z * a[2][0] + a[3][0];
		float ny = x * a[0][1] + y * a[1][1] + z * a[2][1] + a[3][1];
		float nz = x * a[0][2] + y * a[1][2] + z * a[2][2] + a[3][2];
		set(nx, ny, nz);
	}

	public Matrix getRotationMatrix(SimpleVector up) {
		return getRotationMatrix(new Matrix(), up);
	}

	/** Rows: x axis = up x dir, y axis = dir x x axis, z axis = dir (all unit). */
	public Matrix getRotationMatrix(Matrix target, SimpleVector up) {
		SimpleVector zAxis = normalize();
		SimpleVector xAxis = up.calcCross(zAxis);
		if (xAxis.length() < 1e-6f) {
			SimpleVector alt = Math.abs(zAxis.y) < 0.9f ? new SimpleVector(0, 1, 0) : new SimpleVector(1, 0, 0);
			xAxis = alt.calcCross(zAxis);
		}
		xAxis = xAxis.normalize();
		SimpleVector yAxis = zAxis.calcCross(xAxis).normalize();
		target.setIdentity();
		target.setRow(0, xAxis.x, xAxis.y, xAxis.z, 0);
		target.setRow(1, yAxis.x, yAxis.y, yAxis.z, 0);
		target.setRow(2, zAxis.x, zAxis.y, zAxis.z, 0);
		return target;
	}

	@Override
	public String toString() {
		return "(" + x + "," + y + "," + z + ")";
	}
}
