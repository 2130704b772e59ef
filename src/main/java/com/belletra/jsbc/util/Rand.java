package com.belletra.jsbc.util;

import java.util.Random;

/**
 * The race's random numbers.
 */
public class Rand {

	private static final Rand sInstance = new Rand();

	public final Random random = new Random();

	public static Rand getInstance() {
		return sInstance;
	}

	/** True with the chance rate, in percent (100 = always). */
	public boolean isTrigger(float rate) {
		return random.nextFloat() * 100f < rate;
	}
}
