package com.belletra.jsbc.play.data;

/**
 * Which race to run: the mode (single player or the challenge against another player's data) and
 * the level, whose race file is race/map_id/<cupIndex>_race.xml (cupIndex = the map id, 1-based).
 */
public class RaceDescriptor {

	public enum RaceMode {
		SINGLE, MULIT
	}

	public RaceMode mode;
	public int cupIndex;

	public RaceDescriptor(RaceMode mode, int cupIndex) {
		this.mode = mode;
		this.cupIndex = cupIndex;
	}

	/** The race's name in reports, e.g. "SINGLE_3". */
	@Override
	public String toString() {
		return mode + "_" + cupIndex;
	}
}
