// Stand-in for jPCT-AE's com.threed.jpct.Texture (the renderer is not served by a registry).
// Keeps its size (and colour, for plain textures); nothing is uploaded or drawn.
package com.threed.jpct;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class Texture implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private int width;
	private int height;
	private RGBColor color;
	private boolean alpha;

	public Texture(int width, int height) {
		this(width, height, RGBColor.BLACK);
	}

	public Texture(int width, int height, RGBColor col) {
		this.width = width;
		this.height = height;
		this.color = col;
	}

	public Texture(InputStream is) {
		this(is, false);
	}

	/** Reads the image's size from the stream; 0x0 when it cannot be decoded. */
	public Texture(InputStream is, boolean useAlpha) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(is, null, o);
		width = Math.max(0, o.outWidth);
		height = Math.max(0, o.outHeight);
		alpha = useAlpha;
	}

	public Texture(Bitmap image) {
		this(image, false);
	}

	public Texture(Bitmap image, boolean useAlpha) {
		width = image.getWidth();
		height = image.getHeight();
		alpha = useAlpha;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public RGBColor getColor() {
		return color;
	}

	public boolean hasAlpha() {
		return alpha;
	}
}
