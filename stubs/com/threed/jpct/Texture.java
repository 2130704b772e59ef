// Stand-in for jPCT-AE's com.threed.jpct.Texture (the renderer is not served by a registry).
// Holds nothing: nothing is uploaded or drawn.
package com.threed.jpct;

import java.io.InputStream;

public class Texture {

	public Texture(int width, int height, RGBColor col) {
	}

	public Texture(InputStream is, boolean useAlpha) {
	}
}
