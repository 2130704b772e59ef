package com.belletra.jsbc.play.effect;

import com.belletra.jsbc.play.components.ComCollision;
import com.threed.jpct.World;

/**
 * Sparks where the player bumps into something. The sparks are only drawing; this takes the
 * collision flags of the step (ComCollision.hasCollision / collisionWithAccTrigger), the last
 * effect to read them.
 */
public class EffectSpark {

	private final ComCollision mCollision;

	public EffectSpark(World world, ComCollision collision) {
		mCollision = collision;
	}

	public void update(long delta) {
		mCollision.hasCollision = false;
		mCollision.collisionWithAccTrigger = false;
	}
}
