package com.belletra.jsbc.play.TimingRace;

import com.belletra.jsbc.play.RaceEnv;
import com.belletra.jsbc.play.WayPoint;
import com.belletra.jsbc.play.data.CarAttribute;
import com.belletra.jsbc.play.normalrace.NormalRaceData;

/**
 * The data of a timing race: a normal race's data plus the time allowed for the laps (ms).
 */
public class TimingRaceData extends NormalRaceData {

	/** An object on the track, with its rotation. */
	public static class Obstacle extends NormalRaceData.Obstacle {
		public float rx;
		public float ry;
		public float rz;
	}

	/** The objects of the timing race built last. */
	public static Obstacle[] mObstacles;

	public static Obstacle[] Timing_getObstacles() {
		return mObstacles;
	}

	/** Time allowed for the race, ms. */
	public long timeTotal;

	public TimingRaceData(RaceEnv env, long time, WayPoint[] wayPoints, CarAttribute playerAttribute,
			CarAttribute[] npcAttributes, Obstacle[] obstacles) {
		super(env, playerAttribute, npcAttributes, wayPoints, obstacles);
		timeTotal = time;
		mObstacles = obstacles;
	}

	public int getNpcCount() {
		return npcNum;
	}
}
