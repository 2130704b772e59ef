/*
 * Exercises the driver and car screens, the 7-day login reward and the daily tasks. It clicks
 * views by their id names and checks the save, the shared preferences and the dialog that opens.
 * Unlocks that cost coins or diamonds grant at once and deduct the price. Buttons for real money,
 * a paid full upgrade among them, leave everything unchanged. Restarts through newProcess check
 * what was already written to storage. timerTicksQueued counts pending countdown ticks by walking
 * the main looper's private message list.
 */
package com.belletra.jsbc.view2d.selectcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.View;
import android.view.ViewGroup;

import com.belletra.jsbc.AppTestBase;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.main.RaceActivity;
import com.belletra.jsbc.play.data.GameData;
import com.belletra.jsbc.view2d.dialog.BuySuccess;
import com.belletra.jsbc.view2d.dialog.EveryDay_task;
import com.belletra.jsbc.view2d.dialog.LackOfCoin;
import com.belletra.jsbc.view2d.dialog.LackOfCoin_unlock;
import com.belletra.jsbc.view2d.dialog.Reward7Day;
import com.belletra.jsbc.view2d.dialog.Tip_buy_player_car;
import com.belletra.jsbc.view2d.selectmap.SelectMap;
import com.belletra.jsbc.view2d.util.R;
import com.belletra.jsbc.view2d.util.Timer;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Driver select, car select, 7-day reward, daily tasks. */
public class SelectPlayerAndCarTest extends AppTestBase {

	/** Browse, unlock with coins or diamonds, lack-of-coin prompts, upgrade; money-only stays locked. */
	@Test
	public void driverSelectUnlocksAndUpgrades() throws Exception {
		SelectPlayer p = driverSelect();
		assertFalse(shown(p, "unlock"));
		turn(p, "right"); // driver 1: 20000 coins, the player has 1000
		assertTrue(shown(p, "unlock") && shown(p, "unlock_coin"));
		assertEquals("only an owned driver is chosen", 0, save().PLAYER_ID);

		// Next on a locked driver opens the unlock offer instead of the car screen, and its buy
		// button grants nothing. Closing the offer turns the screen back to the owned driver, so
		// the next turn lands on driver 1 again.
		click(p, "next");
		Dialog offer = dialog();
		assertTrue(offer instanceof LackOfCoin_unlock);
		click(offer, "btn_buy");
		assertFalse(save().player.contains(1));
		click(offer, "form_Close");
		assertFalse("back on the owned driver", shown(p, "unlock"));

		turn(p, "right");
		click(p, "unlock_coin_btn");
		assertTrue(dialog() instanceof LackOfCoin);
		// 25000 less the 20000 price leaves the 5000 checked below, and the bought driver becomes
		// the chosen one.
		save().setMoney(25000);
		click(p, "unlock_coin_btn");
		assertTrue(save().player.contains(1));
		assertEquals(1, save().PLAYER_ID);
		assertEquals(5000, save().getMoney());
		assertTrue(dialog() instanceof BuySuccess);

		// The first upgrade of driver 1 costs 800: 5000 to 4200.
		click(p, "upgrade_btn");
		assertEquals(1, save().getPlayerLevel(1));
		assertEquals(4200, save().getMoney());

		turn(p, "right"); // driver 2: real money only
		assertTrue(shown(p, "unlock_money"));
		click(p, "unlock_money_btn");
		assertFalse(save().player.contains(2));

		turn(p, "right"); // driver 3: 100 diamonds
		save().setZuan(120);
		click(p, "unlock_diamond_btn");
		assertTrue(save().player.contains(3));
		assertEquals(20, save().getZuan());
		// The top-level upgrade costs real money, so the level stays at 0.
		click(p, "fullLevel_btn"); // paid upgrade to the top level
		assertEquals(0, save().getPlayerLevel(3));

		click(p, "next");
		started(p, SelectCar.class);
	}

