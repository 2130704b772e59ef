package com.belletra.jsbc.play.TimingRace;

import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.play.WayPointSystem;
import com.belletra.jsbc.play.components.ComScore;
import com.belletra.jsbc.play.components.ComWayPoint;
import com.belletra.jsbc.play.normalrace.NormalRace;

/**
 * Laps of a timing race. The race has no WayPointSystem of its own, so this system runs one to
 * follow the cars on the waypoint ring. Only the player is scored: its laps (times it crossed the
 * start line going forward) and first place, as it races against the clock alone.
 */
public class TimingScoreSystem extends RaceGameSystem {

	private WayPointSystem mWayPointSystem;
	private ComScore mPlayerScore;
	private ComWayPoint mPlayerWay;

	public TimingScoreSystem(NormalRace race) {
		super(race.getGameContext());
		mWayPointSystem = new WayPointSystem(race);
		mPlayerScore = (ComScore) race.getRaceData().playerCar
				.getComponent(Component.ComponentType.SCORE);
		mPlayerWay = (ComWayPoint) race.getRaceData().playerCar
				.getComponent(Component.ComponentType.WAYPOINT);
		reset();
	}

	@Override
	public void reset() {
		mWayPointSystem.reset();
		mPlayerScore.setCircle(0);
		mPlayerScore.ranking = 1;
	}

	@Override
	public void update(long delta) {
		mWayPointSystem.update(delta);
		mPlayerScore.setCircle(Math.max(0, mPlayerWay.wraps));
	}
}
