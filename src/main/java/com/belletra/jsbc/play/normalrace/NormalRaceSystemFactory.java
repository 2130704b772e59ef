/*
 * Assembles the game systems for a normal race. build casts the race to NormalRace and adds each
 * system in turn, so the order of the add calls is the order of the system list. The build methods
 * either override the base factory or build systems specific to this race type, such as the
 * result, 2D view, score, waypoint, info and accelerator-trigger systems.
 */
package com.belletra.jsbc.play.normalrace;

import com.belletra.jsbc.play.CarSpecialAttrbuteSystem;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.play.RaceSystemFactory;
import com.belletra.jsbc.play.TaskSystem;
import com.belletra.jsbc.play.WayPointSystem;
import com.belletra.jsbc.play.ai.AISystem;

public class NormalRaceSystemFactory extends RaceSystemFactory {

	public static Race race;

	public NormalRaceSystemFactory() {
	}

	@Override
	protected void build(Race race) {
		// Throws ClassCastException for any Race that is not a NormalRace.
		NormalRace nr = (NormalRace) race;
		add(this.buildControllSystem(race));
		add(this.buildWayPointSystem(nr));
		add(this.buildPlayerMovementSystem(race));
		add(this.buildBarCollisionSystem(race));
		add(this.buildInfoSystem(nr));
		// buildAISystem and buildAiSystem differ only in letter case: the first builds a
		// NormalAISystem and the second a generic AISystem, and both are added.
		add(this.buildAISystem(nr));
		add(this.buildAiSystem(nr));

		add(this.buildAccTriggerCollisionSystem(nr));

		add(this.buildItemSystem(race));

		add(this.buildBuffSystem(race));

		add(this.buildScoreSystem(nr));
		add(this.buildView2DSystem(race));
		add(this.buildResultSystem(race));

		// The effect and camera systems are added after the result system, and
		// CarSpecialAttrbuteSystem is added last of all.
		add(this.buildEffectSystem(race));

		add(this.buildCameraSystem(race));

		add(new CarSpecialAttrbuteSystem(race));

	}

	@Override
	protected RaceGameSystem buildResultSystem(Race race) {
		// Overrides the base factory so that normal races use the lap-count finish rule.
		return new NormalRaceResultSystem((NormalRace) race);
	}

	@Override
	protected RaceGameSystem buildView2DSystem(Race race) {
		return new View2DSystem((NormalRace) race);
	}

	protected RaceGameSystem buildScoreSystem(NormalRace nr) {
		return new ScoreSystem(nr);
	}

	protected RaceGameSystem buildWayPointSystem(NormalRace nr) {
		return new WayPointSystem(nr);
	}

	protected RaceGameSystem buildInfoSystem(NormalRace nr) {
		return new InfoSystem(nr);
	}

	protected RaceGameSystem buildAISystem(NormalRace nr) {
		return new NormalAISystem(nr);
	}

	protected RaceGameSystem buildAiSystem(NormalRace nr) {
		return new AISystem(nr);
	}

	protected RaceGameSystem buildAccTriggerCollisionSystem(NormalRace nr) {
		return new AccTriggerCollisionSystem(nr);
	}

	protected RaceGameSystem buildTaskSystem(Race race) {
		return new TaskSystem(race);
	}

}
