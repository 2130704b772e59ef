package com.belletra.jsbc.view2d.util;

import com.belletra.jsbc.constant.Constant;

/**
 * The server switch. On: the pay pop-ups are offered. Off: the exchange box also takes the test
 * codes.
 */
public class Server {

	public static boolean ControlState;

	/** Reads the switch from its setting in the constants file; there is no network call. */
	public static void initControlState() {
		ControlState = Constant.controlState;
	}
}
