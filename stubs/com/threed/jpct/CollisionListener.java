// Stand-in for jPCT-AE's com.threed.jpct.CollisionListener (the renderer is not served by a registry).
package com.threed.jpct;

public interface CollisionListener extends java.io.Serializable {

	void collision(CollisionEvent event);

	boolean requiresPolygonIDs();
}
