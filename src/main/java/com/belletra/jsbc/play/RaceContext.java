package com.belletra.jsbc.play;

/**
 * State shared by the systems of one race: the race clock and the statistics the daily tasks count.
 */
public class RaceContext {

	/** Statistics of one race, for the tasks. */
	public static class TaskInfo {
		/** Cars in the race (set by RaceManager for timing races). */
		public int mRaceTotalCarCounts;
		public int mUsetItemBigCounts;
		public int mUseItemMissileCounts;
		public int mUseItemDefenseCounts;
		public int mUsetItemSpeedCounts;
		/** Acceleration strips driven over. */
		public int mCollisionPointCounts;
		public int mTriggerMoneyExpertCounts;
		public int mDefensedCounts;
		public int mMineHidCounts;
		public int mTriggerGaleCounts;
		public int mTriggerLifeCounts;
		public int mMissileHidCounts;
		public int mBeHidCounts;
		public boolean mUseItem;
		public String mMissileHidLastNpcName;
		public String mMissileHidNowNpcName;

		/** A restarted race counts from zero (the number of cars stays). */
		void reset() {
			mUsetItemBigCounts = 0;
			mUseItemMissileCounts = 0;
			mUseItemDefenseCounts = 0;
			mUsetItemSpeedCounts = 0;
			mCollisionPointCounts = 0;
			mTriggerMoneyExpertCounts = 0;
			mDefensedCounts = 0;
			mMineHidCounts = 0;
			mTriggerGaleCounts = 0;
			mTriggerLifeCounts = 0;
			mMissileHidCounts = 0;
			mBeHidCounts = 0;
			mUseItem = false;
			mMissileHidLastNpcName = null;
			mMissileHidNowNpcName = null;
		}
	}

	public TaskInfo mTaskInfo = new TaskInfo();

	/** Time the race has been running, in ms (kept by InfoSystem). */
	public long mRaceTime;
}
