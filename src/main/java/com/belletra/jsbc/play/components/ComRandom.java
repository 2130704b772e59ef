package com.belletra.jsbc.play.components;

import com.belletra.f3d.entity.Component;

/**
 * The chance, in percent, that an NPC car takes an opportunity (acceleration strip, shield).
 */
public class ComRandom extends Component {

	public float triggleRate;

	@Override
	public ComponentType getType() {
		return ComponentType.RANDOM;
	}
}
