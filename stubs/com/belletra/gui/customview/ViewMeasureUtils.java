// Stand-in for the maker's com.belletra.gui.customview.ViewMeasureUtils: scales design pixels of an
// 800x480 landscape screen to the display (longer side = width).
package com.belletra.gui.customview;

import android.content.Context;
import android.util.DisplayMetrics;

public class ViewMeasureUtils {

	public static final float DESIGN_WIDTH = 800;
	public static final float DESIGN_HEIGHT = 480;

	public static float getScaleX(Context context) {
		DisplayMetrics m = context.getResources().getDisplayMetrics();
		return Math.max(m.widthPixels, m.heightPixels) / DESIGN_WIDTH;
	}

	public static float getScaleY(Context context) {
		DisplayMetrics m = context.getResources().getDisplayMetrics();
		return Math.min(m.widthPixels, m.heightPixels) / DESIGN_HEIGHT;
	}

	/** Design px to screen px along x. */
	public static int scalePx_X(Context context, int px) {
		return Math.round(px * getScaleX(context));
	}

	/** A px value with the display density applied (dp-based) to design scale along x. */
	public static int pxWithDpToPxWithScale_X(Context context, int px) {
		return Math.round(px / context.getResources().getDisplayMetrics().density * getScaleX(context));
	}

	/** A px value with the display density applied (dp-based) to design scale along y. */
	public static int pxWithDpToPxWithScale_Y(Context context, int px) {
		return Math.round(px / context.getResources().getDisplayMetrics().density * getScaleY(context));
	}
}
