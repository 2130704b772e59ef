package com.belletra.jsbc.play.effect;

import android.content.Context;
import android.os.Vibrator;

import com.belletra.jsbc.play.components.ComCollision;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;

/**
 * Vibrates the phone when the player bumps into something (not an acceleration strip, coin or
 * prop), if vibration is on in the settings; at most once per GAP.
 */
public class EffectVibrate {

	private static final long VIBRATE_TIME = 100;
	private static final long GAP = 500;

	private final ComCollision mCollision;
	private final Vibrator mVibrator;
	private long mTime = GAP;

	public EffectVibrate(ComCollision collision, Context context) {
		mCollision = collision;
		mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	@SuppressWarnings("deprecation")
	public void update(long delta) {
		mTime += delta;
		if (mCollision.hasCollision && !mCollision.collisionWithAccTrigger
				&& !mCollision.collisionWithGold && !mCollision.collisionWithProp
				&& mTime >= GAP && PlayerInfo.getInstance().isVibEnable) {
			mTime = 0;
			mVibrator.vibrate(VIBRATE_TIME);
		}
	}

	public void onDestroy() {
		mVibrator.cancel();
	}
}
