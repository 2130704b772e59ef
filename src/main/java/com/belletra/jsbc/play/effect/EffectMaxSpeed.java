package com.belletra.jsbc.play.effect;

import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.CarEffectSystem;
import com.belletra.jsbc.view2d.util.R;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

/**
 * Top speed: while the player runs at its top speed CarEffectSystem.isMaxSpeed is on and the
 * engine roar ("madasheng") loops. The speed lines are only drawing.
 */
public class EffectMaxSpeed {

	private final ComMove mMove;

	public EffectMaxSpeed(GameEntity player) {
		mMove = (ComMove) player.getComponent(Component.ComponentType.MOVE);
	}

	public void onPostDraw(World world, FrameBuffer frameBuffer, long delta) {
		boolean max = mMove.currentSpeed >= mMove.maxSpeed;
		if (max != CarEffectSystem.isMaxSpeed) {
			CarEffectSystem.isMaxSpeed = max;
			if (max) {
				SoundPlayer.getSingleton().playSound(R.raw("madasheng"), true);
			} else {
				SoundPlayer.getSingleton().stopSound(R.raw("madasheng"));
			}
		}
	}

	public void onReset() {
		CarEffectSystem.isMaxSpeed = false;
		SoundPlayer.getSingleton().stopSound(R.raw("madasheng"));
	}
}
