package com.belletra.jsbc.play;

import com.threed.jpct.Object3D;

/**
 * The rider on the player's kart. The riding animation is a gentle bob of the rider, played over the
 * animation range set by playAnimationReady (a cycle runs from start to end in steps of STEP).
 */
public class Player {

	private static final float STEP = 0.005f;
	private static final float BOB_HEIGHT = 0.3f;

	private final Object3D mObject;
	private float mStart;
	private float mEnd;
	private float mFrame;
	private float mOffset;

	public Player(Object3D obj) {
		mObject = obj;
	}

	/** Sets the animation range and goes to its start. */
	public void playAnimationReady(float start, float end) {
		mStart = start;
		mEnd = end;
		mFrame = start;
	}

	/** Next frame of the animation, wrapping round at the end of the range. */
	public void playAnimation() {
		mFrame += STEP;
		if (mFrame > mEnd) {
			mFrame = mStart;
		}
		float phase = (mFrame - mStart) / (mEnd - mStart);
		float offset = BOB_HEIGHT * (float) Math.sin(phase * 2 * Math.PI);
		mObject.translate(0, offset - mOffset, 0);
		mOffset = offset;
	}
}
