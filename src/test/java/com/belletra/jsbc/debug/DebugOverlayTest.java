/*
 * Robolectric tests of the debug floating windows and the assist-drive tuning dialog during a
 * race. Overlay text is found by searching every view held by the shadow window manager for a
 * given id, and checks poll through waitFor because the race runs in real time. Each test first
 * brings the app up on map 1; the overlay tests check that a window appears, shows figures and
 * goes away again, while the dialog test checks that the dialog shows the current assist values
 * and stores edited ones only once every field parses.
 */
package com.belletra.jsbc.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belletra.f3d.context.GameController;
import com.belletra.jsbc.RaceTestBase;
import com.belletra.jsbc.main.RaceActivity;
import com.belletra.jsbc.play.PlayerMovementSystem;
import com.belletra.jsbc.util.Handler3D;
import com.belletra.jsbc.view2d.game.GameViewManager;
import com.belletra.jsbc.view2d.util.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The debug overlays and the assist-drive dialog. */
public class DebugOverlayTest extends RaceTestBase {

	/** The text of {@code id} in a floating window over the app, or null if no such window. */
	private static String overlayText(String id) {
		// Floating overlays are views added straight to the window manager rather than to an
		// activity's view tree, so they are looked up through its shadow.
		ShadowWindowManagerImpl wm = Shadow.extract(RuntimeEnvironment.getApplication()
				.getSystemService(Context.WINDOW_SERVICE));
		// The first window that holds the id wins, and that view is taken to be a TextView.
		for (View v : wm.getViews()) {
			View t = v.findViewById(R.id(id));
			if (t != null) {
				return ((TextView) t).getText().toString();
			}
		}
		return null;
	}

	/**
	 * A null text, meaning no such window yet, counts as not yet and the polling goes on for up to
	 * 20000 ms.
	 */
	private static boolean waitText(final String id, final String part) throws InterruptedException {
		return waitFor(new Condition() {
			public boolean holds() {
				String s = overlayText(id);
				return s != null && s.contains(part);
			}
		}, 20000);
	}

	@Test
	public void performanceOverlayShowsDuringARaceWhenConsoleEnablesIt() throws Exception {
		consoleSwitch("mPerformanceDebugWindow");
		appUpOnMap(1);
		startRace();

		assertTrue("no FPS line", waitText("performance_6", "FPS: "));
		// The first line must end in a digit, so it carries a figure and not just its label.
		assertTrue(overlayText("performance_1").matches(".*\\d+"));

		// Leaving the race takes the overlay away.
		raceController.pause().stop().destroy();
		// Clearing the field keeps endRace from tearing the activity down a second time.
		raceController = null;
		idleFor(48);
		assertNull(overlayText("performance_6"));
	}

	@Test
	public void noPerformanceOverlayByDefault() throws Exception {
		appUpOnMap(1);
		startRace();
		// Gives the race time in which the overlay would have appeared had it been on, so the null
		// check that follows means something.
		idleFor(1500);
		assertNull(overlayText("performance_6"));
	}

	@Test
	public void debugWindowEnableShowsTheMemoryOverlayOnce() throws Exception {
		appUpOnMap(1);
		Context app = RuntimeEnvironment.getApplication();
		DebugWindow.enable(app, MemProfilingWindow.class);
		// The second enable must not add a window; the view count of one below proves it.
		DebugWindow.enable(app, MemProfilingWindow.class);
		assertTrue("no memory figures", waitText("mem_5", "M"));
		ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		assertEquals(1, wm.getViews().size());
		// A memory figure is digits with one decimal and an M, such as 12.3M.
		assertTrue(overlayText("mem_3").matches(".*\\d+\\.\\dM"));

		DebugWindow.disable(app, MemProfilingWindow.class);
		idleFor(48);
		assertNull(overlayText("mem_5"));
	}

	@Test
	public void assistDriveDialogShowsAndStoresTheAssistParameters() throws Exception {
		appUpOnMap(1);
		RaceActivity a = startRace();
		// Known values are set before the dialog opens so its fields can be checked against them;
		// each shows as the float's text, so 40f appears as 40.0.
		PlayerMovementSystem.setAssistDriveParams(2.5f, 40f, 3f);
		PlayerMovementSystem.setStamping(0.5f);
		// The pause menu creates the dialog; then it is opened over the paused race.
		Handler3D.pauseGameWithMenu();
		idleFor(48);
		assertEquals(GameController.GameState.PAUSE, a.getGameContext().getGameController().getGameState());
		GameViewManager.getInstance().ShowAssistDriveDialog();
		idleFor(48);
		AssistDriveDialog d = (AssistDriveDialog) dialog();
		assertTrue(d.isShowing());
		EditText power = (EditText) view(d, "editText1");
		EditText angle = (EditText) view(d, "editText2");
		EditText control = (EditText) view(d, "editText3");
		EditText stamping = (EditText) view(d, "editText4");
		assertEquals("2.5", power.getText().toString());
		assertEquals("40.0", angle.getText().toString());
		assertEquals("3.0", control.getText().toString());
		assertEquals("0.5", stamping.getText().toString());

		// A field left empty, or not yet a number: back does nothing.
		angle.setText("");
		// Back with an empty field leaves the dialog open and the old power unchanged, so no field
		// is stored until all four are valid.
		d.onBackPressed();
		idleFor(48);
		assertTrue(d.isShowing());
		assertEquals(2.5f, PlayerMovementSystem.getAssistDrivePower(), 0f);
		// A lone minus sign does not parse as a number and is refused the same way.
		angle.setText("-");
		d.onBackPressed();
		idleFor(48);
		assertTrue(d.isShowing());

		power.setText("1.5");
		angle.setText("25");
		control.setText("4");
		stamping.setText("0.75");
		// With all four fields valid, back stores every value and closes the dialog.
		d.onBackPressed();
		idleFor(48);
		assertFalse(d.isShowing());
		assertEquals(1.5f, PlayerMovementSystem.getAssistDrivePower(), 0f);
		assertEquals(25f, PlayerMovementSystem.getAssistDriveAngle(), 0f);
		assertEquals(4f, PlayerMovementSystem.getCarControl(), 0f);
		assertEquals(0.75f, PlayerMovementSystem.getStamping(), 0f);
		// 3401 resumes the race.
		assertTrue(a.getGameContext().getGameController().getGameState() != GameController.GameState.PAUSE);
	}
}
