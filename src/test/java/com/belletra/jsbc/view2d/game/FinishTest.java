/*
 * Drives the race result screen through its outcomes on map 1. Each test starts a race, hands the
 * HUD a placing, a time and a coin count through finish(), and lets the posted work run. It then
 * checks the save (stars, best time, highest level, money, stamina) and which result views and
 * images are shown. Placing 1 earns three stars, placing 3 one star, and placing 5 shows the
 * failure view. The replay test polls the race's private state by reflection, up to 20 seconds per
 * wait.
 */
package com.belletra.jsbc.view2d.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.belletra.jsbc.RaceTestBase;
import com.belletra.jsbc.config.SelectMapConfig;
import com.belletra.jsbc.main.RaceActivity;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.util.Handler3D;
import com.belletra.jsbc.view2d.selectcar.SelectPlayer;
import com.belletra.jsbc.view2d.util.R;

import org.junit.Test;

/** The result screen FinishNormal that GameViewManager.showFinish shows at the end of a race. */
public class FinishTest extends RaceTestBase {

	/** Stamina {@code n}, with the regain clock just reset so none comes back during the test. */
	private static void stamina(int n) {
		// The clock is reset before the value is written, so no whole regain period has passed
		// when stamina is next read and the count stays exactly n.
		save().setlastAddTiliTime(System.currentTimeMillis());
		save().setNowTili(n);
	}

	/** The number a row of digit images (jiesuan_0..9) shows. */
	private static int digits(RaceActivity a, String id) {
		ViewGroup row = (ViewGroup) view(a, id);
		int n = 0;
		// Matches each child image against jiesuan_0 to jiesuan_9 in turn and builds the number
		// left to right: children showing 3 then 0 give 0*10+3 = 3, then 3*10+0 = 30. An empty row
		// gives 0, and an image that is none of the ten digits fails the assertion once d reaches
		// 10.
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
		// The first entry of a reward table is its coin amount; a non-numeric entry throws
		// NumberFormatException.
		return Integer.parseInt(table[0]);
	}

	/** Replay on the result of a running race: one stamina spent, the HUD back, 3402 resets the race. */
	@Test
	public void replayRestartsTheRace() throws Exception {
		appUpOnMap(1);
		final RaceActivity a = startRace();
		stamina(50);
		final Race race = race(a);
		Handler3D.startRace();
		// Finishing is tested on a running race, so the private mState field is polled until it
		// reads START.
		assertTrue("race not started", waitFor(new Condition() {
			public boolean holds() throws Exception {
				return field(race, "mState") == Race.State.START;
			}
		}, 20000));
		finish(4, 45000, 0);
		assertTrue(FinishNormal.gameStateFinish);

		// Read after the result screen is up, so the comparison below isolates the 20 stamina that
		// the replay click costs.
		int tili = save().getNowTili();
		click(a, "levelFinish_Replay");
		assertTrue("race not reset", waitFor(new Condition() {
			public boolean holds() throws Exception {
				return field(race, "mState") == Race.State.READY;
			}
		}, 20000));
		idleFor(48);
		assertNull(a.findViewById(R.id("levelFinish_Replay")));
		assertEquals(tili - 20, save().getNowTili());
		assertFalse(FinishNormal.gameStateFinish);
	}

	/** What the race hands the HUD at its end (placing, last time), then the result screen. */
	private static void finish(int rank, long time, int coins) {
		// Reports the placing and the last time the way the race does. The race's coin count goes
		// through the shared static, which showFinish sets back to 0 after paying it out.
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

		// Placing 1 on a fresh save gives three stars and raises the highest level from 0 to 1.
		// Money grows by the 30 race coins plus the three-star reward, and stamina goes from 50 to
		// 60.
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
		// The free first-clearance gift adds 500 coins on its button and then closes.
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
		// The save already holds three stars, a 30000 ms best and a higher level, so a third place
		// at 52000 ms must change none of them.
		save().setMaxLevel(4);
		save().setLevelStars(0, 3);
		save().setFinishBestTime(0, 30000);
		stamina(50);
		int money = save().getMoney();

		finish(3, 52000, 12);

		assertEquals(3, save().getLevelStars(0));
		assertEquals(30000L, (long) save().getFinishBestTime(0));
		assertEquals(4, save().getMaxLevel());
		// Third place still pays the one-star reward on top of its 12 coins, though the stored
		// stars stay at three.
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

		// Fifth place is a loss: only the 7 race coins are paid, with no stars or level. Yet 28000
		// ms beats the stored 30000 ms and replaces it.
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

		// With 5 stamina, below the 20 a replay costs, nothing is spent and the result views stay.
		assertEquals(tili, save().getNowTili());
		assertNotNull(a.findViewById(R.id("levelFinish_Replay")));
		assertTrue(FinishNormal.gameStateFinish);
		assertEquals("体力不足，购买体力！", toast());
	}
}
