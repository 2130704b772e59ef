package com.belletra.jsbc.constant;

/**
 * Names of the 3D objects of the current track, set from the race file's env.
 */
public class Object3DName {

	/** The start line: "start_" + the env's startindex. */
	public static String START_LINE;
	/** The direction the cars start in (the env's dir). */
	public static String START_DIR;
}
