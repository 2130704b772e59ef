package com.belletra.jsbc.play.buff;

import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.RaceContext;
import com.belletra.jsbc.play.components.ComEffect;

/**
 * Speed-up: the car runs EXTRA_RATE of its top speed faster for the buff's time, and the speed-up
 * effect starts (EffectSpeedUp, player only).
 */
public class BuffSpeed extends Buff {

	private static final float EXTRA_RATE = 0.5f;

	public BuffSpeed(long time, RaceContext raceContext) {
		super(BuffType.SPEED, time);
	}

	@Override
	public void start(GameEntity owner) {
		super.start(owner);
		ComMove move = (ComMove) owner.getComponent(Component.ComponentType.MOVE);
		move.setExtraSpeed(move.maxSpeed * EXTRA_RATE);
		ComEffect effect = (ComEffect) owner.getComponent(Component.ComponentType.EFFECT);
		if (effect.showSpeedUpEffect != 2) {
			effect.showSpeedUpEffect = 1;
		}
	}

	@Override
	public void end() {
		((ComMove) mOwner.getComponent(Component.ComponentType.MOVE)).setExtraSpeed(0);
	}
}
