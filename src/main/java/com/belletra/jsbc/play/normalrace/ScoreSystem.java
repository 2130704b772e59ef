package com.belletra.jsbc.play.normalrace;

import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.play.components.ComAI;
import com.belletra.jsbc.play.components.ComScore;
import com.belletra.jsbc.play.components.ComWayPoint;

/**
 * Laps and ranking. A car's laps are the times it has crossed the start line (waypoint 0) going
 * forward. Cars that have done all the laps keep the place they finished in; the others are ranked
 * by the track distance they have covered, NPCs taken out of the race (ComAI deactivated) last.
 */
public class ScoreSystem extends RaceGameSystem {

	private int mCarNum;
	private ComScore[] mScores;
	private ComWayPoint[] mWays;
	private ComAI[] mAIs;
	private int[] mOrder;
	private int mTotalCircles;
	/** 1 for the first car to finish, 2 for the next...; 0 while racing. */
	private int[] mFinishOrder;
	private int mFinished;

	public ScoreSystem(NormalRace race) {
		super(race.getGameContext());
		NormalRaceData data = race.getRaceData();
		mCarNum = data.npcNum + 1;
		mScores = new ComScore[mCarNum];
		mWays = new ComWayPoint[mCarNum];
		mAIs = new ComAI[mCarNum];
		mOrder = new int[mCarNum];
		mTotalCircles = data.totalCircles;
		mFinishOrder = new int[mCarNum];
		for (int i = 0; i < mCarNum; i++) {
			GameEntity car = i == 0 ? data.playerCar : data.npcCars[i - 1];
			mScores[i] = (ComScore) car.getComponent(Component.ComponentType.SCORE);
			mWays[i] = (ComWayPoint) car.getComponent(Component.ComponentType.WAYPOINT);
			mAIs[i] = (ComAI) car.getComponent(Component.ComponentType.AI);
		}
		reset();
	}

	@Override
	public void reset() {
		// the player starts at the back of the grid
		mFinished = 0;
		for (int i = 0; i < mCarNum; i++) {
			mFinishOrder[i] = 0;
			mScores[i].setCircle(0);
			mScores[i].ranking = i == 0 ? mCarNum : i;
		}
	}

	@Override
	public void update(long delta) {
		for (int i = 0; i < mCarNum; i++) {
			mScores[i].setCircle(Math.max(0, mWays[i].wraps));
			if (mFinishOrder[i] == 0 && mScores[i].getCircle() >= mTotalCircles) {
				mFinishOrder[i] = ++mFinished;
			}
			mOrder[i] = i;
		}
		// insertion sort, best first
		for (int i = 1; i < mCarNum; i++) {
			int car = mOrder[i];
			int j = i - 1;
			while (j >= 0 && ahead(car, mOrder[j])) {
				mOrder[j + 1] = mOrder[j];
				j--;
			}
			mOrder[j + 1] = car;
		}
		for (int r = 0; r < mCarNum; r++) {
			mScores[mOrder[r]].ranking = r + 1;
		}
	}

	/** Whether car a is placed before car b. */
	private boolean ahead(int a, int b) {
		boolean outA = mAIs[a] != null && mAIs[a].isDeactivate();
		boolean outB = mAIs[b] != null && mAIs[b].isDeactivate();
		if (outA != outB) {
			return outB;
		}
		if (mFinishOrder[a] != 0 || mFinishOrder[b] != 0) {
			return mFinishOrder[b] == 0 || (mFinishOrder[a] != 0 && mFinishOrder[a] < mFinishOrder[b]);
		}
		return mWays[a].distance > mWays[b].distance;
	}
}
