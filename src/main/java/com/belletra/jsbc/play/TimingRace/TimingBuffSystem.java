/*
 * Runs the buffs exactly as BuffSystem does; nothing is overridden, only the race is passed on.
 */
package com.belletra.jsbc.play.TimingRace;

import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.normalrace.BuffSystem;

/**
 * Buffs of a timing race.
 */
public class TimingBuffSystem extends BuffSystem {

	public TimingBuffSystem(Race race) {
		super(race);
	}
}
