/*
 * Maps a mine-hit skill level, 0 to 5, to the chance in percent and the coin prize of a mine hit;
 * level 0 gives neither, and each level adds 10 to both, so level 3 means a 30 percent chance of
 * 30 coins.
 */
package com.belletra.jsbc.view2d.skill.passive;

/**
 * Passive skill: a mine hit may win the layer coins.
 */
public class SKMineHit {

	public static class MinePrizeInfo {
		/** percent */
		public float mHidRate;
		public int mHidedPrize;

		MinePrizeInfo(float hidRate, int hidedPrize) {
			mHidRate = hidRate;
			mHidedPrize = hidedPrize;
		}
	}

	private final MinePrizeInfo[] mInfos = {
			new MinePrizeInfo(0f, 0),
			new MinePrizeInfo(10f, 10),
			new MinePrizeInfo(20f, 20),
			new MinePrizeInfo(30f, 30),
			new MinePrizeInfo(40f, 40),
			new MinePrizeInfo(50f, 50) };

	public MinePrizeInfo getPrizeInfo(int level) {
		return mInfos[level];
	}
}
