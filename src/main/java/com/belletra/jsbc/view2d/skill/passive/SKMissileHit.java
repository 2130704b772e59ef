/*
 * Maps a missile-hit skill level, 0 to 5, to the shooter's speed-up chance in percent and the
 * speed-up time; level 0 gives none, each level adds 10 percent, and the time starts at 1000 on
 * level 1 and grows by 500 a level.
 */
package com.belletra.jsbc.view2d.skill.passive;

/**
 * Passive skill: a missile hit may speed up the shooter.
 */
public class SKMissileHit {

	public static class MissileSpeedUpInfo {
		/** percent */
		public float mHidRate;
		public long mHidedSpeedTime;

		MissileSpeedUpInfo(float hidRate, long hidedSpeedTime) {
			mHidRate = hidRate;
			mHidedSpeedTime = hidedSpeedTime;
		}
	}

	private final MissileSpeedUpInfo[] mInfos = {
			new MissileSpeedUpInfo(0f, 0L),
			new MissileSpeedUpInfo(10f, 1000L),
			new MissileSpeedUpInfo(20f, 1500L),
			new MissileSpeedUpInfo(30f, 2000L),
			new MissileSpeedUpInfo(40f, 2500L),
			new MissileSpeedUpInfo(50f, 3000L) };

	public MissileSpeedUpInfo getSpeedUpInfo(int level) {
		return mInfos[level];
	}
}
