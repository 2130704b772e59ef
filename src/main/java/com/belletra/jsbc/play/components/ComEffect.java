package com.belletra.jsbc.play.components;

import com.belletra.f3d.entity.Component;

/**
 * Requests for the visual effects on a car, set by items and buffs and stepped by the effects.
 */
public class ComEffect extends Component {

	/** Bubble: 0 none, 1 hit, 2 lifting, 3 dropping, 4 done. */
	public int showBigItemEffect;
	public boolean showDefenseEffect;
	/** Speed-up: 0 none, 1 start, 2 running, 3 ending. */
	public int showSpeedUpEffect;
	public boolean showSkidMarkEffect;
	/** Hit flash: 0 none, 1 just hit, 2 showing. */
	public int showHittedEffect;
	/** Aim mark: 0 none, 1 aimed, 3 clear. */
	public int showAimEffect;
	public float aimEffectScaleFactor;
	public boolean showCameraShakeEffect;

	@Override
	public ComponentType getType() {
		return ComponentType.EFFECT;
	}
}
