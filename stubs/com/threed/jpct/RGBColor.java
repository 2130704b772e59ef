// Stand-in for jPCT-AE's com.threed.jpct.RGBColor (the renderer is not served by a registry). Nothing reads it.
package com.threed.jpct;

public class RGBColor {

	public RGBColor(int r, int g, int b, int a) {
	}
}
