// Stand-in for jPCT-AE's com.threed.jpct.FrameBuffer (the renderer is not served by a registry).
// Keeps its size; clearing, blitting and displaying draw nothing.
package com.threed.jpct;

public class FrameBuffer {

	private final int width;
	private final int height;

	public FrameBuffer(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public FrameBuffer(javax.microedition.khronos.opengles.GL10 gl, int width, int height) {
		this(width, height);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void clear() {
	}

	public void clear(RGBColor col) {
	}

	public void blit(Texture src, int srcX, int srcY, int destX, int destY, int sourceWidth, int sourceHeight,
			int destWidth, int destHeight, int transValue, boolean additive) {
	}

	public void display() {
	}

	public void dispose() {
	}
}
