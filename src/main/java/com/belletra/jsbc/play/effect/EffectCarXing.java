package com.belletra.jsbc.play.effect;

import com.belletra.jsbc.play.components.ComCollision;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

/**
 * Stars round the player when it picks up a coin or a prop. The stars are only drawing; this
 * takes the pickup flags of the step (ComCollision.collisionWithGold / collisionWithProp).
 */
public class EffectCarXing {

	private final ComCollision mCollision;

	public EffectCarXing(World world, Object3D playerObj, ComCollision collision) {
		mCollision = collision;
	}

	public void update(long delta) {
		mCollision.collisionWithGold = false;
		mCollision.collisionWithProp = false;
	}

	public void onReset() {
		update(0);
	}

	public void onDestroy() {
	}
}
