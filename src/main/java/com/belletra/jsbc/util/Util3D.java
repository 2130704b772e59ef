package com.belletra.jsbc.util;

import com.threed.jpct.Object3D;

/**
 * 3D helpers.
 */
public class Util3D {

	/**
	 * A copy of obj to place in the world on its own: sharing obj's mesh (reuseMesh) or with its own
	 * copy of it, and keeping obj's texture (keepTexture) or none, for the caller to set one.
	 */
	public static Object3D clone(Object3D obj, boolean reuseMesh, boolean keepTexture) {
		Object3D copy = new Object3D(obj, reuseMesh);
		if (!keepTexture) {
			copy.setTexture(null);
		}
		return copy;
	}
}
