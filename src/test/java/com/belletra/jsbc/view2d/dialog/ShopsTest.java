package com.belletra.jsbc.view2d.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.belletra.jsbc.AppTestBase;
import com.belletra.jsbc.config.AppConfig;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.view2d.selectcar.SelectPlayer;

import org.junit.Test;

/** Shops and offers; free grants land, paid ones wait for a paid answer of the billing service. */
public class ShopsTest extends AppTestBase {

	/** The coin shop and the limited-time offer of the driver screen. */
	@Test
	public void shopAndOfferGrantOnlyWhenPaid() throws Exception {
		SelectPlayer p = driverSelect();
		click(p, "buy_coin_btn");
		Dialog shop = dialog();
		assertTrue(shop instanceof BuyCoinDiamond);
		click(shop, "iteam1Bg");
		assertEquals("billing answers unpaid", 1000, save().getMoney());
		assertTrue(shop.isShowing());
		billingAnswersPaid(AppConfig.CP.P14_6);
		assertEquals(101000, save().getMoney());
		assertTrue(dialog() instanceof BuySuccess);

		click(p, "gift_btn");
		Dialog offer = dialog();
		assertTrue(offer instanceof Time_limited_buying_independent);
		click(offer, "btn");
		assertFalse(save().car.contains(5));
		assertFalse(save().player.contains(3));
		assertEquals(0, Time_limited_buying_independent.getPurchaseState()[1]);
		assertTrue(shown(p, "timming_gift_Right"));
	}

	/** The gifts of the result screen, opened the way FinishNormal opens them after a level is cleared. */
	@Test
	public void levelClearGifts() {
		MainActivity menu = startApp();
		int type = ClearancePackage.getFormType(1);
		assertEquals(1, type);
		new ClearancePackage(menu, type).show();
		click(dialog(), "btn");
		assertEquals(1500, save().getMoney());
		assertEquals("once per level", -1, ClearancePackage.getFormType(1));

		new ClearancePackage(menu, ClearancePackage.getFormType(2)).show();
		click(dialog(), "btn");
		assertEquals(2000, save().getMoney());
		assertEquals(12, save().getZuan());

		type = ClearancePackage.getFormType(3);
		assertEquals("paid pack with the superman", 3, type);
		new ClearancePackage(menu, type).show();
		click(dialog(), "btn");
		assertFalse(save().player.contains(ClearancePackage.SUPERMAN));
		assertEquals(2000, save().getMoney());

		assertEquals(5, ClearancePackage.getFormType(4));
		ClearancePackage.ClearancePackage_5(menu);
		click(dialog(), "form_btn");
		assertEquals(2500, save().getMoney());
	}
}
