/*
 * Robolectric tests that load a race on level 1 and drive it through its HUD, sensors and dialogs.
 * The two shadows give SurfaceView and GLSurfaceView a holder whose canvas is a small bitmap, and
 * they report the surface as created when the view attaches, so the countdown and game view draw
 * without a real display. The @Before method registers an accelerometer and prepares map 1. go()
 * then starts the activity and blocks until the HUD is ready and the race state reaches START.
 * steer() turns the player's heading and the road or a pickup ahead into a tilt angle, and drive()
 * runs it on every poll of a wait condition. Private race state, such as mState, is read through
 * the base class's reflective field helper.
 */
package com.belletra.jsbc.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.context.GameController;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.RaceTestBase;
import com.belletra.jsbc.config.SelectMapConfig;
import com.belletra.jsbc.play.CarEffectSystem;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.WayPointSystem;
import com.belletra.jsbc.play.buff.Buff;
import com.belletra.jsbc.play.components.ComBuff;
import com.belletra.jsbc.play.components.ComController;
import com.belletra.jsbc.play.components.ComRandom;
import com.belletra.jsbc.play.components.ComScore;
import com.belletra.jsbc.play.components.ComWayPoint;
import com.belletra.jsbc.play.normalrace.NormalRaceData;
import com.belletra.jsbc.view2d.dialog.Loading;
import com.belletra.jsbc.view2d.dialog.MyDialogGamePause;
import com.belletra.jsbc.view2d.dialog.Time_limited_buying_independent;
import com.belletra.jsbc.view2d.game.GameViewManager;
import com.belletra.jsbc.view2d.game.Start;
import com.belletra.jsbc.view2d.selectcar.SelectPlayer;
import com.belletra.jsbc.view2d.util.LocalDB;
import com.belletra.jsbc.view2d.util.R;
import com.threed.jpct.SimpleVector;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Race load, normal race, items and pause, on level 1 as a returning player (the
 * in-race tutorial seen). The player steers by tilting the phone toward the road ahead, as a player
 * watching the screen would; the countdown draws on its surface as on a device.
 */
@Config(shadows = { RaceTest.DrawnSurface.class, RaceTest.DrawnGLSurface.class })
public class RaceTest extends RaceTestBase {

