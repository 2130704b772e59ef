// Stand-in for jPCT-AE's com.threed.jpct.World (the renderer is not served by a registry).
// Holds the objects and the camera.
package com.threed.jpct;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * Unlike jPCT-AE's World, this stub has no renderScene or draw methods, so nothing in it is ever
 * rendered.
 */
public class World {

	private final List<Object3D> objects = new ArrayList<Object3D>();
	private Camera camera = new Camera();

	public int addObject(Object3D obj) {
		synchronized (objects) {
			if (!objects.contains(obj)) {
				objects.add(obj);
			}
		}
		obj.world = this;
		return obj.getID();
	}

	public void removeObject(Object3D obj) {
		synchronized (objects) {
			objects.remove(obj);
		}
		if (obj.world == this) {
			obj.world = null;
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
}
