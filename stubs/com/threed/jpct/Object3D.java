// Stand-in for jPCT-AE's com.threed.jpct.Object3D (the renderer is not served by a registry).
// Nothing is drawn; transforms, parents and collision are computed for real.
//
// Transforms (jPCT conventions, row vectors v' = v * M):
//   world = T(-pivot) * scale * rotation * T(pivot) * translation * T(origin) * parentWorld (for each parent)
//   getTransformedCenter() = centre * world. The centre and the rotation pivot start at the centre of
//   the mesh's bounding box. rotateX/Y/Z rotate about the world axes (see Matrix for the sense).
//   getOrigin() excludes translate().
// Shapes: a mesh here is a bounding box. Make a box with Primitives.getBox(width, height, depth) (full sizes,
//   centred on the object's origin; stand-in addition).
// Collision: only visible objects with COLLISION_CHECK_OTHERS in the source's World are targets, and only a
//   source with COLLISION_CHECK_SELF checks. A target is its world-space axis-aligned box (the mesh box
//   transformed, scale included). checkForCollisionEllipsoid sweeps
//   an axis-aligned ellipsoid from getTransformedCenter() along the translation in small steps; at each step
//   it is pushed out of the boxes it overlaps (so it slides along them), and the returned vector is the
//   corrected translation (callers that only want the listeners may ignore it). Listeners fire after the
//   check: each target's listeners with getTargets() = { that target }, the source's
//   listeners with all targets.
package com.threed.jpct;

import java.util.ArrayList;
import java.util.List;

public class Object3D {

	public static final int COLLISION_CHECK_NONE = 0;
	public static final int COLLISION_CHECK_OTHERS = 1;
	public static final int COLLISION_CHECK_SELF = 2;

	private static int nextId = 0;

	private final int id;
	private String name;
	private Mesh mesh;
	private boolean visible = true;

	private Matrix rotation = new Matrix();
	private Matrix translation = new Matrix();
	private SimpleVector origin = new SimpleVector();
	private SimpleVector center = new SimpleVector();
	private SimpleVector pivot = new SimpleVector();
	private float scale = 1;

	private final List<Object3D> parents = new ArrayList<Object3D>();
	private int collisionMode = COLLISION_CHECK_NONE;
	private final List<CollisionListener> listeners = new ArrayList<CollisionListener>();
	World world;

	/** Copy of obj: mesh (shared if reuseMesh), visibility, transforms, centre, pivot and scale. */
	public Object3D(Object3D obj, boolean reuseMesh) {
		this(reuseMesh ? obj.mesh : obj.mesh.cloneMesh(false));
		visible = obj.visible;
		rotation = obj.rotation.cloneMatrix();
		translation = obj.translation.cloneMatrix();
		origin = new SimpleVector(obj.origin);
		center = new SimpleVector(obj.center);
		pivot = new SimpleVector(obj.pivot);
		scale = obj.scale;
	}

	Object3D(Mesh mesh) {
		synchronized (Object3D.class) {
			id = nextId++;
		}
		name = "object" + id;
		this.mesh = mesh;
		calcCenter();
	}

	// ---- identity and look ----

	public int getID() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Mesh getMesh() {
		return mesh;
	}

	/** Nothing is drawn. */
	public void setTexture(String texname) {
	}

	public void setVisibility(boolean mode) {
		visible = mode;
	}

	public boolean getVisibility() {
		return visible;
	}

	/** Nothing is drawn. */
	public void setCulling(boolean mode) {
	}

	public void setBillboarding(boolean mode) {
	}

	public void setTransparency(int trans) {
	}

	// ---- transforms ----

	public void calcCenter() {
		float[] b = mesh.bounds;
		center = new SimpleVector((b[0] + b[1]) / 2, (b[2] + b[3]) / 2, (b[4] + b[5]) / 2);
		pivot = new SimpleVector(center);
	}

	public void rotateX(float w) {
		rotation.rotateAxis(new SimpleVector(1, 0, 0), w);
	}

	public void rotateY(float w) {
		rotation.rotateAxis(new SimpleVector(0, 1, 0), w);
	}

	public void rotateZ(float w) {
		rotation.rotateAxis(new SimpleVector(0, 0, 1), w);
	}

	public void rotateAxis(SimpleVector axis, float angle) {
		rotation.rotateAxis(axis, angle);
	}

