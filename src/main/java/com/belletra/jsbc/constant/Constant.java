package com.belletra.jsbc.constant;

import android.content.Context;
import android.util.DisplayMetrics;

import com.belletra.jsbc.view2d.init2d.Init;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen metrics and the values of the constants file.
 */
public class Constant {

	/** The constants file in assets. */
	private static final String CONSTANT_FILE = "data/constant.json";

	/** Screen size in landscape, the longer side as width. */
	public static int screenWidthPx;
	public static int screenHeightPx;
	public static float screenDensity;

	/** Setting of the server switch (see Server.initControlState). */
	public static boolean controlState;

	public static void init(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidthPx = Math.max(dm.widthPixels, dm.heightPixels);
		screenHeightPx = Math.min(dm.widthPixels, dm.heightPixels);
		screenDensity = dm.density;
		try {
			JSONObject obj = new JSONObject(Init.readAsset(context, CONSTANT_FILE));
			controlState = obj.getBoolean("control_state");
		} catch (JSONException e) {
			throw new RuntimeException(CONSTANT_FILE, e);
		}
	}
}
