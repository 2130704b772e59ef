package com.belletra.jsbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;

import com.belletra.jsbc.config.AppConfig;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.main.StaticInit;
import com.belletra.jsbc.view2d.dialog.EveryDay_task;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectcar.SelectPlayer;
import com.belletra.jsbc.view2d.util.R;
import com.joymeng.PaymentSdkV2.PaymentCb;
import com.joymeng.PaymentSdkV2.PaymentJoy;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared host for the screen tests. Every test runs as a fresh install in a fresh process: the
 * runner gives each test method its own class loader, so the game's static singletons start
 * empty, and Robolectric gives each test empty app storage.
 */
@RunWith(AppTestBase.FreshInstall.class)
public abstract class AppTestBase {

	/** RobolectricTestRunner with one sandbox (class loader) per test method. */
	public static class FreshInstall extends RobolectricTestRunner {
		public FreshInstall(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.addInstrumentedPackage("fresh." + method.getDeclaringClass().getName() + "." + method.getName())
					.build();
		}
	}

	@Before
	public void hostClock() {
		// The menus run endless view animations: frames come only as the test moves the clock.
		ShadowChoreographer.setPaused(true);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets {@code ms} pass in steps of one frame, so view animations run and end. */
	protected static void idleFor(long ms) {
		for (long t = 0; t < ms; t += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, ms - t)));
		}
	}

	/** The launcher screen, as the player opens the app. */
	protected static MainActivity startApp() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return a;
	}

	/** Opens the screen that {@code from} started last, which must be {@code cls}. */
	protected static <T extends Activity> T next(Activity from, Class<T> cls) {
		T a = Robolectric.buildActivity(cls, started(from, cls)).setup().get();
		idle();
		return a;
	}

	protected static View view(Activity a, String id) {
		View v = a.findViewById(R.id(id));
		assertNotNull(id, v);
		return v;
	}

	protected static View view(Dialog d, String id) {
		View v = d.findViewById(R.id(id));
		assertNotNull(id, v);
		return v;
	}

	protected static void click(Activity a, String id) {
		view(a, id).performClick();
		idleFor(48);
	}

	protected static void click(Dialog d, String id) {
		view(d, id).performClick();
		idleFor(48);
	}

	/** Turns a carousel by one card and waits for the turn to end. */
	protected static void turn(Activity a, String arrow) {
		click(a, arrow);
		idleFor(400);
	}

	protected static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static PlayerInfo.Info save() {
		return PlayerInfo.getInstance();
	}

	protected static int drawable(View v) {
		Drawable d = v.getBackground();
		return d == null ? 0 : shadowOf(d).getCreatedFromResId();
	}

	protected static boolean shown(Activity a, String id) {
		return view(a, id).getVisibility() == View.VISIBLE;
	}

	protected static boolean shown(Dialog d, String id) {
		return view(d, id).getVisibility() == View.VISIBLE;
	}

	/** Main menu -> start: the driver select screen. */
	protected static SelectPlayer driverSelect() {
		MainActivity menu = startApp();
		click(menu, "start_game");
		return next(menu, SelectPlayer.class);
	}

	/** The intent of the screen {@code from} started last, which must be {@code cls}. */
	protected static Intent started(Activity from, Class<?> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Ends the process the way Android does: the in-memory state is dropped, so the next screen
	 * loads the save and the stored tasks again.
	 */
	protected static void newProcess() {
		PlayerInfo.destroy();
		StaticInit.mHasInited = false;
		EveryDay_task.condition = null;
	}

	/**
	 * Test-only stand-in for a paid answer of the billing service: hands the result of the last
	 * charge to the callback the game gave it. The billing stand-in itself always answers unpaid.
	 */
	protected static void billingAnswersPaid(AppConfig.CP cp) throws Exception {
		Field instance = PaymentJoy.class.getDeclaredField("instance");
		instance.setAccessible(true);
		Field callback = PaymentJoy.class.getDeclaredField("callback");
		callback.setAccessible(true);
		PaymentCb cb = (PaymentCb) callback.get(instance.get(null));
		cb.PaymentResult(1, new String[] { String.valueOf(cp.ordinal()) });
		idle();
	}
}
