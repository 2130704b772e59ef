/*
 * Applies the speed-up item. use stores the user, target and listener through ItemBase, then adds
 * to the target's buffs a BuffSpeed lasting SPEED_UP_TIME (3000). The buff is built with the
 * RaceContext held as the item's user object.
 */
package com.belletra.jsbc.play.item;

import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.RaceContext;
import com.belletra.jsbc.play.buff.BuffSpeed;
import com.belletra.jsbc.play.components.ComBuff;
import com.belletra.jsbc.play.item.data.Item;

/**
 * Speed-up item: speeds the target up for SPEED_UP_TIME. The user object is the RaceContext.
 */
public class ItemSpeedUp extends ItemBase {

	public static final long SPEED_UP_TIME = 3000;

	protected ItemSpeedUp(GameContext gameContext) {
		super(gameContext);
	}

	@Override
	public void use(GameEntity src, GameEntity dst, ItemUsageInfo.ItemListener listener) {
		super.use(src, dst, listener);
		ComBuff buff = (ComBuff) dst.getComponent(Component.ComponentType.BUFF);
		// The user object must hold a RaceContext by now; an object of any other type makes this
		// cast throw ClassCastException.
		buff.addBuff(new BuffSpeed(SPEED_UP_TIME, (RaceContext) getUserObject()));
	}

	@Override
	public boolean isOver() {
		return true;
	}

	@Override
	protected int getType() {
		return Item.SPEED_UP;
	}
}
