/*
 * Covers the map screen and stamina. mapSelect walks from the menu through the driver and car
 * screens by clicking next on each, and builds the map screen from the intent the car screen
 * started, so the driver and car chosen in the save carry over. One test checks the level lock,
 * the briefing's item shop, the stamina gate and the gameData of the started race. The other
 * checks regeneration arithmetic, the unpaid stamina purchase, and that timers stop with their
 * dialog or screen.
 */
package com.belletra.jsbc.view2d.selectmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belletra.jsbc.AppTestBase;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.main.RaceActivity;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.data.GameData;
import com.belletra.jsbc.view2d.dialog.BuyManual;
import com.belletra.jsbc.view2d.dialog.LackOfCoin;
import com.belletra.jsbc.view2d.dialog.SelectMapTip;
import com.belletra.jsbc.view2d.selectcar.SelectCar;
import com.belletra.jsbc.view2d.selectcar.SelectPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Map select and stamina. */
public class SelectMapTest extends AppTestBase {

	/** Menu -> driver -> car -> map, keeping the chosen driver and car. */
	private static ActivityController<SelectMap> mapSelect(MainActivity menu) {
		click(menu, "start_game");
		SelectPlayer p = next(menu, SelectPlayer.class);
		click(p, "next");
		SelectCar c = next(p, SelectCar.class);
		click(c, "next");
		// A started activity is only recorded, so the map screen is built and set up from that
		// intent; idle lets its posted work run.
		ActivityController<SelectMap> m = Robolectric.buildActivity(SelectMap.class, started(c, SelectMap.class)).setup();
		idle();
		return m;
	}

	/** Locked level refused, briefing with item shop, stamina check, start with the chosen race. */
	@Test
	public void mapSelectStartsChosenRace() {
		MainActivity menu = startApp();
		save().setMaxLevel(2); // levels 1-2 cleared, 3 is next
		save().car.add(4);
		save().CAR_ID = 4;
		// The chosen car is owned and has two test drives set; starting the race spends one.
		save().setCar5TestDrive(2);
		save().player.add(2);
		save().PLAYER_ID = 2;
		SelectMap m = mapSelect(menu).get();

		click(m, "level4_btn");
		assertEquals("关卡未解锁！请先完成第3关!", toast());
		assertFalse(dialog() instanceof SelectMapTip);

		click(m, "level3_btn");
		Dialog tip = dialog();
		assertTrue(tip instanceof SelectMapTip);
		assertTrue("recommended car owned: item shop", shown(tip, "pannelRight_goods"));
		click(tip, "goods2_bg"); // 5 speed-ups for 6000 coins, the player has 1000
		assertTrue(dialog() instanceof LackOfCoin);
		assertEquals(3, save().getItemSpeedUp());
		save().setMoney(7000);
		// With 7000 the purchase goes through: 6000 spent, speed-ups 3 to 8.
		click(tip, "goods2_bg");
		assertEquals(8, save().getItemSpeedUp());
		assertEquals(1000, save().getMoney());

		save().setlastAddTiliTime(System.currentTimeMillis());
		// 10 stamina is below the start cost, so the buy-stamina dialog opens over the briefing
		// and no race starts.
		save().setNowTili(10);
		click(tip, "btn_startGame");
		assertTrue(dialog() instanceof BuyManual);
		assertTrue(tip.isShowing());
		assertNull(shadowOf(m).getNextStartedActivity());

		save().setNowTili(100);
		click(tip, "btn_startGame");
		GameData data = started(m, RaceActivity.class).getParcelableExtra("gameData");
		assertEquals(3, data.mapId);
		assertEquals(Race.RaceType.ELIMINATE, data.raceType);
		assertEquals(4, data.carId);
		assertEquals("stage and driver stay in the save the race reads", 1, save().MAP_ID_INDEX);
		assertEquals(2, save().PLAYER_ID);
		// The start costs 20 stamina: 100 to 80.
		assertEquals(80, save().getNowTili(false));
		assertEquals("a test drive is used", 1, save().getCar5TestDrive());
		assertTrue(m.isFinishing());
	}

	/** 10 stamina every 5 minutes up to 100, shown by the screen's refresh; buying stays unpaid. */
	@Test
	public void staminaRegeneratesAndBuyingStaysUnpaid() {
		ActivityController<SelectMap> screen = mapSelect(startApp());
		SelectMap m = screen.get();
		long now = System.currentTimeMillis();
		save().setNowTili(50);
		// Regain runs in 5-minute (300000 ms) periods of 10; 240000 ms is less than one period, so
		// nothing is added.
		save().setlastAddTiliTime(now - 240000);
		idleFor(1000);
		assertEquals(50, save().getNowTili(false));
		// 960000 ms holds three whole periods (900000 ms): 50 + 30 = 80. The clock moves to now -
		// 960000 + 900000 = now - 60000, keeping the leftover minute.
		save().setlastAddTiliTime(now - 960000);
		idleFor(1000);
		assertEquals("three whole periods away", 80, save().getNowTili(false));
		assertEquals("the clock moves on by the three periods", now - 60000, save().getlastAddTiliTime());
		idleFor(1000);
		assertEquals(80, save().getNowTili(false));
		save().setNowTili(95);
		// Just over one period: 95 + 10 is capped at 100.
		save().setlastAddTiliTime(now - 300001);
		idleFor(1000);
		assertEquals(100, save().getNowTili(false));

		save().setNowTili(60);
		click(m, "buy_energy_btn");
		Dialog buy = dialog();
		assertTrue(buy instanceof BuyManual);
		// Both purchase buttons leave stamina and the unlimited flag unchanged, and the dialog
		// stays open.
		click(buy, "buy_manual_btn1");
		click(buy, "buy_manual_btn2");
		assertEquals(60, save().getNowTili(false));
		assertEquals(0, save().getIsMaxTili());
		assertTrue(buy.isShowing());
		click(buy, "form_Close");
		idleFor(1000);
		TextView time = (TextView) view(buy, "buy_manual_time");
		String closedAt = time.getText().toString();
		// Moving the clock would change the remaining time shown by a dialog whose clock still
		// ran.
		save().setlastAddTiliTime(now - 120000);
		idleFor(2000);
		assertEquals("a closed dialog stops its clock", closedAt, time.getText().toString());

		// With unlimited stamina the buy button only shows a toast, and even 0 stamina counts as
		// enough.
		save().setIsMaxTili(1);
		click(m, "buy_energy_btn");
		assertEquals("已经拥有无限体力，无需购买！", toast());
		save().setNowTili(0);
		assertTrue(BuyManual.haveEnoughManual(false));

		// The refresh replaces the digit images, so finding the same child object after 1.5 s
		// shows that destroying the screen stopped it.
		View shownDigit = ((ViewGroup) view(m, "buy_energy_num")).getChildAt(0);
		screen.pause().stop().destroy();
		idleFor(1500);
		assertSame("a left screen stops its refresh", shownDigit, ((ViewGroup) view(m, "buy_energy_num")).getChildAt(0));
	}
}
