// Stand-in for jPCT-AE's com.threed.jpct.World (the renderer is not served by a registry).
// Holds the objects and the camera; rendering does nothing. The collision checks work as described
// in Object3D's file head (here the check starts at a point and has no source object).
package com.threed.jpct;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

public class World implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private final List<Object3D> objects = new ArrayList<Object3D>();
	private Camera camera = new Camera();
	private final int[] ambient = { 100, 100, 100 };

	public int addObject(Object3D obj) {
		synchronized (objects) {
			if (!objects.contains(obj)) {
				objects.add(obj);
			}
		}
		obj.world = this;
		return obj.getID();
	}

	public void addObjects(Object3D[] objs) {
		for (Object3D o : objs) {
			addObject(o);
		}
	}

	public void removeObject(Object3D obj) {
		synchronized (objects) {
			objects.remove(obj);
		}
		if (obj.world == this) {
			obj.world = null;
		}
	}

	public void removeObject(int id) {
		Object3D o = getObject(id);
		if (o != null) {
			removeObject(o);
		}
	}

	public void removeAll() {
		synchronized (objects) {
			for (Object3D o : objects) {
				if (o.world == this) {
					o.world = null;
				}
			}
			objects.clear();
		}
	}

	public boolean containsObject(Object3D obj) {
		synchronized (objects) {
			return objects.contains(obj);
		}
	}

	public Object3D getObject(int id) {
		for (Object3D o : objectList()) {
			if (o.getID() == id) {
				return o;
			}
		}
		return null;
	}

	public Object3D getObjectByName(String name) {
		for (Object3D o : objectList()) {
			if (o.getName().equals(name)) {
				return o;
			}
		}
		return null;
	}

	public Enumeration<Object3D> getObjects() {
		return new Vector<Object3D>(objectList()).elements();
	}

	public int getSize() {
		synchronized (objects) {
			return objects.size();
		}
	}

	List<Object3D> objectList() {
		synchronized (objects) {
			return new ArrayList<Object3D>(objects);
		}
	}

	public Camera getCamera() {
		return camera;
	}

	public void setCameraTo(Camera cam) {
		camera = cam;
	}

	public void setAmbientLight(int r, int g, int b) {
		ambient[0] = r;
		ambient[1] = g;
		ambient[2] = b;
	}

	public int[] getAmbientLight() {
		return ambient.clone();
	}

	/** Nothing is drawn. */
	public void renderScene(FrameBuffer buffer) {
	}

	/** Nothing is drawn. */
	public void draw(FrameBuffer buffer) {
	}

	public void dispose() {
		removeAll();
	}

	public SimpleVector checkCollisionEllipsoid(SimpleVector org, SimpleVector translation, SimpleVector ellipsoid,
			int recursionDepth) {
		return Object3D.sweep(this, null, org, translation, ellipsoid, recursionDepth,
				CollisionEvent.ALGORITHM_ELLIPSOID);
	}

	public SimpleVector checkCollisionSpherical(SimpleVector org, SimpleVector translation, float radius) {
		return Object3D.sweep(this, null, org, translation, new SimpleVector(radius, radius, radius), 1,
				CollisionEvent.ALGORITHM_SPHERE);
	}

	/** Ray from org along dr; the id of the nearest box within step, else Object3D.NO_OBJECT. */
	public int checkCollision(SimpleVector org, SimpleVector dr, float step) {
		return Object3D.ray(this, null, org, dr, step);
	}

	/** Distance along the unit vector dr from org to the nearest box, or Object3D.COLLISION_NONE. */
	public float calcMinDistance(SimpleVector org, SimpleVector dr, float ignoreIfLarger) {
		float best = Object3D.COLLISION_NONE;
		for (Object3D o : Object3D.targets(this, null)) {
			float t = Object3D.rayBox(org, dr, o.worldBounds());
			if (t < best && t <= ignoreIfLarger) {
				best = t;
			}
		}
		return best;
	}
}
