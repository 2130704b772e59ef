package com.belletra.jsbc.play;

import com.belletra.jsbc.play.data.RaceDescriptor;

/**
 * The track of a race, from the race file's env: model and texture of the track, race type and laps
 * (the sky is not drawn). modelTag, the stem of the start-position and waypoint file names, is the
 * track model name.
 */
public class RaceEnv {

	public Race.RaceType raceType;
	public String model;
	public String texture;
	public String modelTag;
	public int maxCircles;

	public RaceEnv(RaceDescriptor descriptor, Race.RaceType raceType, String model, String texture,
			String sky, int circles) {
		this.raceType = raceType;
		this.model = model;
		this.texture = texture;
		this.modelTag = model;
		this.maxCircles = circles;
	}
}
