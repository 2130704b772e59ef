package com.belletra.jsbc.play.TimingRace;

import com.belletra.jsbc.play.normalrace.AccTriggerCollisionSystem;
import com.belletra.jsbc.play.normalrace.NormalRace;

/**
 * Acceleration strips in a timing race: only the player uses them. The timing NPCs do not race
 * (no AI or trigger rate), so the NPC pass of the normal system is left out.
 */
public class TimingAccTriggerCollisionSystem extends AccTriggerCollisionSystem {

	public TimingAccTriggerCollisionSystem(NormalRace race) {
		super(race);
	}

	@Override
	public void update(long delta) {
	}
}