	public Matrix getRotationMatrix() {
		return rotation;
	}

	/** Like jPCT, the matrix is used as given (not copied). */
	public void setRotationMatrix(Matrix mat) {
		rotation = mat;
	}

	public void translate(SimpleVector trans) {
		translation.translate(trans);
	}

	public void translate(float x, float y, float z) {
		translation.translate(x, y, z);
	}

	public Matrix getTranslationMatrix() {
		return translation;
	}

	public void clearTranslation() {
		translation.setIdentity();
	}

	public void setOrigin(SimpleVector o) {
		origin = new SimpleVector(o);
	}

	public SimpleVector getOrigin() {
		return new SimpleVector(origin);
	}

	public void scale(float factor) {
		scale *= factor;
	}

	public void setScale(float absScale) {
		scale = absScale;
	}

	public float getScale() {
		return scale;
	}

	public SimpleVector getYAxis() {
		return rotation.getYAxis().normalize();
	}

	public SimpleVector getZAxis() {
		return rotation.getZAxis().normalize();
	}

	public Matrix getWorldTransformation() {
		Matrix m = new Matrix();
		m.translate(-pivot.x, -pivot.y, -pivot.z);
		Matrix rs = rotation.cloneMatrix();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				rs.mat[i][j] *= scale;
			}
			rs.mat[i][3] = 0;
		}
		rs.mat[3][0] = rs.mat[3][1] = rs.mat[3][2] = 0;
		rs.mat[3][3] = 1;
		m.matMul(rs);
		m.translate(pivot);
		m.translate(translation.mat[3][0], translation.mat[3][1], translation.mat[3][2]);
		m.translate(origin);
		for (Object3D p : parents) {
			m.matMul(p.getWorldTransformation());
		}
		return m;
	}

	public SimpleVector getTransformedCenter() {
		SimpleVector c = new SimpleVector(center);
		c.matMul(getWorldTransformation());
		return c;
	}

	// ---- parents ----

	public void addParent(Object3D parent) {
		if (!parents.contains(parent)) {
			parents.add(parent);
		}
	}

	public void removeParent(Object3D parent) {
		parents.remove(parent);
	}

	public Object3D[] getParents() {
		return parents.toArray(new Object3D[parents.size()]);
	}

	public boolean hasParent(Object3D obj) {
		return parents.contains(obj);
	}

	// ---- collision ----

	public void setCollisionMode(int mode) {
		collisionMode = mode;
	}

	public void addCollisionListener(CollisionListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeCollisionListener(CollisionListener listener) {
		listeners.remove(listener);
	}

	/** See the file head. Returns the corrected translation. */
	public SimpleVector checkForCollisionEllipsoid(SimpleVector translation, SimpleVector ellipsoid,
			int recursionDepth) {
		if ((collisionMode & COLLISION_CHECK_SELF) == 0 || world == null) {
			return new SimpleVector(translation);
		}
		return sweep(world, this, getTransformedCenter(), translation, ellipsoid, recursionDepth);
	}

	// ---- stand-in internals ----

	/** World-space axis-aligned box: minX, maxX, minY, maxY, minZ, maxZ. */
	float[] worldBounds() {
		float[] b = mesh.bounds;
		Matrix w = getWorldTransformation();
		float[] r = { Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE,
				-Float.MAX_VALUE };
		SimpleVector v = new SimpleVector();
		for (int i = 0; i < 8; i++) {
			v.set(b[i & 1], b[2 + ((i >> 1) & 1)], b[4 + ((i >> 2) & 1)]);
			v.matMul(w);
			r[0] = Math.min(r[0], v.x);
			r[1] = Math.max(r[1], v.x);
			r[2] = Math.min(r[2], v.y);
			r[3] = Math.max(r[3], v.y);
			r[4] = Math.min(r[4], v.z);
			r[5] = Math.max(r[5], v.z);
		}
		return r;
	}

	private boolean related(Object3D o) {
		return o == this || parents.contains(o) || o.parents.contains(this);
	}

	/** Visible targets with COLLISION_CHECK_OTHERS in the world, other than the source and its kin. */
	private static List<Object3D> targets(World world, Object3D source) {
		List<Object3D> list = new ArrayList<Object3D>();
		for (Object3D o : world.objectList()) {
			if (o.visible && (o.collisionMode & COLLISION_CHECK_OTHERS) != 0
					&& (source == null || !source.related(o))) {
				list.add(o);
			}
		}
		return list;
	}

	/** Sweeps an axis-aligned ellipsoid from start along translation; see the file head. */
	private static SimpleVector sweep(World world, Object3D source, SimpleVector start, SimpleVector translation,
			SimpleVector radii, int recursionDepth) {
		List<Object3D> candidates = targets(world, source);
		float ex = Math.max(Math.abs(radii.x), 1e-4f);
		float ey = Math.max(Math.abs(radii.y), 1e-4f);
		float ez = Math.max(Math.abs(radii.z), 1e-4f);
		// In the space scaled by 1/radii the ellipsoid is a unit sphere.
		float[][] boxes = new float[candidates.size()][];
		for (int i = 0; i < boxes.length; i++) {
			float[] b = candidates.get(i).worldBounds();
			boxes[i] = new float[] { b[0] / ex, b[1] / ex, b[2] / ey, b[3] / ey, b[4] / ez, b[5] / ez };
		}
		float sx = start.x / ex, sy = start.y / ey, sz = start.z / ez;
		float ox = sx, oy = sy, oz = sz;
		float tx = translation.x / ex, ty = translation.y / ey, tz = translation.z / ez;
		float len = (float) Math.sqrt(tx * tx + ty * ty + tz * tz);
		int steps = Math.min(64, Math.max(1, (int) Math.ceil(len / 0.5f)));
		List<Object3D> hits = new ArrayList<Object3D>();
		float[] p = { sx + tx, sy + ty, sz + tz };
		for (int s = 1; s <= steps; s++) {
			float f = (float) s / steps;
			p[0] = sx + tx * f;
			p[1] = sy + ty * f;
			p[2] = sz + tz * f;
			for (int pass = 0; pass < Math.max(1, recursionDepth); pass++) {
				boolean moved = false;
				for (int i = 0; i < boxes.length; i++) {
					if (pushOut(p, boxes[i])) {
						moved = true;
						if (!hits.contains(candidates.get(i))) {
							hits.add(candidates.get(i));
						}
					}
				}
				if (!moved) {
					break;
				}
			}
			// Carry the push-out into the next steps, so the sweep slides along what it touched.
			sx = p[0] - tx * f;
			sy = p[1] - ty * f;
			sz = p[2] - tz * f;
		}
		fire(source, hits);
		return new SimpleVector((p[0] - ox) * ex, (p[1] - oy) * ey, (p[2] - oz) * ez);
	}

	/** Unit sphere at p against box b (scaled space): pushes p out and answers true on overlap. */
	private static boolean pushOut(float[] p, float[] b) {
		float qx = clamp(p[0], b[0], b[1]), qy = clamp(p[1], b[2], b[3]), qz = clamp(p[2], b[4], b[5]);
		float dx = p[0] - qx, dy = p[1] - qy, dz = p[2] - qz;
		float d = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
		if (d >= 1) {
			return false;
		}
		if (d > 1e-6f) {
			float k = (1 - d) / d;
			p[0] += dx * k;
			p[1] += dy * k;
			p[2] += dz * k;
			return true;
		}
		// Centre inside the box: leave through the nearest face.
		int axis = 0;
		float best = Float.MAX_VALUE, move = 0;
		for (int a = 0; a < 3; a++) {
			float down = p[a] - b[a * 2] + 1, up = b[a * 2 + 1] - p[a] + 1;
			if (down < best) {
				best = down;
				axis = a;
				move = -down;
			}
			if (up < best) {
				best = up;
				axis = a;
				move = up;
			}
		}
		p[axis] += move;
		return true;
	}

	private static float clamp(float v, float min, float max) {
		return v < min ? min : (v > max ? max : v);
	}

	/** Calls the listeners (targets first, then the source). */
	private static void fire(Object3D source, List<Object3D> hits) {
		Object3D[] all = hits.toArray(new Object3D[hits.size()]);
		for (Object3D t : all) {
			for (CollisionListener l : new ArrayList<CollisionListener>(t.listeners)) {
				l.collision(new CollisionEvent(new Object3D[] { t }));
			}
		}
		if (source != null && all.length > 0) {
			for (CollisionListener l : new ArrayList<CollisionListener>(source.listeners)) {
				l.collision(new CollisionEvent(all));
			}
		}
	}

	@Override
	public String toString() {
		return name;
	}
}
