/*
 * Decides when a normal race ends. Each finish check first stops every NPC that has completed
 * totalCircles laps, then reports the race finished once the player's lap count equals
 * totalCircles. The constructor caches the score and move components of each NPC in two parallel
 * arrays indexed like npcCars. It also stores the current race name, with a "第一次" prefix kept
 * separately on a first play.
 */
package com.belletra.jsbc.play.normalrace;

import com.belletra.f3d.debug.ZLog;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.play.components.ComScore;
import com.belletra.jsbc.report.ReportHelper;

public class NormalRaceResultSystem extends ResultSystem {

	private NormalRaceData mRaceData;
	private ComScore mPlayerScore;
	private String mMissionId;
	private String mFirstMissionId;
	private ComMove[] mNpcMove;
	private ComScore[] mNpcScore;

	public NormalRaceResultSystem(NormalRace race) {
		super(race);
		mRaceData = race.getRaceData();
		mPlayerScore = (ComScore) mRaceData.playerCar
				.getComponent(Component.ComponentType.SCORE);
		// Both arrays are sized by npcNum, so npcCars must hold at least that many cars.
		mNpcScore = new ComScore[mRaceData.npcNum];
		mNpcMove = new ComMove[mRaceData.npcNum];
		for (int i = 0; i < mRaceData.npcNum; ++i) {
			mNpcScore[i] = (ComScore) mRaceData.npcCars[i]
					.getComponent(Component.ComponentType.SCORE);
			mNpcMove[i] = (ComMove) mRaceData.npcCars[i]
					.getComponent(Component.ComponentType.MOVE);
		}

		mMissionId = ReportHelper.getCurrentRaceName();

		if (mRaceData.isFirstPlay()) {
			mFirstMissionId = "第一次" + mMissionId;
		}
	}

	@Override
	public void reset() {
		super.reset();
	}

	@Override
	protected boolean isFinishing(long tick) {
		// NPCs are checked before the player on every tick, and the boolean it returns is
		// discarded.
		tryFinishNpc();
		return isPlayerFinish();
	}

	protected boolean isPlayerFinish() {
		// This tests equality rather than >=, so the finish is detected only while the count
		// equals totalCircles exactly.
		return (mPlayerScore.getCircle() == mRaceData.totalCircles);
	}

	@Override
	protected void onFinishing() {
		super.onFinishing();
	}

	protected boolean tryFinishNpc() {
		boolean ret = false;

		for (int i = 0; i < mRaceData.npcNum; i += 1) {
			// nothing to do with finished car
			if (mNpcMove[i].acc > 0f) {
				if (mNpcScore[i].getCircle() == mRaceData.totalCircles) {
					// stop this car
					mNpcMove[i].acc = -mNpcMove[i].acc;
					ret = true;
					ZLog.d("gold", "npc " + i + " finishing");
				}
			}
		}
		return ret;
	}

}
