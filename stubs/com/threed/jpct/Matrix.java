// Stand-in for jPCT-AE's com.threed.jpct.Matrix (the renderer is not served by a registry).
// 4x4 row-vector matrix (v' = v * M, translation in row 3). rotateAxis(a, w) post-multiplies a rotation:
// about y it turns z toward x (z axis (0,0,1) becomes (sin w, 0, cos w)), about z x toward y, about x
// y toward z.
package com.threed.jpct;

public class Matrix {

	final float[][] mat = new float[4][4];

	public Matrix() {
		setIdentity();
	}

	public Matrix(Matrix m) {
		setTo(m);
	}

	public void setIdentity() {
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				mat[i][j] = i == j ? 1 : 0;
			}
		}
	}

	public void set(int row, int col, float value) {
		mat[row][col] = value;
	}

	public void setRow(int row, float a, float b, float c, float d) {
		mat[row][0] = a;
		mat[row][1] = b;
		mat[row][2] = c;
		mat[row][3] = d;
	}

	public void setTo(Matrix m) {
		for (int i = 0; i < 4; i++) {
			System.arraycopy(m.mat[i], 0, mat[i], 0, 4);
		}
	}

	public Matrix cloneMatrix() {
		return new Matrix(this);
	}

	/** this = this * m */
	public void matMul(Matrix m) {
		float[][] r = new float[4][4];
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				r[i][j] = mat[i][0] * m.mat[0][j] + mat[i][1] * m.mat[1][j] + mat[i][2] * m.mat[2][j]
						+ mat[i][3] * m.mat[3][j];
			}
		}
		for (int i = 0; i < 4; i++) {
			System.arraycopy(r[i], 0, mat[i], 0, 4);
		}
	}

	/** Rotation about an arbitrary axis through the origin (Object3D.rotateX/Y/Z use it with the unit axes). */
	public void rotateAxis(SimpleVector axis, float angle) {
		SimpleVector a = axis.normalize();
		float c = (float) Math.cos(angle), s = (float) Math.sin(angle), t = 1 - c;
		Matrix r = new Matrix();
		// Row-vector form: transpose of the column-vector Rodrigues matrix.
		r.setRow(0, t * a.x * a.x + c, t * a.x * a.y + s * a.z, t * a.x * a.z - s * a.y, 0);
		r.setRow(1, t * a.x * a.y - s * a.z, t * a.y * a.y + c, t * a.y * a.z + s * a.x, 0);
		r.setRow(2, t * a.x * a.z + s * a.y, t * a.y * a.z - s * a.x, t * a.z * a.z + c, 0);
		matMul(r);
	}

	public void translate(float x, float y, float z) {
		mat[3][0] += x;
		mat[3][1] += y;
		mat[3][2] += z;
	}

	public void translate(SimpleVector v) {
		translate(v.x, v.y, v.z);
	}

	public SimpleVector getYAxis() {
		return new SimpleVector(mat[1][0], mat[1][1], mat[1][2]);
	}

	public SimpleVector getZAxis() {
		return new SimpleVector(mat[2][0], mat[2][1], mat[2][2]);
	}
}
