package com.belletra.jsbc.play.TimingRace;

import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.play.RaceContext;
import com.belletra.jsbc.play.RaceManager;
import com.belletra.jsbc.play.components.ComScore;
import com.belletra.jsbc.play.normalrace.NormalRace;
import com.belletra.jsbc.play.normalrace.ResultSystem;

/**
 * Ends a timing race when the time allowed is used up (lost) or the player has done the laps (won
 * if time is left: the HUD's last time, sent by View2DSystemTiming, is then above 0). The time used
 * goes to RaceManager.Limit_UseTime for the result screen.
 */
public class TimingResultSystem extends ResultSystem {

	private RaceContext mRaceContext;
	private ComScore mPlayerScore;
	private int mTotalCircles;
	private long mTimeTotal;

	public TimingResultSystem(NormalRace race, long timeTotal) {
		super(race);
		mRaceContext = race.getRaceContext();
		mPlayerScore = (ComScore) race.getRaceData().playerCar
				.getComponent(Component.ComponentType.SCORE);
		mTotalCircles = race.getRaceData().totalCircles;
		mTimeTotal = timeTotal;
	}

	/** Time left of the race that has run raceTime ms, never below 0. */
	public static long getTimeLeft(long timeTotal, long raceTime) {
		return Math.max(0, timeTotal - raceTime);
	}

	@Override
	public void reset() {
		super.reset();
		RaceManager.Limit_UseTime = 0;
	}

	@Override
	protected boolean isFinishing(long delta) {
		RaceManager.Limit_UseTime = Math.min(mRaceContext.mRaceTime, mTimeTotal);
		return getTimeLeft(mTimeTotal, mRaceContext.mRaceTime) == 0
				|| mPlayerScore.getCircle() >= mTotalCircles;
	}
}
