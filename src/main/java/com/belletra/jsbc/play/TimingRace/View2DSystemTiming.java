package com.belletra.jsbc.play.TimingRace;

import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceContext;
import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.play.components.ComScore;
import com.belletra.jsbc.play.components.ComWayPoint;
import com.belletra.jsbc.play.normalrace.NormalRace;
import com.belletra.jsbc.util.Handler2D;

/**
 * Sends a timing race to the HUD through Handler2D: the player's speed, the time left (counting
 * down), the lap, first place, and the player's progress on the minimap (the NPCs have no icons
 * here). In the last WARNING_TIME the seconds left show in big digits and the clock flashes, red in
 * the last DANGER_TIME.
 */
public class View2DSystemTiming extends RaceGameSystem {

	/** Speed, time and minimap are refreshed at most this often (ms). */
	private static final long REFRESH = 100;
	/** The countdown digits (8..0) and the yellow flash start here (ms left). */
	private static final long WARNING_TIME = 9000;
	/** The flash turns red here (ms left). */
	private static final long DANGER_TIME = 3000;

	private RaceContext mRaceContext;
	private long mTimeTotal;
	private int mTotalCircles;
	private ComMove mPlayerMove;
	private ComScore mPlayerScore;
	private ComWayPoint mPlayerWay;

	private boolean mStarting = true;
	private long mSinceRefresh;
	private int mLastCircle;
	private int mLastCountdown;
	/** 0 no flash, 1 yellow, 2 red; -1 not sent yet */
	private int mLastFlash;

	public View2DSystemTiming(NormalRace race) {
		super(race.getGameContext());
		mRaceContext = race.getRaceContext();
		mTimeTotal = ((TimingRaceData) race.getRaceData()).timeTotal;
		mTotalCircles = race.getRaceData().totalCircles;
		mPlayerMove = (ComMove) race.getRaceData().playerCar.getComponent(Component.ComponentType.MOVE);
		mPlayerScore = (ComScore) race.getRaceData().playerCar.getComponent(Component.ComponentType.SCORE);
		mPlayerWay = (ComWayPoint) race.getRaceData().playerCar.getComponent(Component.ComponentType.WAYPOINT);
	}

	@Override
	public void reset() {
		mStarting = true;
	}

	@Override
	public void update(long delta) {
		if (mStarting) {
			// the HUD exists (and has been restarted) once the race runs
			mStarting = false;
			mLastCircle = -1;
			mLastCountdown = -2;
			mLastFlash = -1;
			mSinceRefresh = REFRESH;
			Handler2D.updateTotalGroup(mTotalCircles);
			Handler2D.updateRanking(-1, 1);
		}
		int circle = Math.min(mPlayerScore.getCircle() + 1, mTotalCircles);
		if (circle != mLastCircle) {
			mLastCircle = circle;
			Handler2D.updateCurrentGroup(circle);
		}
		long left = TimingResultSystem.getTimeLeft(mTimeTotal, mRaceContext.mRaceTime);
		showWarning(left > 0 && left < WARNING_TIME ? (int) (left / 1000) : -1,
				left > 0 && left < WARNING_TIME ? (left < DANGER_TIME ? 2 : 1) : 0);
		mSinceRefresh += delta;
		if (mSinceRefresh >= REFRESH) {
			mSinceRefresh = 0;
			refresh();
		}
	}

	/** The HUD stays as it was when the race finished. */
	@Override
	protected boolean canUpdate(Race.State state) {
		return state == Race.State.START;
	}

	/** The last time sent decides the result screen (time left above 0 wins). */
	@Override
	protected void onFinishing() {
		refresh();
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

	private void refresh() {
		Handler2D.updateSpeed((int) mPlayerMove.currentSpeed);
		Handler2D.updateTime(TimingResultSystem.getTimeLeft(mTimeTotal, mRaceContext.mRaceTime), 0);
		float ratio = 0;
		if (mPlayerWay.trackLength > 0 && mTotalCircles > 0) {
			ratio = mPlayerWay.distance / (mPlayerWay.trackLength * mTotalCircles);
			ratio = ratio < 0 ? 0 : (ratio > 1 ? 1 : ratio);
		}
		Handler2D.updateProgress(ratio, -1);
	}
}
