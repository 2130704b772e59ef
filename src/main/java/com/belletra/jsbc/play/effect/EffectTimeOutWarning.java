package com.belletra.jsbc.play.effect;

import com.belletra.f3d.entity.GameEntity;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

/**
 * Red screen flash near the end of a timing or eliminate race's countdown. Only drawing: the
 * countdown and its HUD flash belong to the race's systems.
 */
public class EffectTimeOutWarning {

	public EffectTimeOutWarning(GameEntity player) {
	}

	public void onPostDraw(World world, FrameBuffer frameBuffer, long delta) {
	}

	public void onReset() {
	}
}
