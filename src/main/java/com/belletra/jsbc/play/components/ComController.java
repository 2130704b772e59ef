package com.belletra.jsbc.play.components;

import com.belletra.f3d.entity.Component;

/**
 * The player's steering input: the control mode (0 tilt, 1 touch) and the device tilt in radians.
 */
public class ComController extends Component {

	public int controlType;
	public float devicePitch;

	@Override
	public ComponentType getType() {
		return ComponentType.CONTROLLER;
	}
}
