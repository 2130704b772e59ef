package com.belletra.jsbc.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.belletra.jsbc.AppTestBase;
import com.belletra.jsbc.view2d.dialog.Info_Dialog;
import com.belletra.jsbc.view2d.util.R;
import com.belletra.jsbc.view2d.util.Server;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main menu. */
public class MainMenuTest extends AppTestBase {

	private static final String[] FAN = { "music", "about", "help" };

	/**
	 * A fresh install opens on the menu with the fan closed and the music icon on; sent to
	 * the background, the app counts as there until it comes back.
	 */
	@Test
	public void menuOpensOnFreshInstall() {
		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity menu = app.get();
		idle();
		for (String id : FAN) {
			assertFalse(id, shown(menu, id));
		}
		assertFalse(shown(menu, "more"));
		assertTrue(save().isVoiceEnable);
		assertEquals(R.drawable("shengyin"), drawable(view(menu, "music")));
		assertTrue(shown(menu, "start_game"));

		assertFalse(ActivityShare.isAppRunningInBackGround());
		app.pause();
		assertTrue(ActivityShare.isAppRunningInBackGround());
		app.resume();
		assertFalse(ActivityShare.isAppRunningInBackGround());
		app.pause();
		assertTrue(ActivityShare.isAppRunningInBackGround());
	}

	/** The settings button opens and closes the fan. */
	@Test
	public void settingsFanOpensAndCloses() {
		MainActivity menu = startApp();
		click(menu, "setting");
		idleFor(400);
		for (String id : FAN) {
			assertTrue(id, shown(menu, id));
		}
		assertFalse("no more-games entry without the SDK's list", shown(menu, "more"));
		click(menu, "setting");
		idleFor(400);
		for (String id : FAN) {
			assertFalse(id, shown(menu, id));
		}
	}

	/** Music off is kept by the save and shown by the next launch. */
	@Test
	public void musicSwitchSurvivesRestart() {
		MainActivity menu = startApp();
		click(menu, "setting");
		idleFor(400);
		click(menu, "music");
		assertEquals(R.drawable("shengyinx"), drawable(view(menu, "music")));
		menu.finish();

		newProcess();
		menu = startApp();
		assertFalse(save().isVoiceEnable);
		assertEquals(R.drawable("shengyinx"), drawable(view(menu, "music")));
		click(menu, "music");
		assertTrue(save().isVoiceEnable);
		assertEquals(R.drawable("shengyin"), drawable(view(menu, "music")));
	}

	/** Help and about show their text, one panel at a time, and close. */
	@Test
	public void helpAndAboutShowText() {
		MainActivity menu = startApp();
		click(menu, "setting");
		idleFor(400);
		click(menu, "help");
		click(menu, "help");
		assertEquals("one panel at a time", 1, ShadowDialog.getShownDialogs().size());
		Dialog help = dialog();
		assertTrue(help instanceof Info_Dialog);
		String text = ((TextView) view(help, "form_Text")).getText().toString();
		assertTrue(text, text.startsWith("游戏帮助\n"));
		click(help, "form_Close");
		assertFalse(help.isShowing());

		click(menu, "about");
		Dialog about = dialog();
		assertTrue(about != help && about.isShowing());
		assertEquals(R.drawable("kaishiguangquan_guanyu"), drawable(view(about, "formBackground")));
		assertTrue(((TextView) view(about, "form_Text")).getText().toString().startsWith("关于\n"));
	}

	/** Without a game list from the SDK, "more games" stays hidden and opens nothing. */
	@Test
	public void moreGamesOpensNothingWithoutSdkList() {
		MainActivity menu = startApp();
		click(menu, "setting");
		idleFor(400);
		assertFalse(shown(menu, "more"));
		click(menu, "more");
		assertNull(dialog());
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertFalse(menu.isFinishing());
	}

	/** Empty field, a refused code, and the test code that only works with the server switch off. */
	@Test
	public void exchangeCode() {
		MainActivity menu = startApp();
		click(menu, "exchange_code");
		Dialog box = dialog();
		click(box, "form_btn");
		assertEquals("请输入兑换码后，再进行操作！", toast());

		enter(box, "ABCD1234");
		assertEquals("兑换码无效！", toast());
		assertTrue(box.isShowing());

		enter(box, "unlock_level_5");
		assertEquals("the server switch is on: only the server decides", "兑换码无效！", toast());
		assertEquals(0, save().getMaxLevel());

		Server.ControlState = false;
		enter(box, "unlock_level_5");
		assertEquals(4, save().getMaxLevel());
		enter(box, "unlock_level_31");
		assertEquals("兑换码无效！", toast());
		assertEquals(4, save().getMaxLevel());
	}

	private static void enter(Dialog box, String code) {
		((TextView) view(box, "editText1")).setText(code);
		ShadowToast.reset();
		click(box, "form_btn");
	}

	/** Back on the menu asks to confirm the exit; cancel keeps the game. */
	@Test
	public void quitAsksToConfirm() {
		MainActivity menu = startApp();
		menu.onBackPressed();
		idle();
		AlertDialog confirm = (AlertDialog) dialog();
		assertTrue(confirm.isShowing());
		// The positive button runs the exit, which ends the process (System.exit), so it is not
		// pressed here.
		assertTrue(confirm.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility() == View.VISIBLE);
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idleFor(48);
		assertFalse(confirm.isShowing());
		assertFalse(menu.isFinishing());
	}
}