	/** The same for cars, an upgrade kept over a restart; a car with test drives spends one per race started. */
	@Test
	public void carSelectUnlocksAndTestDrives() throws Exception {
		MainActivity menu = startApp();
		save().setMoney(50000);
		save().setZuan(100);
		save().car.add(6);
		save().setCar7TestDrive(1);
		click(menu, "start_game");
		SelectPlayer p = next(menu, SelectPlayer.class);
		view(p, "next").performClick(); // the car screen opens before the countdown ticks again
		SelectCar c = next(p, SelectCar.class);
		// Counted right after the car screen opens, to show that only one countdown is left
		// ticking across both screens.
		assertEquals("one countdown ticking", 1, timerTicksQueued());

		turn(c, "right"); // car 1: 40000 coins, affordable
		click(c, "next");
		Dialog ask = dialog();
		assertTrue(ask instanceof Tip_buy_player_car);
		// Buying at the prompt deducts 40000 from 50000 and selects the car.
		click(ask, "btn_buy");
		assertTrue(save().car.contains(1));
		assertEquals(1, save().CAR_ID);
		assertEquals(10000, save().getMoney());
		click(c, "upgrade_btn");
		assertEquals(1, save().getCarLevel(1));
		assertEquals(9000, save().getMoney());
		// The save is reloaded from storage; the test then goes on with the same car screen.
		newProcess();
		startApp();
		assertEquals("the upgrade is saved at once", 1, save().getCarLevel(1));

		turn(c, "right"); // car 2: 90 diamonds
		// 100 diamonds less the 90 price leaves 10.
		click(c, "unlock_diamond_btn");
		assertTrue(save().car.contains(2));
		assertEquals(10, save().getZuan());

		turn(c, "right"); // car 3: real money only
		click(c, "unlock_money_btn");
		assertFalse(save().car.contains(3));

		turn(c, "right"); // car 4: 200000 coins
		click(c, "unlock_coin_btn");
		assertTrue(dialog() instanceof LackOfCoin);
		assertFalse(save().car.contains(4));

		turn(c, "right"); // car 5: real money, at a discount
		assertTrue(shown(c, "unlock__zhe8"));
		// Index 6 is owned on test drives, so turning onto it selects it without a purchase.
		turn(c, "right"); // car 7, owned on test drives
		assertEquals(6, save().CAR_ID);
		click(c, "next");
		SelectMap m = next(c, SelectMap.class);
		click(m, "level1_btn");
		// Starting the race carries car 6 in the gameData extra and spends its one test drive.
		click(dialog(), "btn_startGame");
		GameData data = started(m, RaceActivity.class).getParcelableExtra("gameData");
		assertEquals(6, data.carId);
		assertEquals(0, save().getCar7TestDrive());

		// A car screen opened from a race with a suggested car shows that car's tip picture but
		// keeps the chosen car.
		Intent fromRace = new Intent(m, SelectCar.class).putExtra("from", "race").putExtra("type", "normal")
				.putExtra("suggest", "5");
		c = Robolectric.buildActivity(SelectCar.class, fromRace).setup().get();
		assertEquals("the suggested car is shown", R.drawable("xuanren_weizhi11"), drawable(view(c, "showingTipPic")));
		assertEquals(6, save().CAR_ID);
	}

	/** Ticks of the countdown on the selection screens waiting in the main thread's queue. */
	private static int timerTicksQueued() throws Exception {
		// The countdown's handler is a static field of Timer, so it is read with get(null).
		// mMessages heads the queue's pending list, and next links each message to the following
		// one. The loop counts pending messages whose target is that handler, so it depends on
		// these private framework field names.
		Field handler = Timer.class.getDeclaredField("handler");
		handler.setAccessible(true);
		Field head = MessageQueue.class.getDeclaredField("mMessages");
		head.setAccessible(true);
		Field next = Message.class.getDeclaredField("next");
		next.setAccessible(true);
		int n = 0;
		for (Message m = (Message) head.get(Looper.getMainLooper().getQueue()); m != null; m = (Message) next.get(m)) {
			n += m.getTarget() == handler.get(null) ? 1 : 0;
		}
		return n;
	}

