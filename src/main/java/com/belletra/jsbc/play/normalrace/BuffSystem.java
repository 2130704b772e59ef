package com.belletra.jsbc.play.normalrace;

import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.play.components.ComBuff;

/**
 * Runs the buffs of every car (speed, wait, defense, angry): each step their timers advance and
 * the ones that are over end; a restart ends them all.
 */
public class BuffSystem extends RaceGameSystem {

	private ComBuff[] mBuffs;

	public BuffSystem(Race race) {
		super(race.getGameContext());
		int npcNum = race.getRaceData().npcNum;
		mBuffs = new ComBuff[npcNum + 1];
		for (int i = 0; i <= npcNum; i++) {
			GameEntity car = i == 0 ? race.getRaceData().playerCar : race.getRaceData().npcCars[i - 1];
			mBuffs[i] = (ComBuff) car.getComponent(Component.ComponentType.BUFF);
		}
	}

	@Override
	public void update(long delta) {
		for (int i = 0; i < mBuffs.length; i++) {
			mBuffs[i].update(delta);
		}
	}

	@Override
	public void reset() {
		for (int i = 0; i < mBuffs.length; i++) {
			mBuffs[i].clear();
		}
	}
}
