package com.belletra.jsbc.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.RaceTestBase;
import com.belletra.jsbc.main.RaceActivity;
import com.belletra.jsbc.play.EliminateRace.EliminateRaceData;
import com.belletra.jsbc.play.components.ComAI;
import com.belletra.jsbc.play.components.ComWayPoint;
import com.belletra.jsbc.play.item.ItemUsageInfo;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.play.normalrace.BuffSystem;
import com.belletra.jsbc.util.Handler3D;
import com.belletra.jsbc.view2d.game.NormalRaceLayout;
import com.belletra.jsbc.view2d.util.R;
import com.belletra.jsbc.view2d.util.Util;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Timing race (map 5: one lap in 56 s) and eliminate race (map 3: the last car goes out every
 * interval), started as the map screen starts them. The race runs in real time; the test drives the
 * player toward the next waypoint, or holds the wheel turned so the car circles at the start.
 */
public class TimingEliminateTest extends RaceTestBase {

	private RaceActivity activity;
	private Race race;

	/** The HUD clock counts down from the limit; the lap done with time left is a win. */
	@Test
	public void timingRaceFinishedInTimeWins() throws Exception {
		startOn(5);
		assertEquals("the player alone", 1, race.getRaceContext().mTaskInfo.mRaceTotalCarCounts);
		int buffSystems = 0;
		for (Object s : systems()) {
			buffSystems += s instanceof BuffSystem ? 1 : 0;
		}
		assertEquals(1, buffSystems);
		waitStarted();
		drive(new Condition() {
			public boolean holds() {
				return hudSeconds() > 0;
			}
		}, 10000);
		final int first = hudSeconds();
		assertTrue("HUD starts at the limit, not " + first, first >= 50 && first <= 56);
		drive(new Condition() {
			public boolean holds() {
				return hudSeconds() <= first - 3;
			}
		}, 20000);
		assertTrue("HUD time does not count down", hudSeconds() <= first - 3);
		drive(finished(), 60000);
		assertTrue("lap not finished in the time", finishedNow());
		assertTrue(NormalRaceLayout.timeLeft > 0);
		assertTrue(RaceManager.Limit_UseTime > 5000 && RaceManager.Limit_UseTime < 56000);
		assertTrue("no win", shown(activity, "levelFinish_Success"));
		assertFalse(shown(activity, "levelFinish_Failure"));
	}

	/** When the time runs out before the lap is done, the race ends and is lost. */
	@Test
	public void timingRaceOutOfTimeLoses() throws Exception {
		startOn(5);
		// the limit the race parsed, as its systems hold it, cut to 6 s before the countdown ends
		for (Object s : systems()) {
			if (s.getClass().getSimpleName().matches("TimingResultSystem|View2DSystemTiming")) {
				setField(s, "mTimeTotal", 6000L);
			}
		}
		waitStarted();
		circle(finished(), 30000);
		assertTrue("race did not end on time", finishedNow());
		assertEquals(0, NormalRaceLayout.timeLeft);
		assertEquals(6000, RaceManager.Limit_UseTime);
		assertTrue("no loss", shown(activity, "levelFinish_Failure"));
		assertFalse(shown(activity, "levelFinish_Success"));
	}

	/** The last car goes out on each interval and the HUD shows its place; last left wins. */
	@Test
	public void eliminateRaceLastCarLeftWins() throws Exception {
		startOn(3);
		// the parsed intervals after the first (15 s) cut to 3 s, before the countdown ends
		long[] intervals = ((EliminateRaceData) race.getRaceData()).intervals;
		for (int i = 1; i < intervals.length; i++) {
			intervals[i] = 3000;
		}
		waitStarted();
		final ComAI[] ais = npcAIs();
		final View eliminated = view(activity, "eliminated_img");
		final List<Integer> shownPlaces = new ArrayList<Integer>();
		drive(new Condition() {
			public boolean holds() {
				int place = placeShown(eliminated);
				if (place > 0 && (shownPlaces.isEmpty() || shownPlaces.get(shownPlaces.size() - 1) != place)) {
					shownPlaces.add(place);
				}
				return finishedNow();
			}
		}, 60000);
		assertTrue("race did not end when the player was last left", finishedNow());
		int out = 0;
		for (ComAI ai : ais) {
			out += ai.isDeactivate() ? 1 : 0;
		}
		assertEquals(5, out);
		assertEquals(java.util.Arrays.asList(6, 5, 4, 3, 2), shownPlaces);
		assertTrue(RaceManager.Eliminate_UseTime >= 15000 + 4 * 3000);
		assertTrue("no win", shown(activity, "levelFinish_Success"));
	}

