package com.belletra.jsbc.view2d.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.RaceTestBase;
import com.belletra.jsbc.config.SelectMapConfig;
import com.belletra.jsbc.main.RaceActivity;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.WayPoint;
import com.belletra.jsbc.play.components.ComWayPoint;
import com.belletra.jsbc.util.Handler3D;
import com.belletra.jsbc.view2d.selectcar.SelectPlayer;
import com.belletra.jsbc.view2d.util.R;
import com.threed.jpct.SimpleVector;

import org.junit.Test;

/** J21: the result screen FinishNormal that GameViewManager.showFinish shows at the end of a race. */
public class FinishTest extends RaceTestBase {

	/** Stamina {@code n}, with the regain clock just reset so none comes back during the test. */
	private static void stamina(int n) {
		save().setlastAddTiliTime(System.currentTimeMillis());
		save().setNowTili(n);
	}

	/** The number a row of digit images (jiesuan_0..9) shows. */
	private static int digits(RaceActivity a, String id) {
		ViewGroup row = (ViewGroup) view(a, id);
		int n = 0;
		for (int i = 0; i < row.getChildCount(); i++) {
			int d = 0;
			while (drawable(row.getChildAt(i)) != R.drawable("jiesuan_" + d)) {
				d++;
				assertTrue("not a digit", d < 10);
			}
			n = n * 10 + d;
		}
		return n;
	}

	private static int reward(String[] table) {
		return Integer.parseInt(table[0]);
	}

	/** A one-lap race on map 1 driven along its waypoints to the result; Replay restarts it. */
	@Test
	public void raceEndsOnResultScreenAndReplayRestartsIt() throws Exception {
		consoleSwitch("mAllRaceToCircle_1");
		appUpOnMap(1);
		final RaceActivity a = startRace();
		stamina(50);
		final int money = save().getMoney();
		final Race race = race(a);
		final ViewGroup root = (ViewGroup) view(a, "view_2d");
		Handler3D.startRace();

		assertTrue("no result screen", waitFor(new Condition() {
			public boolean holds() {
				steer(race);
				return root.findViewById(R.id("levelFinish_Replay")) != null;
			}
		}, 120000));

		int rank = GameViewManager.getInstance().getRanking();
		assertTrue("placing " + rank, rank >= 1 && rank <= 7);
		assertEquals(R.drawable("jiesuan_mingci" + rank), drawable(view(a, "levelFinish_Rank")));
		assertEquals(rank <= 3, shown(a, "levelFinish_Success"));
		// The best time is the race's last HUD time.
		assertTrue("best time " + save().getFinishBestTime(0), save().getFinishBestTime(0) > 5000);
		assertEquals(field(GameViewManager.getInstance(), "mTime"), save().getFinishBestTime(0));
		int stars = rank <= 3 ? 4 - rank : 0;
		assertEquals(stars, save().getLevelStars(0));
		int starCoins = stars == 0 ? 0 : reward(stars == 3 ? SelectMapConfig.THREESTAR_REWARD
				: stars == 2 ? SelectMapConfig.TWOSTAR_REWARD : SelectMapConfig.ONESTAR_REWARD);
		assertEquals(starCoins, digits(a, "levelFinish_starCoins"));
		assertEquals(money + digits(a, "levelFinish_LevelCoins") + starCoins, save().getMoney());
		assertEquals(0, SelectMapConfig.GameCoins);
		assertTrue(FinishNormal.gameStateFinish);

		// Replay: one stamina spent, the HUD back, and 3402 resets the race to its countdown.
		int tili = save().getNowTili();
		click(a, "levelFinish_Replay");
		assertTrue("race not reset", waitFor(new Condition() {
			public boolean holds() throws Exception {
				return field(race, "mState") == Race.State.READY;
			}
		}, 20000));
		idleFor(48);
		assertNull(root.findViewById(R.id("levelFinish_Replay")));
		assertEquals(tili - 20, save().getNowTili());
		assertFalse(FinishNormal.gameStateFinish);
	}

	/** Turns the player's car toward its next waypoint, as a player would. */
	private static void steer(Race race) {
		ComWayPoint wp = (ComWayPoint) race.getRaceData().playerCar.getComponent(Component.ComponentType.WAYPOINT);
		ComModel3D model = (ComModel3D) race.getRaceData().playerCar.getComponent(Component.ComponentType.MODEL3D);
		ComMove move = (ComMove) race.getRaceData().playerCar.getComponent(Component.ComponentType.MOVE);
		WayPoint[] w = race.getRaceData().wayPoints;
		SimpleVector to = w[(wp.index + 1) % w.length].getWayPoint().calcSub(model.position());
		to.y = 0;
		SimpleVector h = model.heading();
		h.y = 0;
		SimpleVector left = new SimpleVector(0, 1, 0).calcCross(h);
		float side = to.normalize().calcDot(left.normalize());
		move.rotationMulit = 1f;
		move.turnState = Math.abs(side) < 0.05f ? 0 : (side > 0 ? 1 : 2);
	}

