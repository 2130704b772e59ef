package com.belletra.jsbc.play.TimingRace;

import com.belletra.jsbc.play.normalrace.NormalRace;
import com.belletra.jsbc.play.normalrace.View2DSystem;
import com.belletra.jsbc.util.Handler2D;

/**
 * Sends a timing race to the HUD as View2DSystem does (lap, ranking, which TimingScoreSystem keeps
 * at 1), but with the time left (counting down) and only the player's progress on the minimap (the
 * NPCs have no icons here). In the last WARNING_TIME the seconds left show in big digits and the
 * clock flashes, red in the last DANGER_TIME.
 */
public class View2DSystemTiming extends View2DSystem {

	/** The countdown digits (8..0) and the yellow flash start here (ms left). */
	private static final long WARNING_TIME = 9000;
	/** The flash turns red here (ms left). */
	private static final long DANGER_TIME = 3000;

	private long mTimeTotal;

	private int mLastCountdown = -2;
	/** 0 no flash, 1 yellow, 2 red; -1 not sent yet */
	private int mLastFlash = -1;

	public View2DSystemTiming(NormalRace race) {
		super(race);
		mTimeTotal = ((TimingRaceData) race.getRaceData()).timeTotal;
	}

	/** The HUD is restarted with the race: everything is sent again. */
	@Override
	public void reset() {
		super.reset();
		mLastCountdown = -2;
		mLastFlash = -1;
	}

	@Override
	public void update(long delta) {
		super.update(delta);
		long left = TimingResultSystem.getTimeLeft(mTimeTotal, mRaceContext.mRaceTime);
		showWarning(left > 0 && left < WARNING_TIME ? (int) (left / 1000) : -1,
				left > 0 && left < WARNING_TIME ? (left < DANGER_TIME ? 2 : 1) : 0);
	}

	/** The last time sent decides the result screen (time left above 0 wins). */
	@Override
	protected void onFinishing() {
		super.onFinishing();
		showWarning(-1, 0);
	}

	/** countdown: digit to show, -1 none; flash: 0 none, 1 yellow, 2 red. Sent on change only. */
	private void showWarning(int countdown, int flash) {
		if (countdown != mLastCountdown) {
			mLastCountdown = countdown;
			Handler2D.updateCountdown(countdown);
		}
		if (flash != mLastFlash) {
			mLastFlash = flash;
			Handler2D.updateFlashTimeout(flash != 0, flash == 2);
		}
	}

	@Override
	protected void refresh() {
		Handler2D.updateSpeed((int) mPlayerMove.currentSpeed);
		Handler2D.updateTime(TimingResultSystem.getTimeLeft(mTimeTotal, mRaceContext.mRaceTime), 0);
		Handler2D.updateProgress(progress(mWays[0], mTotalCircles), -1);
	}
}
