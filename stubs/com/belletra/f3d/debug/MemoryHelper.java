// Stand-in for the maker's 3D engine com.belletra.f3d (not rebuilt): memory figures for the debug
// overlay. updateMemState() refreshes memSystemAvail (MB free in the system) and memProcessLimit (the
// per-app heap limit in MB).
package com.belletra.f3d.debug;

import android.app.ActivityManager;
import android.content.Context;

public class MemoryHelper {

	private static MemoryHelper sInstance;

	private final ActivityManager mActivityManager;

	public float memSystemAvail;
	public int memProcessLimit;

	private MemoryHelper(Context context) {
		mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	}

	public static synchronized void createSingleton(Context context) {
		if (sInstance == null) {
			sInstance = new MemoryHelper(context.getApplicationContext());
		}
	}

	public static MemoryHelper getSingleton() {
		return sInstance;
	}

	public void updateMemState() {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		mActivityManager.getMemoryInfo(info);
		memSystemAvail = info.availMem / (1024f * 1024f);
		memProcessLimit = mActivityManager.getMemoryClass();
	}
}
