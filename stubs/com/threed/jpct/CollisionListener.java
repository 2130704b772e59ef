// Stand-in for jPCT-AE's com.threed.jpct.CollisionListener (the renderer is not served by a registry).
package com.threed.jpct;

public interface CollisionListener {

	void collision(CollisionEvent event);

	boolean requiresPolygonIDs();
}
