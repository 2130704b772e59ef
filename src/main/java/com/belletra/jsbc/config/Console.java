package com.belletra.jsbc.config;

/**
 * Debug switches. The debug ones are all off; canRunGameInNewProcess is set by RuntimeConfig on
 * devices with little memory.
 */
public class Console {

	/** The select screens ignore unlock clicks while it is true; nothing here sets it (billing always answers unpaid). */
	public static boolean isShowingPay;

	private static Console sInstance;

	/** Shows the PerformanceProfilingWindow overlay during a race. */
	private boolean mPerformanceDebugWindow = false;
	/** Makes every race one lap long. */
	private boolean mAllRaceToCircle_1 = false;
	/** Low-memory device (less than 32 MB of heap); Handler3D.entryGame warns when a race starts. */
	boolean mRunGameInNewProcess = false;

	public static Console getInstance() {
		if (sInstance == null) {
			sInstance = new Console();
		}
		return sInstance;
	}

	public boolean isPerformanceDebugWindowEnable() {
		return mPerformanceDebugWindow;
	}

	public boolean isAllRaceToCircle_1() {
		return mAllRaceToCircle_1;
	}

	public boolean canRunGameInNewProcess() {
		return mRunGameInNewProcess;
	}
}
