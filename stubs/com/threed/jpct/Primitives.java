// Stand-in for jPCT-AE's com.threed.jpct.Primitives (the renderer is not served by a registry).
// Every primitive is a box mesh (see Object3D). getBox(width, height, depth) is a stand-in addition.
package com.threed.jpct;

public class Primitives {

	private Primitives() {
	}

	/** Box of the given full sizes, centred on the object's origin (stand-in addition). */
	public static Object3D getBox(float width, float height, float depth) {
		return new Object3D(Mesh.box(width, height, depth));
	}

	/** jPCT: x/z from -scale to scale, y from -scale*scaleHeight to scale*scaleHeight. */
	public static Object3D getBox(float scale, float scaleHeight) {
		return getBox(2 * scale, 2 * scale * scaleHeight, 2 * scale);
	}

	public static Object3D getCube(float scale) {
		return getBox(scale, 1);
	}

	/** Flat square in the x/y plane, quads*scale wide. */
	public static Object3D getPlane(int quads, float scale) {
		return getBox(quads * scale, quads * scale, 0);
	}

	/** Box around a sphere of the given radius. */
	public static Object3D getSphere(float scale) {
		return getBox(scale, 1);
	}

	public static Object3D getSphere(int faces, float scale) {
		return getSphere(scale);
	}
}
