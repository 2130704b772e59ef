/*
 * Collects the race's game systems in the order a subclass's `build` adds them. `getSystems` runs
 * `build` and copies the list into an array. The `build*` hooks create default systems, and
 * subclasses may override them or return null, which `add` skips.
 */
package com.belletra.jsbc.play;

import com.belletra.jsbc.play.camera.CameraSystem;
import com.belletra.jsbc.play.normalrace.BuffSystem;
import com.belletra.jsbc.play.normalrace.ItemSystem;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.Tools;

import java.util.ArrayList;

public abstract class RaceSystemFactory {

	/**
	 * Filled only through `add`, and not cleared between `getSystems` calls.
	 */
	private ArrayList<RaceGameSystem> mSystems = new ArrayList<RaceGameSystem>(24);

	public final RaceGameSystem[] getSystems(Race race) {
		// `build` runs on every call and appends to the same list.
		build(race);
		RaceGameSystem[] ret = new RaceGameSystem[mSystems.size()];
		mSystems.toArray(ret);
		return ret;
	}

	protected abstract void build(Race race);

	protected final void add(RaceGameSystem obj) {
		// Null hook results are dropped, so a subclass can leave a system out by returning null.
		if (obj != null) {
			Tools.Log("正常运行至此 ", 4);
			mSystems.add(obj); 
			System.gc(); 
		}
	}

	protected RaceGameSystem buildBarCollisionSystem(Race race) {
		return new BarCollisionSystem(race);
	}

	protected RaceGameSystem buildBuffSystem(Race race) {
		return new BuffSystem(race);
	}

	protected RaceGameSystem buildCameraSystem(Race race) {
		return new CameraSystem(race);
	}

	protected RaceGameSystem buildControllSystem(Race race) {
		return new ControllSystem(race,
				PlayerInfo.getInstance().OperationMode);
	}

	protected RaceGameSystem buildEffectSystem(Race race) {
		System.gc();
		// The control mode comes from the player info at construction time. `ControllSystem`
		// itself subscribes to later mode changes.
		return new CarEffectSystem(race);
	}

	protected RaceGameSystem buildItemSystem(Race race) {
		return new ItemSystem(race);
	}

	protected RaceGameSystem buildPlayerMovementSystem(Race race) {
		return new PlayerMovementSystem(race);
	}

	protected abstract RaceGameSystem buildResultSystem(Race race);

	protected abstract RaceGameSystem buildView2DSystem(Race race);

}
