// Stand-in for jPCT-AE's com.threed.jpct.FrameBuffer (the renderer is not served by a registry).
// Keeps its size; blitting draws nothing.
package com.threed.jpct;

public class FrameBuffer {

	private final int width;
	private final int height;

	public FrameBuffer(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void blit(Texture src, int srcX, int srcY, int destX, int destY, int sourceWidth, int sourceHeight,
			int destWidth, int destHeight, int transValue, boolean additive) {
	}
}
