package com.belletra.jsbc.play.normalrace;

import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.util.Handler2D;

/**
 * Ends the race: while it runs, asks isFinishing every step and, when it says so, moves the race to
 * FINISHING, then shows the result screen. That is posted after every system's onFinishing has run, so
 * the last placing, time and coins they send reach the HUD first.
 */
public abstract class ResultSystem extends RaceGameSystem {

	private final NormalRace mRace;

	public ResultSystem(NormalRace race) {
		super(race.getGameContext());
		mRace = race;
	}

	@Override
	public void update(long delta) {
		if (isFinishing(delta)) {
			mRace.finish();
			Handler2D.showFinish();
		}
	}

	@Override
	protected boolean canUpdate(Race.State state) {
		return state == Race.State.START;
	}

	/** Whether the race is over, checked once a step. */
	protected abstract boolean isFinishing(long delta);
}
