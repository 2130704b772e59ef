package com.belletra.jsbc.play.TimingRace;

import com.belletra.jsbc.play.PlayerMovementSystem;
import com.belletra.jsbc.play.Race;

/**
 * The player's driving in a timing race: as in a normal race (the waypoint tracking it uses for the
 * assist is kept by TimingScoreSystem here).
 */
public class TimingPlayerMoventSystem extends PlayerMovementSystem {

	public TimingPlayerMoventSystem(Race race) {
		super(race);
	}
}
