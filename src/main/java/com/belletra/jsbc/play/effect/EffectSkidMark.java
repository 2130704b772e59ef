package com.belletra.jsbc.play.effect;

import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.buff.Buff;
import com.belletra.jsbc.play.components.ComBuff;
import com.belletra.jsbc.play.components.ComEffect;
import com.threed.jpct.World;

/**
 * Speed trail behind the player: EffectSpeedUp turns ComEffect.showSkidMarkEffect on, this turns
 * it off when the SPEED buff is over. The trail itself is only drawing.
 */
public class EffectSkidMark {

	private final ComEffect mEffect;
	private final ComBuff mBuff;

	public EffectSkidMark(World world, GameEntity player) {
		mEffect = (ComEffect) player.getComponent(Component.ComponentType.EFFECT);
		mBuff = (ComBuff) player.getComponent(Component.ComponentType.BUFF);
	}

	public void update(long delta) {
		if (mEffect.showSkidMarkEffect && !mBuff.hasBuff(Buff.BuffType.SPEED)) {
			mEffect.showSkidMarkEffect = false;
		}
	}

	public void onReset() {
		mEffect.showSkidMarkEffect = false;
	}
}
