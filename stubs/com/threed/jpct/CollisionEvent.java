// Stand-in for jPCT-AE's com.threed.jpct.CollisionEvent (the renderer is not served by a registry).
// A target's listeners get getTargets() = { that target }; the source's listeners get every target hit.
package com.threed.jpct;

public class CollisionEvent {

	private final Object3D[] targets;

	CollisionEvent(Object3D[] targets) {
		this.targets = targets;
	}

	public Object3D[] getTargets() {
		return targets;
	}
}
