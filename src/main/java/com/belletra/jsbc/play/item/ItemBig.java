package com.belletra.jsbc.play.item;

import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.buff.BuffWait;
import com.belletra.jsbc.play.components.ComBuff;
import com.belletra.jsbc.play.components.ComEffect;
import com.belletra.jsbc.play.item.data.Item;

/**
 * Bubble item: every target is lifted in a bubble and stopped for BIG_TIME, then dropped
 * (EffectBigItem plays the states 1 lift, 2 float, 3 drop, 4 drive on).
 */
public class ItemBig extends ItemBase {

	public static final long BIG_TIME = 3000;

	protected ItemBig(GameContext gameContext) {
		super(gameContext);
	}

	@Override
	public void use(GameEntity src, GameEntity[] dst, ItemUsageInfo.ItemListener listener) {
		super.use(src, dst, listener);
		for (int i = 0; i < dst.length; i++) {
			if (dst[i] == null) {
				continue;
			}
			final ComEffect effect = (ComEffect) dst[i].getComponent(Component.ComponentType.EFFECT);
			effect.showBigItemEffect = 1;
			ComBuff buff = (ComBuff) dst[i].getComponent(Component.ComponentType.BUFF);
			buff.addBuff(new BuffWait(BIG_TIME) {
				@Override
				public void end() {
					super.end();
					// time is over: drop the car
					if (effect.showBigItemEffect == 2) {
						effect.showBigItemEffect = 3;
					}
				}
			});
		}
	}

	@Override
	public boolean isOver() {
		return true;
	}

	@Override
	protected int getType() {
		return Item.BIG_BOMB;
	}
}
