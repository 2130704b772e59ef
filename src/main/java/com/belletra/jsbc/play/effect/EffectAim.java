package com.belletra.jsbc.play.effect;

import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.components.ComEffect;
import com.threed.jpct.World;

/**
 * Aim mark on the player while an item is aimed at it. ComEffect.showAimEffect: 1 aimed (the
 * item system sets the mark scale, aimEffectScaleFactor), 3 no longer aimed, 0 idle.
 */
public class EffectAim {

	private final ComEffect mPlayerEffect;

	/** The mark itself is only drawing: no model here. */
	public EffectAim(World world, GameEntity player, GameEntity[] npc) {
		mPlayerEffect = (ComEffect) player.getComponent(Component.ComponentType.EFFECT);
	}

	public void update(long delta) {
		if (mPlayerEffect.showAimEffect == 3) {
			mPlayerEffect.showAimEffect = 0;
		}
	}

	public void onReset() {
		mPlayerEffect.showAimEffect = 0;
	}
}
