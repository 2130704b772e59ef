package com.belletra.jsbc.play.item;

import com.belletra.jsbc.config.SelectMapConfig;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.util.Handler2D;

/**
 * Charge ("CD") of a car's items 1..5. A race starts with every item uncharged; an item charges
 * up over its cold time or at once through fillCd (acceleration strip, absorbed hit). For the
 * player, a finished charge is shown on the HUD by updateUI: the item is usable again and its
 * button ring lights.
 */
public class ColdTimeHandler {

	/** cold time by item type: missile, mine, defense, speed-up, bubble */
	private static final long[] COLD_TIME = { 0, 7500, 7500, 7500, 8000, 8000 };

	private final long[] mCharge = new long[COLD_TIME.length];

	public ColdTimeHandler() {
		reset();
	}

	public void reset() {
		for (int i = 1; i < mCharge.length; i++) {
			mCharge[i] = 0;
		}
	}

	/** Charges the item at once. */
	public void fillCd(int type) {
		mCharge[type] = COLD_TIME[type];
	}

	public boolean isCdFull(int type) {
		return mCharge[type] >= COLD_TIME[type];
	}

	/** Charges the items; with updateUI (the player) a finished charge is shown. */
	public void update(long delta, boolean updateUI) {
		for (int type = 1; type < mCharge.length; type++) {
			if (mCharge[type] < COLD_TIME[type]) {
				mCharge[type] += delta;
				if (mCharge[type] >= COLD_TIME[type] && updateUI) {
					updateUI(type);
				}
			}
		}
	}

	/** Shows a charged item on the player's HUD: usable, ring lit. */
	public void updateUI(int type) {
		if (!isCdFull(type)) {
			return;
		}
		switch (type) {
		case Item.MISSILE:
			SelectMapConfig.CanUseDaoDan = true;
			Handler2D.updateItemState_Missile(true);
			break;
		case Item.DEFENSE:
			SelectMapConfig.CanUseDunPai = true;
			Handler2D.updateItemState_Defense(true);
			break;
		case Item.SPEED_UP:
			SelectMapConfig.CanUseJiaSu = true;
			Handler2D.updateItemState_SpeedUp(true);
			break;
		case Item.BIG_BOMB:
			SelectMapConfig.CanUseQiPao = true;
			Handler2D.updateItemState_Big(true);
			break;
		default:
			break;
		}
	}
}