	/** The player placed last at the first interval is eliminated, which ends the race. */
	@Test
	public void eliminateRacePlayerOutLoses() throws Exception {
		startOn(3);
		waitStarted();
		final View eliminated = view(activity, "eliminated_img");
		final int[] place = { 0 };
		circle(new Condition() {
			public boolean holds() {
				place[0] = placeShown(eliminated);
				return finishedNow();
			}
		}, 40000);
		assertTrue("race did not end when the player was eliminated", finishedNow());
		assertEquals(6, place[0]);
		for (ComAI ai : npcAIs()) {
			assertFalse(ai.isDeactivate());
		}
		assertTrue(RaceManager.Eliminate_UseTime >= 15000 && RaceManager.Eliminate_UseTime < 20000);
		assertTrue("no loss", shown(activity, "levelFinish_Failure"));
		// an NPC missile reaching the player after the finish leaves the result screen up
		ItemUsageInfo missile = new ItemUsageInfo();
		missile.type = Item.MISSILE;
		missile.who = race.getRaceData().npcCars[0];
		missile.toWho = race.getRaceData().playerCar;
		int hits = race.getRaceContext().mTaskInfo.mBeHidCounts;
		Handler3D.sendMessage(4000, new Object[] { missile });
		waitFor(new Condition() {
			public boolean holds() {
				return false;
			}
		}, 5000);
		assertTrue("the missile did not reach the player", race.getRaceContext().mTaskInfo.mBeHidCounts > hits);
		assertTrue("result screen gone", finishedNow());
	}

	// --- helpers ---

	private void startOn(int map) throws Exception {
		appUpOnMap(map);
		activity = startRace();
		race = race(activity);
		assertEquals(map == 5 ? Race.RaceType.TIMING : Race.RaceType.ELIMINATE, race.getType());
	}

	/** Ends the 3-2-1 countdown as its end does (3501; RaceTest tests the countdown itself). */
	private void waitStarted() throws Exception {
		Handler3D.startRace();
		assertTrue("race not started", waitFor(new Condition() {
			public boolean holds() throws Exception {
				return field(race, "mState") == Race.State.START;
			}
		}, 20000));
	}

	private Condition finished() {
		return new Condition() {
			public boolean holds() {
				return finishedNow();
			}
		};
	}

	private boolean finishedNow() {
		return activity.findViewById(R.id("levelFinish_Replay")) != null;
	}

	private Object[] systems() throws Exception {
		return (Object[]) field(race, "mSystems");
	}

	private ComAI[] npcAIs() {
		ComAI[] ais = new ComAI[race.getRaceData().npcNum];
		for (int i = 0; i < ais.length; i++) {
			ais[i] = (ComAI) race.getRaceData().npcCars[i].getComponent(Component.ComponentType.AI);
		}
		return ais;
	}

	/**
	 * The place of the car the HUD showed as eliminated last (eliminate_eliminated_2..6; the image is
	 * set only as it is shown, and hides again after 1.4 s), -1 none.
	 */
	private static int placeShown(View v) {
		int id = drawable(v);
		for (int p = 2; p <= 6; p++) {
			if (id == R.drawable("eliminate_eliminated_" + p)) {
				return p;
			}
		}
		return -1;
	}

	/** Seconds (mm:ss) on the HUD clock. */
	private int hudSeconds() {
		return 600 * digit("game_time_minTen") + 60 * digit("game_time_minOne")
				+ 10 * digit("game_time_secTen") + digit("game_time_secOne");
	}

	private int digit(String id) {
		int res = drawable(view(activity, id));
		for (int d = 0; d <= 9; d++) {
			if (res == Util.numToImgGameShijian(d)) {
				return d;
			}
		}
		return -100;
	}

	/** Steers toward the next waypoint, as a player does, until c holds or ms pass. */
	private void drive(Condition c, long ms) throws Exception {
		final ComModel3D model = (ComModel3D) race.getRaceData().playerCar.getComponent(Component.ComponentType.MODEL3D);
		final ComMove move = (ComMove) race.getRaceData().playerCar.getComponent(Component.ComponentType.MOVE);
		final ComWayPoint way = (ComWayPoint) race.getRaceData().playerCar.getComponent(Component.ComponentType.WAYPOINT);
		final WayPoint[] points = race.getRaceData().wayPoints;
		final Condition until = c;
		waitFor(new Condition() {
			public boolean holds() throws Exception {
				SimpleVector to = points[(way.index + 1) % points.length].getWayPoint().calcSub(model.position());
				to.y = 0;
				SimpleVector heading = model.heading();
				heading.y = 0;
				SimpleVector left = new SimpleVector(0, 1, 0).calcCross(heading);
				float side = to.normalize().calcDot(left.normalize());
				move.rotationMulit = 1f;
				move.turnState = Math.abs(side) < 0.05f ? 0 : (side > 0 ? 1 : 2);
				return until.holds();
			}
		}, ms);
	}

	/** Holds the wheel turned all the way: the car circles where it is. */
	private void circle(Condition c, long ms) throws Exception {
		final ComMove move = (ComMove) race.getRaceData().playerCar.getComponent(Component.ComponentType.MOVE);
		final Condition until = c;
		waitFor(new Condition() {
			public boolean holds() throws Exception {
				move.rotationMulit = 1f;
				move.turnState = 1;
				return until.holds();
			}
		}, ms);
	}

	private static void setField(Object o, String name, Object value) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}
}
