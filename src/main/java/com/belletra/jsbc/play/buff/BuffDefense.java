package com.belletra.jsbc.play.buff;

import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.components.ComEffect;

/**
 * Shield: while it lasts missiles and mines do not hurt the car. It can also absorb a number of
 * hits (defense skill), each one giving a missile back.
 */
public class BuffDefense extends Buff {

	private int mAbsorbTimes;

	public BuffDefense(long time, int absorbTimes) {
		super(BuffType.DEFENSE, time);
		mAbsorbTimes = absorbTimes;
	}

	public boolean canAbsorbDamage() {
		return mAbsorbTimes > 0;
	}

	public void absorbDamage() {
		mAbsorbTimes--;
	}

	@Override
	public void start(GameEntity owner) {
		super.start(owner);
		((ComEffect) owner.getComponent(Component.ComponentType.EFFECT)).showDefenseEffect = true;
	}

	@Override
	public void end() {
		((ComEffect) mOwner.getComponent(Component.ComponentType.EFFECT)).showDefenseEffect = false;
	}
}
