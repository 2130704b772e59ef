/*
 * Holds the race being played as a fixed pair, its descriptor and its race type, both set once in
 * the constructor and only read afterwards.
 */
package com.belletra.jsbc.play.data;

import com.belletra.jsbc.play.Race;

/**
 * The race being played: its descriptor and its type.
 */
public class RaceInfo {

	private final RaceDescriptor mRaceDescriptor;
	private final Race.RaceType mRaceType;

	public RaceInfo(RaceDescriptor raceDescriptor, Race.RaceType raceType) {
		mRaceDescriptor = raceDescriptor;
		mRaceType = raceType;
	}

	public RaceDescriptor getRaceDescriptor() {
		return mRaceDescriptor;
	}

	public Race.RaceType getRaceType() {
		return mRaceType;
	}
}
