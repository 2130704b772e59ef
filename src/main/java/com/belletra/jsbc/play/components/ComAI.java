package com.belletra.jsbc.play.components;

import com.belletra.f3d.entity.Component;

/**
 * The brain of an NPC car: whether it still races (an eliminated car is deactivated) and the item it
 * has been given to use next (0 = none).
 */
public class ComAI extends Component {

	private boolean mDeactivate;
	private int mWeapon;

	@Override
	public ComponentType getType() {
		return ComponentType.AI;
	}

	public boolean isDeactivate() {
		return mDeactivate;
	}

	public void setDeactivate(boolean deactivate) {
		mDeactivate = deactivate;
	}

	public int getWeapon() {
		return mWeapon;
	}

	/** The item type the car should use next; 0 clears it. */
	public void setWeapon(int weapon) {
		mWeapon = weapon;
	}
}
