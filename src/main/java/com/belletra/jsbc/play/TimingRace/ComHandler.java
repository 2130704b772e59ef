package com.belletra.jsbc.play.TimingRace;

import com.belletra.f3d.entity.Component;

/**
 * Marks an object handle's entity; gotHit is called when an item strikes the object.
 */
public class ComHandler extends Component {

	@Override
	public ComponentType getType() {
		return ComponentType.HANDLER;
	}

	/** Reaction to an item hit; none by default. */
	public void gotHit() {
	}
}
