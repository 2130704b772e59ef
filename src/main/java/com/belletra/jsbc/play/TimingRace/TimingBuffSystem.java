package com.belletra.jsbc.play.TimingRace;

import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.normalrace.BuffSystem;

/**
 * Buffs of a timing race. TimingRaceSystemFactory adds this system twice; only the last one built
 * runs the buffs, so they last their full time instead of half.
 */
public class TimingBuffSystem extends BuffSystem {

	private static TimingBuffSystem sRunning;

	public TimingBuffSystem(Race race) {
		super(race);
		sRunning = this;
	}

	@Override
	public void update(long delta) {
		if (sRunning == this) {
			super.update(delta);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (sRunning == this) {
			sRunning = null;
		}
	}
}
