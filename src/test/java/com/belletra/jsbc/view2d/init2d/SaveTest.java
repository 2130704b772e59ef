/*
 * Plays one session that changes money, driver level, highest level, stamina, cars and a counter,
 * restarts the process and checks that each value came back from storage. It then overwrites the
 * playerData file with text that is no save and checks that the next start falls back to a new
 * save.
 */
package com.belletra.jsbc.view2d.init2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belletra.jsbc.AppTestBase;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.view2d.selectcar.SelectPlayer;

import java.io.OutputStream;

import org.junit.Test;

/** Progress survives a restart of the app; an unreadable save starts over. */
public class SaveTest extends AppTestBase {

	@Test
	public void progressSurvivesRestart() throws Exception {
		SelectPlayer p = driverSelect();
		click(dialog(), "denglu_lingqu"); // 7-day reward: +2000 coins
		save().setMaxLevel(3);
		save().setlastAddTiliTime(System.currentTimeMillis());
		save().setNowTili(70);
		save().car.add(2);
		save().pkGiftLostCount = 3;
		click(p, "upgrade_btn"); // driver 0 to level 1 for 400 coins, saved
		p.finish();

		newProcess();
		MainActivity menu = startApp();
		// 1000 starting coins, plus 2000 from the reward, minus 400 for the upgrade.
		assertEquals(2600, save().getMoney());
		assertEquals(1, save().getPlayerLevel(0));
		assertEquals(3, save().getMaxLevel());
		assertEquals(70, save().getNowTili(false));
		assertTrue(save().car.contains(2));
		assertEquals(10, save().getZuan());
		assertEquals(3, save().pkGiftLostCount);

		OutputStream out = menu.openFileOutput("playerData", Context.MODE_PRIVATE);
		out.write("not a save".getBytes());
		out.close();
		newProcess();
		startApp();
		assertEquals(1000, save().getMoney());
		assertEquals(0, save().getMaxLevel());
		assertFalse(save().car.contains(2));
	}
}
