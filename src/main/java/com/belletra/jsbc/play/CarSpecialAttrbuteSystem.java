package com.belletra.jsbc.play;

import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.config.SelectMapConfig;
import com.belletra.jsbc.play.components.ComScore;
import com.belletra.jsbc.play.effect.EffectBigItem;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.util.Handler2D;
import com.belletra.jsbc.view2d.game.NormalRaceLayout;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.Util;

/**
 * The special attribute of the player's car, once the car is strengthened (the car screen's
 * texts, Util.updateSpaecialCarAttribute):
 * car 2 doubles the race coins of a won race, car 5 gives one of every item after the player's
 * bubble (雷霆万钧) is over, car 6 gives a speed-up item when the car is hit, car 7 gives one free
 * bubble per race (the "miracle", taken back if unused).
 */
public class CarSpecialAttrbuteSystem extends RaceGameSystem {

	private static final int CAR_COINS_DOUBLE = 2;
	private static final int CAR_ITEMS_AFTER_BIG = 5;
	private static final int CAR_SPEED_UP_WHEN_HIT = 6;
	private static final int CAR_FREE_BIG = 7;

	/** The attribute working in the running race (a car index), -1 for none. */
	private static int sAttribute = -1;

	private Race mRace;
	private ComScore mPlayerScore;

	public CarSpecialAttrbuteSystem(Race race) {
		super(race.getGameContext());
		mRace = race;
		mPlayerScore = (ComScore) race.getRaceData().playerCar.getComponent(Component.ComponentType.SCORE);
		int car = PlayerInfo.getInstance().CAR_ID;
		sAttribute = Util.checkStreng(car) ? car : -1;
		EffectBigItem.payerUsedBigIteam = false;
		grantMiracle();
	}

	/** The player's car was hit (1 missile, 2 mine). */
	public static void triggerInjured(int cause) {
		if (sAttribute != CAR_SPEED_UP_WHEN_HIT) {
			return;
		}
		PlayerInfo.Info info = PlayerInfo.getInstance();
		info.setItemSpeedUp(info.getItemSpeedUp() + 1, false);
		Handler2D.updateItemNum(Item.SPEED_UP);
		Handler2D.showAttributeTriggered(CAR_SPEED_UP_WHEN_HIT, false, false, true, false, false);
	}

	/** Takes back the free bubble of car 7 if it was not used (restart, end of race). */
	public static void ClearMiracle() {
		PlayerInfo.Info info = PlayerInfo.getInstance();
		int extra = info.getExtraBig_SpecialCarAttribute();
		if (extra > 0) {
			info.setItemBig(Math.max(0, info.getItemBig() - extra), false);
			info.setExtraBig_SpecialCarAttribute(0);
		}
	}

	private void grantMiracle() {
		PlayerInfo.Info info = PlayerInfo.getInstance();
		if (sAttribute != CAR_FREE_BIG || info.getExtraBig_SpecialCarAttribute() > 0) {
			return;
		}
		info.setExtraBig_SpecialCarAttribute(1);
		info.setItemBig(info.getItemBig() + 1, false);
		Handler2D.updateItemNum(Item.BIG_BOMB);
	}

	@Override
	public void update(long delta) {
		// the first bubble the player uses is the free one
		if (mRace.getRaceContext().mTaskInfo.mUsetItemBigCounts > 0) {
			PlayerInfo.getInstance().setExtraBig_SpecialCarAttribute(0);
		}
		if (EffectBigItem.payerUsedBigIteam) {
			EffectBigItem.payerUsedBigIteam = false;
			if (sAttribute == CAR_ITEMS_AFTER_BIG) {
				PlayerInfo.Info info = PlayerInfo.getInstance();
				info.setItemMissile(info.getItemMissile() + 1, false);
				info.setItemDefense(info.getItemDefense() + 1, false);
				info.setItemSpeedUp(info.getItemSpeedUp() + 1, false);
				info.setItemMine(info.getItemMine() + 1);
				info.setItemBig(info.getItemBig() + 1, false);
				Handler2D.updateItemNum(Item.MISSILE);
				Handler2D.updateItemNum(Item.DEFENSE);
				Handler2D.updateItemNum(Item.SPEED_UP);
				Handler2D.updateItemNum(Item.BIG_BOMB);
				Handler2D.showAttributeTriggered(CAR_ITEMS_AFTER_BIG, true, true, true, true, true);
			}
		}
	}

	@Override
	protected void onFinishing() {
		if (sAttribute == CAR_COINS_DOUBLE && isWin()) {
			SelectMapConfig.GameCoins *= 2;
			Handler2D.showAttributeTriggered(CAR_COINS_DOUBLE, false, false, false, false, false);
		}
		ClearMiracle();
	}

	/** Won as the result screen counts it: timing races by time left, the others by a place 1..3. */
	private boolean isWin() {
		if (mRace.getType() == Race.RaceType.TIMING) {
			return NormalRaceLayout.timeLeft > 0;
		}
		return mPlayerScore != null && mPlayerScore.ranking >= 1 && mPlayerScore.ranking <= 3;
	}

	@Override
	public void reset() {
		EffectBigItem.payerUsedBigIteam = false;
		grantMiracle();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ClearMiracle();
		sAttribute = -1;
	}
}
