package com.belletra.jsbc.play.effect;

import com.belletra.f3d.entity.GameEntity;

/**
 * Ranking marks over the NPC cars: only drawing, nothing to keep.
 */
public class EffectCarRanking {

	public EffectCarRanking(GameEntity[] npc) {
	}

	public void onReset() {
	}
}