	/** What the race hands the HUD at its end (placing, last time), then the result screen. */
	private static void finish(int rank, long time, int coins) {
		GameViewManager.getInstance().updateRanking(-1, rank);
		GameViewManager.getInstance().updateTime(time, 0);
		SelectMapConfig.GameCoins = coins;
		GameViewManager.getInstance().showFinish();
		idleFor(48);
	}

	@Test
	public void firstWinUnlocksNextLevelAndPaysStarsCoinsStaminaAndTheFreeGift() throws Exception {
		appUpOnMap(1);
		RaceActivity a = startRace();
		stamina(50);
		int maxLevel = save().getMaxLevel();
		assertEquals("a new save has not won map 1", 0, maxLevel);
		int money = save().getMoney();

		finish(1, 41230, 30);

		assertEquals(maxLevel + 1, save().getMaxLevel());
		assertEquals(3, save().getLevelStars(0));
		assertEquals(41230L, (long) save().getFinishBestTime(0));
		assertEquals(money + 30 + reward(SelectMapConfig.THREESTAR_REWARD), save().getMoney());
		assertEquals(60, save().getNowTili());
		assertTrue(shown(a, "levelFinish_manual"));
		assertTrue(shown(a, "levelFinish_Success"));
		assertEquals(R.drawable("jiesuan_mingci1"), drawable(view(a, "levelFinish_Rank")));
		assertEquals(R.drawable("jiesuan_sanxingjiangli"), drawable(view(a, "levelFinish_StarRank")));
		assertEquals(0, SelectMapConfig.GameCoins);
		assertEquals(30, digits(a, "levelFinish_LevelCoins"));
		assertEquals(reward(SelectMapConfig.THREESTAR_REWARD), digits(a, "levelFinish_starCoins"));

		// The stars land one by one; after the third, the first clearance gift (free) opens.
		idleFor(2000);
		assertTrue(shown(a, "levelFinish_Star3"));
		Dialog gift = dialog();
		assertNotNull("no clearance gift", gift);
		assertTrue(gift.isShowing());
		int before = save().getMoney();
		click(gift, "btn");
		assertFalse(gift.isShowing());
		assertEquals(before + 500, save().getMoney());
		assertEquals("领取成功！", toast());
	}

	@Test
	public void worseFinishKeepsTheBestStarsAndTimeAndGivesNoStamina() throws Exception {
		appUpOnMap(1);
		RaceActivity a = startRace();
		save().setMaxLevel(4);
		save().setLevelStars(0, 3);
		save().setFinishBestTime(0, 30000);
		stamina(50);
		int money = save().getMoney();

		finish(3, 52000, 12);

		assertEquals(3, save().getLevelStars(0));
		assertEquals(30000L, (long) save().getFinishBestTime(0));
		assertEquals(4, save().getMaxLevel());
		assertEquals(money + 12 + reward(SelectMapConfig.ONESTAR_REWARD), save().getMoney());
		assertEquals(50, save().getNowTili());
		assertFalse(shown(a, "levelFinish_manual"));
		assertEquals(R.drawable("jiesuan_mingci3"), drawable(view(a, "levelFinish_Rank")));
		assertEquals(R.drawable("jiesuan_yixingjiangli"), drawable(view(a, "levelFinish_StarRank")));
	}

	@Test
	public void lossPaysRaceCoinsOnlyButAFasterTimeIsStillTheBest() throws Exception {
		appUpOnMap(1);
		RaceActivity a = startRace();
		save().setFinishBestTime(0, 30000);
		int money = save().getMoney();
		int maxLevel = save().getMaxLevel();

		finish(5, 28000, 7);

		assertTrue(shown(a, "levelFinish_Failure"));
		assertFalse(shown(a, "levelFinish_Success"));
		assertEquals(maxLevel, save().getMaxLevel());
		assertEquals(0, save().getLevelStars(0));
		assertEquals(money + 7, save().getMoney());
		assertEquals(28000L, (long) save().getFinishBestTime(0));
		assertEquals(R.drawable("jiesuan_mingci5"), drawable(view(a, "levelFinish_Rank")));
	}

	@Test
	public void nextLevelLeavesTheRaceForTheDriverScreen() throws Exception {
		appUpOnMap(1);
		RaceActivity a = startRace();
		finish(2, 45000, 0);

		click(a, "levelFinish_NextLevel");

		started(a, SelectPlayer.class);
		assertTrue(a.isFinishing());
		assertFalse(FinishNormal.gameStateFinish);
	}

	@Test
	public void replayWithoutStaminaOffersStaminaAndStaysOnTheResult() throws Exception {
		appUpOnMap(1);
		RaceActivity a = startRace();
		stamina(5);
		finish(1, 45000, 0);
		idleFor(2000);
		int tili = save().getNowTili();
		View replay = view(a, "levelFinish_Replay");

		replay.performClick();
		idleFor(48);

		assertEquals(tili, save().getNowTili());
		assertNotNull(a.findViewById(R.id("levelFinish_Replay")));
		assertTrue(FinishNormal.gameStateFinish);
		assertEquals("体力不足，购买体力！", toast());
	}
}
