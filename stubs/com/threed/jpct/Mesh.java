// Stand-in for jPCT-AE's com.threed.jpct.Mesh (the renderer is not served by a registry).
// Keeps only what the stand-in needs: the object-space bounding box and the triangle/vertex counts.
package com.threed.jpct;

public class Mesh {

	/** minX, maxX, minY, maxY, minZ, maxZ (jPCT's order). */
	final float[] bounds;
	private final int triangles;
	private final int vertices;

	Mesh(float[] bounds, int triangles, int vertices) {
		this.bounds = bounds.clone();
		this.triangles = triangles;
		this.vertices = vertices;
	}

	/** Box mesh centred on (0,0,0) with the given full sizes: 12 triangles, 8 vertices. */
	static Mesh box(float width, float height, float depth) {
		return new Mesh(new float[] { -width / 2, width / 2, -height / 2, height / 2, -depth / 2, depth / 2 }, 12, 8);
	}

	public float[] getBoundingBox() {
		return bounds.clone();
	}

	public int getTriangleCount() {
		return triangles;
	}

	public int getVertexCount() {
		return vertices;
	}

	public Mesh cloneMesh(boolean compressed) {
		return new Mesh(bounds, triangles, vertices);
	}
}
