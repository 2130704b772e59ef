/*
 * Builds the game systems for the timed race, adding them in a fixed order that becomes the array
 * order. It swaps in timed variants for buff, item, movement and result systems, and adds AI,
 * trigger, info, score, timed 2D view and special-attribute systems. `build` casts the race to
 * `NormalRace`, and the result system reads `timeTotal` from `TimingRaceData`, so the race must
 * provide both.
 */
package com.belletra.jsbc.play.TimingRace;

import com.belletra.jsbc.play.CarSpecialAttrbuteSystem;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.play.RaceSystemFactory;
import com.belletra.jsbc.play.TaskSystem;
import com.belletra.jsbc.play.normalrace.InfoSystem;
import com.belletra.jsbc.play.normalrace.NormalRace;

public class TimingRaceSystemFactory extends RaceSystemFactory {	//倒计时比赛系统类
	
	@Override
	protected void build(Race race) {
		// A race that is not a `NormalRace` throws `ClassCastException` here.
		NormalRace nrace = (NormalRace) race;

		// Each `add` appends in sequence, so the control system comes first and the
		// special-attribute system last.
		add(buildControllSystem(race));
		add(buildPlayerMovementSystem(race));
		add(buildBarCollisionSystem(race));
		add(buildInfoSystem(nrace));
		add(buildAISystem(nrace));
		add(buildAccTriggerSystem(nrace));
		add(buildItemSystem(race));
		add(buildBuffSystem(race));
		add(buildScoreSystem(nrace));//积分 相当于 Timing
		// `nrace` is typed `NormalRace`, so this calls the overload that returns
		// `View2DSystemTiming`, not the null one below.
		add(buildView2DSystem(nrace));
		add(buildResultSystem(race));	
		add(buildEffectSystem(race));
		add(buildCameraSystem(race));
		add(new CarSpecialAttrbuteSystem(race));	
	}

	protected RaceGameSystem buildAccTriggerSystem(NormalRace nrace) {
		return new TimingAccTriggerCollisionSystem(nrace);
	}

	protected RaceGameSystem buildAISystem(NormalRace nrace) {
		return new TimingAISystem(nrace);
	}
	
	@Override
	protected RaceGameSystem buildBuffSystem(Race race) {
		return new TimingBuffSystem(race);
	}

	protected RaceGameSystem buildInfoSystem(NormalRace nrace) {
		return new InfoSystem(nrace);
	}
	
	@Override
	protected RaceGameSystem buildItemSystem(Race race) {
		return new TimingItemSystem(race);
	}
	
	@Override
	protected RaceGameSystem buildPlayerMovementSystem(Race race) {
		return new TimingPlayerMoventSystem(race);
	}
	
	@Override
	protected RaceGameSystem buildResultSystem(Race race) {
		// The total time is read once, when the system is built.
		return new TimingResultSystem((NormalRace) race, 
				((TimingRaceData) race.getRaceData()).timeTotal);
	}

	protected RaceGameSystem buildScoreSystem(NormalRace nrace) {
		return new TimingScoreSystem(nrace);

	}	
	

	/**
	 * `build` does not call this method, so no task system is added.
	 */
	protected RaceGameSystem buildTaskSystem(Race race) {
		return new TaskSystem(race);
	}

	protected RaceGameSystem buildView2DSystem(NormalRace nrace) {
		return new View2DSystemTiming(nrace);
	}

	@Override
	protected RaceGameSystem buildView2DSystem(Race race) {
		// A null here would be skipped by `add`. `build` itself uses the `NormalRace` overload.
		return null;
	}

}
