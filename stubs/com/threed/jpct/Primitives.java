// Stand-in for jPCT-AE's com.threed.jpct.Primitives (the renderer is not served by a registry).
// A primitive is a box mesh (see Object3D). getBox(width, height, depth) is a stand-in addition.
package com.threed.jpct;

public class Primitives {

	/** Box of the given full sizes, centred on the object's origin (stand-in addition). */
	public static Object3D getBox(float width, float height, float depth) {
		return new Object3D(Mesh.box(width, height, depth));
	}
}
