package com.belletra.jsbc.play.EliminateRace;

import com.belletra.jsbc.play.RaceEnv;
import com.belletra.jsbc.play.WayPoint;
import com.belletra.jsbc.play.data.CarAttribute;
import com.belletra.jsbc.play.normalrace.NormalRaceData;

/**
 * The data of an eliminate race: a normal race's data plus the time before each elimination.
 */
public class EliminateRaceData extends NormalRaceData {

	/** Time before each elimination (ms), in order; the last one repeats. */
	public long[] intervals;

	public EliminateRaceData(RaceEnv env, CarAttribute playerAttribute, CarAttribute[] npcAttributes,
			long[] intervals, WayPoint[] wayPoints, Obstacle[] obstacles) {
		super(env, playerAttribute, npcAttributes, wayPoints, obstacles);
		this.intervals = intervals;
	}
}
