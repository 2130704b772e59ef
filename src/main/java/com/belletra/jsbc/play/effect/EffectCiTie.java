package com.belletra.jsbc.play.effect;

import com.belletra.jsbc.play.CarEffectSystem;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

/**
 * Magnet: while CarEffectSystem.isCitieState is on, coins near the player are pulled in (coin
 * handlers); this effect turns the state off after CarEffectSystem.CitieTime.
 */
public class EffectCiTie {

	/** The magnet around the player is only drawing: no model here. */
	public EffectCiTie(World world, Object3D playerObj) {
	}

	public void update(long delta) {
		if (!CarEffectSystem.isCitieState) {
			return;
		}
		CarEffectSystem.nowCitieTime += delta;
		if (CarEffectSystem.nowCitieTime >= CarEffectSystem.CitieTime) {
			CarEffectSystem.isCitieState = false;
			CarEffectSystem.nowCitieTime = 0;
		}
	}

	public void onReset() {
		CarEffectSystem.isCitieState = false;
		CarEffectSystem.nowCitieTime = 0;
	}

	public void onDestroy() {
		onReset();
	}
}