	/** The 7-day reward is claimed once a day and moves on a slot the next day. */
	@Test
	public void sevenDayRewardOncePerDay() {
		SelectPlayer p = driverSelect();
		// Closing without claiming leaves the reward offered on the next visit, while the stored
		// day count stays at 1 rather than counting each visit.
		click(dialog(), "denglu_guanbi");
		p.finish();
		p = driverSelect();
		Dialog reward = dialog();
		assertTrue("offered again until claimed", reward instanceof Reward7Day);
		assertEquals("the day counts once", "1",
				p.getSharedPreferences("reward7day", Context.MODE_PRIVATE).getString("ContinueDay", null));
		assertTrue(shown(reward, "day1select"));
		// A second claim click pays nothing more: 1000 plus 2000 gives 3000, and the dialog is
		// closed.
		click(reward, "denglu_lingqu");
		click(reward, "denglu_lingqu");
		assertEquals(3000, save().getMoney());
		assertFalse(reward.isShowing());
		p.finish();

		p = driverSelect();
		assertFalse("same day", dialog() instanceof Reward7Day);
		p.finish();

		// Backdating the stored login by 86400000 ms moves it to the previous calendar day. This
		// advances the offer to slot 2 and shades slot 1.
		String yesterday = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date(System.currentTimeMillis() - 86400000L));
		p.getSharedPreferences("reward7day", Context.MODE_PRIVATE).edit().putString("login", yesterday).commit();
		p = driverSelect();
		reward = dialog();
		assertTrue(reward instanceof Reward7Day);
		assertTrue(shown(reward, "day2select") && shown(reward, "day1shade"));
		// The day 2 slot pays in speed-up items, leaving money at 3000.
		click(reward, "denglu_lingqu");
		assertEquals(5, save().getItemSpeedUp());
		assertEquals(3000, save().getMoney());
	}

	/** A won race counts toward today's task; the reward is paid once and kept over a restart. */
	@Test
	public void dailyTasksCountAndPayOut() {
		SelectPlayer p = driverSelect();
		assertEquals("first task: win a race", 0, EveryDay_task.condition[0]);
		click(p, "duty_btn");
		Dialog tasks = dialog();
		assertTrue(tasks instanceof EveryDay_task);
		assertFalse(shown(tasks, "iteam1_btn_state2"));
		View bar = ((ViewGroup) ((ViewGroup) ((ViewGroup) view(tasks, "iteam1_progress")).getChildAt(0)).getChildAt(0)).getChildAt(0);
		final int[] widest = { -1 };
		// A Canvas subclass records the widest destination rectangle of any bitmap the bar draws,
		// so the check below needs no rendered pixels.
		bar.draw(new Canvas() {
			@Override
			public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
				widest[0] = Math.max(widest[0], dst.width());
			}
		});
		assertEquals("the bar's background spans it, though no progress is made", bar.getWidth(), widest[0]);
		tasks.onBackPressed();
		assertFalse("item counts are counted again", EveryDay_task.dialogShowing);

		// What the briefing and the result screen report for a won race-mode level.
		EveryDay_task.setGameType(1);
		EveryDay_task.GamePassStatistics();
		click(p, "duty_btn");
		tasks = dialog();
		assertTrue(shown(tasks, "iteam1_btn_state2"));
		// Claiming pays 800, taking money from 1000 to 1800, and the button moves from state 2 to
		// state 3.
		click(tasks, "iteam1_btn_state2");
		assertEquals(1800, save().getMoney());
		assertTrue(shown(tasks, "iteam1_btn_state3") && !shown(tasks, "iteam1_btn_state2"));
		click(tasks, "form_Close");
		p.finish();

		newProcess();
		p = driverSelect();
		// After the restart money is still 1800, so the reward was neither lost nor paid twice.
		assertEquals(0, EveryDay_task.condition[0]);
		assertEquals("claimed stays claimed today", 2, EveryDay_task.btnState[0]);
		assertEquals(1800, save().getMoney());
	}
}
