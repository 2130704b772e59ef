package com.belletra.jsbc;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.belletra.f3d.resource.Res;
import com.belletra.jsbc.config.Console;
import com.belletra.jsbc.main.RaceActivity;
import com.belletra.jsbc.main.StaticInit;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.data.GameData;
import com.belletra.jsbc.play.data.RaceDescriptor;
import com.belletra.jsbc.view2d.game.GameViewManager;

import java.lang.reflect.Field;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Host for the race tests: starts RaceActivity with the "gameData" extra that GameData.create makes,
 * as Handler3D.entryGame does, and waits for the race HUD. The race runs in real time on its own
 * thread, so waits poll a condition with a generous bound.
 */
public abstract class RaceTestBase extends AppTestBase {

	protected ActivityController<RaceActivity> raceController;

	/** The app is up (resources, tables, save) and the player picked map {@code map}. */
	protected static void appUpOnMap(int map) {
		Res.init(RuntimeEnvironment.getApplication());
		StaticInit.init(Robolectric.buildActivity(Activity.class).create().get());
		save().MAP_ID = map;
		save().MAP_ID_INDEX = 1;
	}

	/** Opens the race screen for the map picked. */
	protected RaceActivity openRace() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RaceActivity.class);
		intent.putExtra("gameData", GameData.create(RaceDescriptor.RaceMode.SINGLE));
		raceController = Robolectric.buildActivity(RaceActivity.class, intent).setup();
		return raceController.get();
	}

	/** Opens the race screen and waits until the HUD is built. */
	protected RaceActivity startRace() throws InterruptedException {
		openRace();
		assertTrue("race HUD not built", waitFor(new Condition() {
			public boolean holds() {
				return GameViewManager.isOk();
			}
		}, 30000));
		return raceController.get();
	}

	@After
	public void endRace() {
		if (raceController != null) {
			raceController.pause().stop().destroy();
			raceController = null;
		}
	}

	public interface Condition {
		boolean holds() throws Exception;
	}

	/** Idles the main thread in small real-time steps until {@code c} holds or {@code ms} pass. */
	protected static boolean waitFor(Condition c, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (true) {
			idleFor(16);
			try {
				if (c.holds()) {
					return true;
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(20);
		}
	}

	/** The race the running game plays (Game.mScene.mRace). */
	protected static Race race(RaceActivity a) throws Exception {
		Object scene = field(a.getGame(), "mScene");
		return (Race) field(scene, "mRace");
	}

	protected static Object field(Object o, String name) throws Exception {
		Class<?> c = o.getClass();
		while (true) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				c = c.getSuperclass();
				if (c == null) {
					throw e;
				}
			}
		}
	}

	/** Turns on one of Console's debug switches (they are private fields, off in a release). */
	protected static void consoleSwitch(String name) throws Exception {
		Field f = Console.class.getDeclaredField(name);
		f.setAccessible(true);
		f.setBoolean(Console.getInstance(), true);
	}
}
