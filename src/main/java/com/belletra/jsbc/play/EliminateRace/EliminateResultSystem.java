package com.belletra.jsbc.play.EliminateRace;

import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.play.RaceContext;
import com.belletra.jsbc.play.RaceManager;
import com.belletra.jsbc.play.components.ComAI;
import com.belletra.jsbc.play.components.ComScore;
import com.belletra.jsbc.play.normalrace.NormalRace;
import com.belletra.jsbc.play.normalrace.NormalRaceData;
import com.belletra.jsbc.play.normalrace.ResultSystem;
import com.belletra.jsbc.util.Handler2D;
import com.threed.jpct.Object3D;

import java.util.Enumeration;

/**
 * The eliminations of an eliminate race, and its end. At the end of each interval the last of the
 * cars still racing is eliminated: an NPC is deactivated (the AI stops driving it, it is ranked
 * behind the others, items skip it) and taken off the track; the player being eliminated, or being
 * the last car left, ends the race. The HUD gets the place of each eliminated car and, in the last
 * WARNING_TIME before an elimination, the seconds left, with the clock flashing (red while the player
 * is last). The race time at the end is RaceManager.Eliminate_UseTime.
 */
public class EliminateResultSystem extends ResultSystem {

	/** The countdown digits (8..0) and the flash start here (ms before an elimination). */
	private static final long WARNING_TIME = 9000;

	private RaceContext mRaceContext;
	private long[] mIntervals;
	private ComScore mPlayerScore;
	private ComAI[] mNpcAIs;
	private ComScore[] mNpcScores;
	private Object3D[] mNpcObjects;

	private int mEliminated;
	/** race time of the next elimination */
	private long mNextTime;
	private boolean mPlayerOut;
	private int mLastCountdown;
	/** 0 no flash, 1 yellow, 2 red; -1 not sent yet */
	private int mLastFlash;

	public EliminateResultSystem(NormalRace race, long[] intervals) {
		super(race);
		NormalRaceData data = race.getRaceData();
		mRaceContext = race.getRaceContext();
		mIntervals = intervals;
		mPlayerScore = (ComScore) data.playerCar.getComponent(Component.ComponentType.SCORE);
		mNpcAIs = new ComAI[data.npcNum];
		mNpcScores = new ComScore[data.npcNum];
		mNpcObjects = new Object3D[data.npcNum];
		for (int i = 0; i < data.npcNum; i++) {
			mNpcAIs[i] = (ComAI) data.npcCars[i].getComponent(Component.ComponentType.AI);
			mNpcScores[i] = (ComScore) data.npcCars[i].getComponent(Component.ComponentType.SCORE);
			mNpcObjects[i] = ((ComModel3D) data.npcCars[i].getComponent(Component.ComponentType.MODEL3D))
					.getObject3d();
		}
		start();
	}

	private void start() {
		mEliminated = 0;
		mNextTime = getInterval(0);
		mPlayerOut = false;
		mLastCountdown = -2;
		mLastFlash = -1;
		RaceManager.Eliminate_UseTime = 0;
	}

	/** The eliminated NPCs come back. */
	@Override
	public void reset() {
		super.reset();
		for (int i = 0; i < mNpcAIs.length; i++) {
			if (mNpcAIs[i].isDeactivate()) {
				mNpcAIs[i].setDeactivate(false);
				setCarVisible(mNpcObjects[i], true);
				Handler2D.showOrHideRank(i, false);
			}
		}
		start();
	}

	@Override
	protected boolean isFinishing(long delta) {
		long now = mRaceContext.mRaceTime;
		RaceManager.Eliminate_UseTime = now;
		if (now >= mNextTime) {
			eliminateLast();
			mEliminated++;
			mNextTime += getInterval(mEliminated);
		}
		boolean over = mPlayerOut || countRacing() == 1;
		long left = mNextTime - now;
		boolean warn = !over && left < WARNING_TIME;
		showWarning(warn ? (int) (left / 1000) : -1,
				warn ? (mPlayerScore.ranking >= countRacing() ? 2 : 1) : 0);
		return over;
	}

	private long getInterval(int i) {
		return mIntervals[Math.min(i, mIntervals.length - 1)];
	}

	/** The player (while not eliminated) and the NPCs still racing. */
	private int countRacing() {
		int n = mPlayerOut ? 0 : 1;
		for (int i = 0; i < mNpcAIs.length; i++) {
			if (!mNpcAIs[i].isDeactivate()) {
				n++;
			}
		}
		return n;
	}

	/** Eliminates the car placed last among those still racing, and shows its place. */
	private void eliminateLast() {
		int place = mPlayerScore.ranking;
		int who = -1;
		for (int i = 0; i < mNpcAIs.length; i++) {
			if (!mNpcAIs[i].isDeactivate() && mNpcScores[i].ranking > place) {
				place = mNpcScores[i].ranking;
				who = i;
			}
		}
		if (who == -1) {
			mPlayerOut = true;
		} else {
			mNpcAIs[who].setDeactivate(true);
			setCarVisible(mNpcObjects[who], false);
			Handler2D.showOrHideRank(who, true);
		}
		Handler2D.updateEliminated(place);
	}

	/** Shows or hides a car with the objects attached to it (rider, wheels, shadow). */
	private void setCarVisible(Object3D body, boolean visible) {
		Enumeration<Object3D> objects = getGameContext().getWorld().getObjects();
		while (objects.hasMoreElements()) {
			Object3D obj = objects.nextElement();
			if (obj == body || obj.hasParent(body)) {
				obj.setVisibility(visible);
			}
		}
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
}
