package com.belletra.jsbc.play.effect;

import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.components.ComEffect;

/**
 * Hit flash on a car hit by a missile or a mine. ComEffect.showHittedEffect: 1 just hit, 2
 * showing, 0 idle; the flash lasts SHOW_TIME. When the player's flash ends, its camera shake
 * (ComEffect.showCameraShakeEffect) is turned off too.
 */
public class EffectHitted {

	private static final long SHOW_TIME = 500;

	private final ComEffect[] mEffects;
	private final long[] mTime;

	public EffectHitted(GameEntity player, GameEntity[] npc) {
		mEffects = new ComEffect[npc.length + 1];
		mEffects[0] = (ComEffect) player.getComponent(Component.ComponentType.EFFECT);
		for (int i = 0; i < npc.length; i++) {
			mEffects[i + 1] = (ComEffect) npc[i].getComponent(Component.ComponentType.EFFECT);
		}
		mTime = new long[mEffects.length];
	}

	public void update(long delta) {
		for (int i = 0; i < mEffects.length; i++) {
			switch (mEffects[i].showHittedEffect) {
			case 1:
				mTime[i] = 0;
				mEffects[i].showHittedEffect = 2;
				break;
			case 2:
				mTime[i] += delta;
				if (mTime[i] >= SHOW_TIME) {
					mEffects[i].showHittedEffect = 0;
					mEffects[i].showCameraShakeEffect = false;
				}
				break;
			default:
				break;
			}
		}
	}

	public void onReset() {
		for (int i = 0; i < mEffects.length; i++) {
			mEffects[i].showHittedEffect = 0;
			mEffects[i].showCameraShakeEffect = false;
			mTime[i] = 0;
		}
	}
}
