package com.belletra.jsbc.play.normalrace;

import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceContext;
import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.play.components.ComScore;
import com.belletra.jsbc.play.components.ComWayPoint;
import com.belletra.jsbc.util.Handler2D;

/**
 * Sends the race to the HUD through Handler2D: the player's speed, the race time, the player's
 * ranking and lap, and every car's progress for the minimap (share of the whole race distance).
 */
public class View2DSystem extends RaceGameSystem {

	/** Speed, time and minimap are refreshed at most this often (ms). */
	private static final long REFRESH = 100;

	protected RaceContext mRaceContext;
	protected int mTotalCircles;
	protected ComMove mPlayerMove;
	private ComScore mPlayerScore;
	/** The player's first, then the NPCs'. */
	protected ComWayPoint[] mWays;

	private boolean mStarting = true;
	private long mSinceRefresh;
	private int mLastRanking;
	private int mLastCircle;

	public View2DSystem(NormalRace race) {
		super(race.getGameContext());
		NormalRaceData data = race.getRaceData();
		mRaceContext = race.getRaceContext();
		mTotalCircles = data.totalCircles;
		mPlayerMove = (ComMove) data.playerCar.getComponent(Component.ComponentType.MOVE);
		mPlayerScore = (ComScore) data.playerCar.getComponent(Component.ComponentType.SCORE);
		mWays = new ComWayPoint[data.npcNum + 1];
		for (int i = 0; i <= data.npcNum; i++) {
			GameEntity car = i == 0 ? data.playerCar : data.npcCars[i - 1];
			mWays[i] = (ComWayPoint) car.getComponent(Component.ComponentType.WAYPOINT);
		}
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
			mLastRanking = -1;
			mLastCircle = -1;
			mSinceRefresh = REFRESH;
			Handler2D.updateTotalGroup(mTotalCircles);
		}
		int circle = Math.min(mPlayerScore.getCircle() + 1, mTotalCircles);
		if (circle != mLastCircle) {
			mLastCircle = circle;
			Handler2D.updateCurrentGroup(circle);
		}
		if (mPlayerScore.ranking != mLastRanking) {
			mLastRanking = mPlayerScore.ranking;
			Handler2D.updateRanking(-1, mLastRanking);
		}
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

	@Override
	protected void onFinishing() {
		refresh();
		Handler2D.updateRanking(-1, mPlayerScore.ranking);
	}

	/** Speed, time and minimap. */
	protected void refresh() {
		Handler2D.updateSpeed((int) mPlayerMove.currentSpeed);
		Handler2D.updateTime(mRaceContext.mRaceTime, 0);
		for (int i = 0; i < mWays.length; i++) {
			Handler2D.updateProgress(progress(mWays[i], mTotalCircles), i - 1);
		}
	}

	/** Share of the race distance of totalCircles laps the car has covered, 0..1. */
	public static float progress(ComWayPoint way, int totalCircles) {
		if (way.trackLength <= 0 || totalCircles <= 0) {
			return 0;
		}
		float ratio = way.distance / (way.trackLength * totalCircles);
		return ratio < 0 ? 0 : (ratio > 1 ? 1 : ratio);
	}
}
