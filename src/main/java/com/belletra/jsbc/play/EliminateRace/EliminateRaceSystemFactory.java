package com.belletra.jsbc.play.EliminateRace;

import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.play.normalrace.NormalRace;
import com.belletra.jsbc.play.normalrace.NormalRaceSystemFactory;

/**
 * Builds the systems of an eliminate race: those of a normal race, with the eliminations in place
 * of the lap result.
 */
public class EliminateRaceSystemFactory extends NormalRaceSystemFactory {

	@Override
	protected RaceGameSystem buildResultSystem(Race race) {
		return new EliminateResultSystem((NormalRace) race,
				((EliminateRaceData) race.getRaceData()).intervals);
	}
}