	/** A surface that exists once its view is attached and can be drawn on. */
	@Implements(SurfaceView.class)
	public static class DrawnSurface extends ShadowSurfaceView {
		/**
		 * lockCanvas builds a new 8x8 ARGB bitmap on each call, so drawing code always gets a
		 * canvas, and nothing it draws is kept.
		 */
		private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				return new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
			}
		};

		/**
		 * Each call returns the same holder, so the callbacks the view registers on it are the
		 * ones onAttachedToWindow later notifies.
		 */
		@Override
		@Implementation
		protected SurfaceHolder getHolder() {
			return holder;
		}

		@Override
		@Implementation
		protected void onAttachedToWindow() {
			// Only callbacks added before attachment are told the surface exists; one added
			// afterwards gets no surfaceCreated call.
			for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
				cb.surfaceCreated(holder);
			}
		}
	}

	/** The game view gets the same surface; it has no GL thread. */
	@Implements(GLSurfaceView.class)
	public static class DrawnGLSurface extends DrawnSurface {
		/**
		 * Empty on purpose: these shadows start no GL thread, so pausing or resuming the game view
		 * has nothing to stop or restart.
		 */
		@Implementation
		protected void onPause() {
		}

		@Implementation
		protected void onResume() {
		}
	}

	// Set by go() or openRace(), and it must be set before countdown() or steering runs.
	private RaceActivity activity;
	// Assigned only once GameViewManager reports the HUD ready, inside countdown() or the load
	// test.
	private Race race;
	private Sensor accelerometer;

	@Before
	public void levelOne() {
		// The shadow SensorManager needs this accelerometer registered, or the activity has no
		// sensor to listen to and tilt() reaches no listener.
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).addSensor(accelerometer);
		appUpOnMap(1);
		// Stores the flag that marks the in-race tutorial as already seen, so no tip appears over
		// the race.
		LocalDB.saveData("NormalRaceLayout_tip_FirstEnter", "1");
	}

	/** Waits for the HUD, then for the countdown to start the race. */
	private void countdown() throws Exception {
		// Waits up to 30 s for the HUD, and only then fetches the race, which may not exist before
		// the first frame.
		assertTrue("HUD", waitFor(new Condition() {
			public boolean holds() {
				return GameViewManager.isOk();
			}
		}, 30000));
		race = race(activity);
		// Allows up to 20 s for the 3-2-1 countdown to move the state from READY to START.
		assertTrue("countdown", waitFor(new Condition() {
			public boolean holds() throws Exception {
				return state() == Race.State.START;
			}
		}, 20000));
	}

	private void go() throws Exception {
		activity = startRace();
		countdown();
	}

	private Race.State state() throws Exception {
		// Reads the private mState field by reflection, so renaming that field breaks every test
		// that uses state().
		return (Race.State) field(race, "mState");
	}

	private static Object com(GameEntity car, Component.ComponentType type) {
		return car.getComponent(type);
	}

	private GameEntity player() {
		return race.getRaceData().playerCar;
	}

	/**
	 * Tilts the phone toward the road 150 units ahead, or toward a coin, mystery box or acceleration
	 * strip just ahead, as a player would.
	 */
	private void steer() {
		ComModel3D m = (ComModel3D) com(player(), Component.ComponentType.MODEL3D);
		ComWayPoint w = (ComWayPoint) com(player(), Component.ComponentType.WAYPOINT);
		// Until the car has been placed on the waypoint path, index and ratio mean nothing, so the
		// last tilt is left as it was.
		if (!w.located) {
			return;
		}
		SimpleVector pos = m.position();
		SimpleVector h = m.heading();
		// The default target is the point 150 units farther along the waypoint path from the car's
		// current index and ratio.
		SimpleVector t = WayPointSystem.pointAhead(race.getRaceData().wayPoints, w.index, w.ratio, 150, null);
		for (NormalRaceData.Obstacle o : race.getRaceData().obstacles) {
			// Only visible obstacles that are not cars are considered: coins, boxes and strips.
			// Among those that pass the test below, the last one in the list wins, not the
			// nearest.
			if (!"car".equals(o.type) && o.object.getVisibility()) {
				SimpleVector d = o.object.getTransformedCenter().calcSub(pos);
				// along is the forward distance: the xz dot product of the heading with the offset
				// to the obstacle. The term in the next line is the sideways offset.
				float along = h.x * d.x + h.z * d.z;
				// The obstacle must lie 20 to 300 units ahead and within a cone of half-width
				// atan(0.5), about 26.6 degrees. For example, along 100 with side 40 is taken,
				// while side 60 is not.
				if (along > 20 && along < 300 && Math.abs(h.z * d.x - h.x * d.z) < along * 0.5f) {
					t = o.object.getTransformedCenter();
				}
			}
		}
		float dx = t.x - pos.x, dz = t.z - pos.z;
		// Signed xz angle from the heading to the target, as atan2(cross, dot). A target straight
		// ahead gives 0.
		double deg = Math.toDegrees(Math.atan2(h.z * dx - h.x * dz, h.x * dx + h.z * dz));
		// The gain is 3, clamped to ±35 degrees. An angle of 10 degrees becomes a tilt of -30, and
		// 20 degrees would be -60, so it is clamped to -35.
		tilt(Math.max(-35, Math.min(35, -deg * 3)));
	}

	/** Tilts the phone by deg degrees (negative turns left). */
	private void tilt(double deg) {
		SensorManager sm = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		// Gravity is split between y, as 10·sin(deg), and z, fixed at 9.8. A 30-degree tilt sends
		// y = 5, and 0 degrees sends y = 0 for driving straight.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { 0, (float) (10 * Math.sin(Math.toRadians(deg))), 9.8f })
				.setTimestamp(System.nanoTime()).build());
	}

	/** Drives until c holds. */
	private boolean drive(final Condition c, long ms) throws InterruptedException {
		return waitFor(new Condition() {
			public boolean holds() throws Exception {
				// The car is steered again on every poll before the caller's condition is checked,
				// so steering tracks the car as it moves.
				steer();
				return c.holds();
			}
		}, ms);
	}

	private void touch(View v, int action, float x) {
		long t = SystemClock.uptimeMillis();
		// The event is placed at y = 100 with meta state 0. Only x and the action vary, and it is
		// recycled after dispatch because obtain() takes it from a pool.
		MotionEvent e = MotionEvent.obtain(t, t, action, x, 100, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	private View hud(String id) {
		return view(activity, id);
	}

	/** Loading, game view in view_3d, HUD on the first frame, 3-2-1-go starts the race. */
	@Test
	public void raceLoadsAndCountdownStartsIt() throws Exception {
		activity = openRace();
		Dialog loading = dialog();
		assertTrue(loading instanceof Loading);
		assertTrue(loading.isShowing());
		ViewGroup view3d = (ViewGroup) hud("view_3d");
		// The game's own view must be the first child of view_3d, which shows it was attached
		// where the layout expects.
		assertSame(activity.getGame().getView(), view3d.getChildAt(0));

		assertTrue(waitFor(new Condition() {
			public boolean holds() {
				return GameViewManager.isOk();
			}
		}, 30000));
		race = race(activity);
		assertFalse(loading.isShowing());
		// Waypoint 10's x is checked to 0.01 against -261.9, so a change in how curve points are
		// built shows up here.
		assertEquals("a curve point stays on the curve", -261.9f, race.getRaceData().wayPoints[10].getWayPoint().x, 0.01f);
		assertTrue(shown(activity, "game_speed"));
		View start = ((ViewGroup) hud("game_start")).getChildAt(0);
		assertTrue(start instanceof Start);
		assertEquals(Race.State.READY, state());
		assertFalse("controls wait for the countdown", hud("game_gravity").isEnabled());

		countdown();
		assertEquals(View.INVISIBLE, start.getVisibility());
		assertTrue(hud("game_gravity").isEnabled());
		assertTrue(hud("game_pause").isEnabled());
	}

	/**
	 * Touch steering after the mode switch, then tilting round the lap: NPCs follow the road,
	 * coins, a mystery box and a strip are taken, the HUD shows laps, rank and minimap, and the race
	 * ends at the last lap.
	 */
	@Test
	public void normalRaceIsSteeredToTheLastLap() throws Exception {
		consoleSwitch("mAllRaceToCircle_1");
		// Mode 0 is set before the race starts. The first touch on game_gravity switches it to 1
		// (touch steering), and the second switches it back.
		save().OperationMode = 0;
		go();
		final ComMove move = (ComMove) com(player(), Component.ComponentType.MOVE);
		ComController ctrl = (ComController) com(player(), Component.ComponentType.CONTROLLER);
		assertTrue("one lap on the HUD", waitFor(new Condition() {
			public boolean holds() {
				// Checked by comparing drawable ids, so the lap digit must come from exactly this
				// resource.
				return drawable(hud("CircleNum2")) == R.drawable("youxi_quanshu1");
			}
		}, 3000));

		touch(hud("game_gravity"), MotionEvent.ACTION_DOWN, 1);
		assertEquals(1, save().OperationMode);
		View game = activity.getGame().getView();
		touch(game, MotionEvent.ACTION_DOWN, 1);
		assertTrue(waitFor(new Condition() {
			public boolean holds() {
				return move.turnState == 1;
			}
		}, 2000));
		assertEquals(1, ctrl.controlType);
		tilt(30);
		// In touch mode the accelerometer is ignored, so a 30-degree tilt leaves the left turn
		// from the held touch in place.
		assertEquals("tilt ignored in touch mode", 1, move.turnState);
		touch(game, MotionEvent.ACTION_UP, 1);
		touch(hud("game_gravity"), MotionEvent.ACTION_DOWN, 1);
		assertTrue(waitFor(new Condition() {
			public boolean holds() {
				return move.turnState == 0;
			}
		}, 2000));
		assertEquals(0, ctrl.controlType);

		final ComBuff buff = (ComBuff) com(player(), Component.ComponentType.BUFF);
		// These one-element arrays let the anonymous condition keep a running OR or maximum,
		// because a boost, box or lit ring seen mid-race may be gone by the finish.
		final boolean[] boosted = new boolean[1];
		final long[] coins = new long[1];
		final int[] box = new int[1];
		final boolean[] boxShown = new boolean[1];
		assertTrue("race not finished", drive(new Condition() {
			public boolean holds() throws Exception {
				boosted[0] |= buff.hasBuff(Buff.BuffType.SPEED);
				coins[0] = Math.max(coins[0], SelectMapConfig.GameCoins);
				box[0] = Math.max(box[0], SelectMapConfig.what_msg);
				View ring = activity.findViewById(R.id("lt_click_what_quan"));
				boxShown[0] |= ring != null && ring.getVisibility() == View.VISIBLE;
				return state() == Race.State.FINISHING;
			}
		}, 60000));
		assertTrue("strip boost", boosted[0]);
		assertTrue("coins", coins[0] > 0);
		assertNotEquals("mystery box", 0, box[0]);
		assertTrue("mystery button lit", boxShown[0]);
		assertEquals(1, ((ComScore) com(player(), Component.ComponentType.SCORE)).getCircle());
		for (GameEntity npc : race.getRaceData().npcCars) {
			float d = ((ComWayPoint) com(npc, Component.ComponentType.WAYPOINT)).distance;
			// Every NPC has to have covered more than 3000 waypoint units, which fails if any NPC
			// got stuck on a corner.
			assertTrue("npc round the corners: " + d, d > 3000);
		}
		// The rank is read at FINISHING and must match what the result screen later reports.
		final int rank = ((ComScore) com(player(), Component.ComponentType.SCORE)).ranking;
		assertTrue(waitFor(new Condition() {
			public boolean holds() {
				return GameViewManager.isOk() && activity.findViewById(R.id("levelFinish_Replay")) != null;
			}
		}, 10000));
		assertEquals(rank, GameViewManager.getInstance().getRanking());
	}

	/** Each item from the HUD is spent, cools down and acts; with none left the offer stays unpaid. */
	@Test
	public void itemsAreUsedFromTheHud() throws Exception {
		// Each item starts at 2, so one use must leave 1, and the counts show that each click
		// spent exactly one.
		save().setItemMissile(2);
		save().setItemSpeedUp(2);
		save().setItemDefense(2);
		save().setItemBig(2);
		save().setItemCitie(2, false);
		go();
		final ComBuff buff = (ComBuff) com(player(), Component.ComponentType.BUFF);
		for (GameEntity npc : race.getRaceData().npcCars) {
			((ComRandom) com(npc, Component.ComponentType.RANDOM)).triggleRate = 0; // no NPC shields
		}
		final ComScore score = (ComScore) com(player(), Component.ComponentType.SCORE);
		assertTrue("the car one place ahead in sight", drive(new Condition() {
			public boolean holds() {
				ComModel3D m = (ComModel3D) com(player(), Component.ComponentType.MODEL3D);
				for (GameEntity npc : race.getRaceData().npcCars) {
					// Only the NPC ranked one place ahead is checked: it must be within 1200 units
					// and under 90 degrees off the heading. If the player leads, no NPC matches
					// and the wait keeps going.
					if (((ComScore) com(npc, Component.ComponentType.SCORE)).ranking == score.ranking - 1) {
						SimpleVector d = ((ComModel3D) com(npc, Component.ComponentType.MODEL3D)).position().calcSub(m.position());
						return d.length() < 1200 && m.heading().calcAngleFast(d) < Math.PI / 2;
					}
				}
				return false;
			}
		}, 20000));

		click(activity, "lt_click_missile");
		assertEquals(1, save().getItemMissile());
		assertTrue("the car ahead is hit", waitFor(new Condition() {
			public boolean holds() {
				return race.getRaceContext().mTaskInfo.mMissileHidCounts > 0;
			}
		}, 8000));

		click(activity, "lt_click_speed");
		assertEquals(1, save().getItemSpeedUp());
		assertFalse(SelectMapConfig.CanUseJiaSu);
		assertTrue("speed buff", waitFor(new Condition() {
			public boolean holds() {
				return buff.hasBuff(Buff.BuffType.SPEED);
			}
		}, 3000));
		// While CanUseJiaSu is false the speed item is cooling down, so this second click spends
		// nothing.
		click(activity, "lt_click_speed");
		assertEquals("cooling down", 1, save().getItemSpeedUp());

		click(activity, "lt_click_defense");
		assertEquals(1, save().getItemDefense());
		assertTrue("shield", waitFor(new Condition() {
			public boolean holds() {
				return buff.hasBuff(Buff.BuffType.DEFENSE);
			}
		}, 3000));

		click(activity, "lt_click_citie");
		assertEquals(1, save().getItemCitie());
		assertTrue(CarEffectSystem.isCitieState);

		click(activity, "lt_click_big");
		assertEquals(1, save().getItemBig());
		assertTrue("bubbles", waitFor(new Condition() {
			public boolean holds() {
				for (GameEntity npc : race.getRaceData().npcCars) {
					// Waits until every NPC shows the big-item effect, because a single NPC left
					// at 0 returns false.
					if (((com.belletra.jsbc.play.components.ComEffect) com(npc, Component.ComponentType.EFFECT)).showBigItemEffect == 0) {
						return false;
					}
				}
				return true;
			}
		}, 3000));

		// Up to 12 s for the speed cooldown to lift, so a third use can bring the count to 0.
		assertTrue("cooldown over", waitFor(new Condition() {
			public boolean holds() {
				return SelectMapConfig.CanUseJiaSu;
			}
		}, 12000));
		click(activity, "lt_click_speed");
		assertEquals(0, save().getItemSpeedUp());

		// With no speed items left, the click opens the time-limited offer and pauses the game.
		// Pressing its button here leaves the count at 0.
		click(activity, "lt_click_speed");
		Dialog offer = dialog();
		assertTrue(offer instanceof Time_limited_buying_independent);
		assertEquals(GameController.GameState.PAUSE, activity.getGameContext().getGameController().getGameState());
		offer.findViewById(R.id("btn")).performClick();
		idleFor(100);
		assertEquals(0, save().getItemSpeedUp());
	}

	/** Back key, resume, pause button, restart with a new countdown, background, exit. */
	@Test
	public void pauseMenu() throws Exception {
		// every sound is a one-minute clip
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			// Each data source reports 60000 ms and no preparation delay, so the music stays in a
			// playing state that pause and resume can be checked against.
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(60000, 0);
			}
		});
		go();
		final GameController game = activity.getGameContext().getGameController();
		MediaPlayer music = (MediaPlayer) field(AudioPlayer.getSingleton(), "mPlayer");
		assertTrue(music.isPlaying());
		activity.onBackPressed();
		idleFor(50);
		assertEquals(GameController.GameState.PAUSE, game.getGameState());
		assertFalse(music.isPlaying());
		Dialog pause = dialog();
		assertTrue(pause instanceof MyDialogGamePause);
		assertTrue(pause.isShowing());
		// Race time must stay frozen over a 300 ms sleep while paused, and rise again after
		// Continue.
		final long frozen = race.getRaceContext().mRaceTime;
		Thread.sleep(300);
		assertEquals(frozen, race.getRaceContext().mRaceTime);

		click(pause, "gamePause_Continue");
		assertFalse(pause.isShowing());
		assertTrue(music.isPlaying());
		assertTrue(waitFor(new Condition() {
			public boolean holds() {
				return race.getRaceContext().mRaceTime > frozen;
			}
		}, 3000));

		touch(hud("game_pause"), MotionEvent.ACTION_DOWN, 1);
		idleFor(50);
		assertEquals(GameController.GameState.PAUSE, game.getGameState());
		assertTrue(pause.isShowing());
		// The energy value from getNowTili is read before Replay, because a restart must cost some
		// of it.
		int tili = save().getNowTili(false);
		click(pause, "gamePause_Replay");
		// Replay resets the state to READY and the race time to 0 while the game keeps RUNNING, so
		// a new countdown follows.
		assertEquals(Race.State.READY, state());
		assertEquals(0, race.getRaceContext().mRaceTime);
		assertEquals(GameController.GameState.RUNNING, game.getGameState());
		assertTrue(save().getNowTili(false) < tili);
		assertTrue("countdown again", waitFor(new Condition() {
			public boolean holds() throws Exception {
				return state() == Race.State.START;
			}
		}, 20000));

		// Sending the activity to the background pauses the game and the music and brings up the
		// pause dialog, just as the back key does.
		raceController.pause();
		assertEquals(GameController.GameState.PAUSE, game.getGameState());
		assertFalse(((MediaPlayer) field(AudioPlayer.getSingleton(), "mPlayer")).isPlaying());
		assertTrue(pause.isShowing());
		raceController.resume();
		click(pause, "gamePause_Home");
		assertTrue(activity.isFinishing());
		started(activity, SelectPlayer.class);
		endRace();
		// After Home and the race's end, no broadcast receiver may remain registered with the
		// application.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
	}
}
