package com.belletra.jsbc.config;

import android.content.Context;

/**
 * Settings that depend on the device the game runs on.
 */
public class RuntimeConfig {

	/** Heap limit below which the device counts as low on memory. */
	private static final long LOW_MEMORY_LIMIT = 32L * 1024 * 1024;

	public void config(Context context) {
		Console.getInstance().mRunGameInNewProcess = Runtime.getRuntime().maxMemory() < LOW_MEMORY_LIMIT;
	}
}
