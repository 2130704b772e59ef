// Stand-in for jPCT-AE's com.threed.jpct.CollisionEvent (the renderer is not served by a registry).
// A target's listeners get TYPE_TARGET with getTargets() = { that target }; the source's listeners get
// TYPE_SOURCE with every target hit. getObject() is the object the listener was added to.
package com.threed.jpct;

public class CollisionEvent {

	public static final int TYPE_TARGET = 0;
	public static final int TYPE_SOURCE = 1;

	public static final int ALGORITHM_RAY = 0;
	public static final int ALGORITHM_SPHERE = 1;
	public static final int ALGORITHM_ELLIPSOID = 2;

	private final int type;
	private final Object3D source;
	private final Object3D[] targets;
	private final Object3D object;
	private final int algorithm;

	CollisionEvent(int type, Object3D source, Object3D[] targets, Object3D object, int algorithm) {
		this.type = type;
		this.source = source;
		this.targets = targets;
		this.object = object;
		this.algorithm = algorithm;
	}

	public int getType() {
		return type;
	}

	/** The object the check was made for; null for World checks from a point. */
	public Object3D getSource() {
		return source;
	}

	public Object3D[] getTargets() {
		return targets;
	}

	public Object3D getObject() {
		return object;
	}

	public int getAlgorithm() {
		return algorithm;
	}

	/** The stand-in tests bounding volumes, not polygons. */
	public int[] getPolygonIDs() {
		return new int[0];
	}
}
