package com.belletra.jsbc.play.effect;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * View animations of the 2D screens. The looping ones run until the view's animation is cleared.
 */
public class AnimationEffect {

	/** Glow that swells and fades, again and again. */
	public static void setLightExpendAni(View view) {
		setLightExpendAni(view, 0.8f, 1.2f, 0.8f, 1.2f);
	}

	/**
	 * Shows the glow and scales it from fromX to toX and fromY to toY while it fades out, again
	 * and again (the select screens hide it first and call this only for a locked entry).
	 */
	public static void setLightExpendAni(View view, float fromX, float toX, float fromY, float toY) {
		view.setVisibility(View.VISIBLE);
		AnimationSet set = new AnimationSet(true);
		ScaleAnimation scale = new ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setRepeatCount(Animation.INFINITE);
		set.addAnimation(scale);
		AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.2f);
		alpha.setRepeatCount(Animation.INFINITE);
		set.addAnimation(alpha);
		set.setDuration(1000);
		view.startAnimation(set);
	}

	/** Moves by (fromX, fromY) to (toX, toY) px and back, again and again. */
	public static void setTransAni(View view, float fromX, float toX, float fromY, float toY, long duration) {
		TranslateAnimation anim = new TranslateAnimation(fromX, toX, fromY, toY);
		anim.setDuration(duration);
		anim.setRepeatMode(Animation.REVERSE);
		anim.setRepeatCount(Animation.INFINITE);
		view.startAnimation(anim);
	}

	/** Gentle pulse around the view's centre. */
	public static void setBreathAni(View view) {
		setBreathAni(view, 0.9f, 1.1f);
	}

	/** Scales between from and to around the centre and back, again and again. */
	public static void setBreathAni(View view, float from, float to) {
		ScaleAnimation anim = new ScaleAnimation(from, to, from, to, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(600);
		anim.setRepeatMode(Animation.REVERSE);
		anim.setRepeatCount(Animation.INFINITE);
		view.startAnimation(anim);
	}

	/**
	 * Turns from fromDegrees to toDegrees around the centre (pivotType, e.g.
	 * Animation.RELATIVE_TO_SELF), repeatCount times (-1 = endless), at an even speed if linear.
	 */
	public static void setRotateAni(View view, float fromDegrees, float toDegrees, long duration, int pivotType,
			int repeatCount, boolean linear) {
		RotateAnimation anim = new RotateAnimation(fromDegrees, toDegrees, pivotType, 0.5f, pivotType, 0.5f);
		anim.setDuration(duration);
		anim.setRepeatCount(repeatCount);
		if (linear) {
			anim.setInterpolator(new LinearInterpolator());
		}
		view.startAnimation(anim);
	}

	/** Grows from from to to around the centre once, and stays. */
	public static void setScaleAni(View view, float from, float to, long duration) {
		ScaleAnimation anim = new ScaleAnimation(from, to, from, to, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(duration);
		anim.setFillAfter(true);
		view.startAnimation(anim);
	}

	/** Light rays turning slowly around their centre, endlessly. */
	public static void setLightAni(View view) {
		setRotateAni(view, 0, 360, 4000, Animation.RELATIVE_TO_SELF, Animation.INFINITE, true);
	}

	/** Fades from from to to alpha, repeatMode (Animation.REVERSE = 2) repeatCount times (-1 = endless). */
	public static void AddAlphaAni(View view, float from, float to, long duration, int repeatMode, int repeatCount) {
		AlphaAnimation anim = new AlphaAnimation(from, to);
		anim.setDuration(duration);
		anim.setRepeatMode(repeatMode);
		anim.setRepeatCount(repeatCount);
		view.startAnimation(anim);
	}
}
