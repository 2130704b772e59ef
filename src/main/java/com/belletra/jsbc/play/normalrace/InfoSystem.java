package com.belletra.jsbc.play.normalrace;

import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceContext;
import com.belletra.jsbc.play.RaceGameSystem;

/**
 * Keeps the race clock: the time the race has been running until the player finishes
 * (RaceContext.mRaceTime, ms), which the HUD shows and the result records.
 */
public class InfoSystem extends RaceGameSystem {

	private RaceContext mRaceContext;

	public InfoSystem(NormalRace race) {
		super(race.getGameContext());
		mRaceContext = race.getRaceContext();
		mRaceContext.mRaceTime = 0;
	}

	@Override
	public void reset() {
		mRaceContext.mRaceTime = 0;
	}

	@Override
	protected boolean canUpdate(Race.State state) {
		return state == Race.State.START;
	}

	@Override
	public void update(long delta) {
		mRaceContext.mRaceTime += delta;
	}
}
