package com.belletra.jsbc.play.buff;

import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;

/**
 * Stops the car for its time (hit by a missile or a mine, or caught in a bubble).
 */
public class BuffWait extends Buff {

	public BuffWait(long time) {
		super(BuffType.WAIT, time);
	}

	@Override
	public void start(GameEntity owner) {
		super.start(owner);
		ComMove move = (ComMove) owner.getComponent(Component.ComponentType.MOVE);
		move.setSpeed(0);
		move.setMoveable(false);
	}

	@Override
	public void end() {
		ComMove move = (ComMove) mOwner.getComponent(Component.ComponentType.MOVE);
		move.setMoveable(true);
	}
}
