package com.belletra.jsbc.play.components;

import com.belletra.f3d.entity.Component;
import com.threed.jpct.Object3D;

/**
 * Collision of the player's car: the object that checks and how (an ellipsoid the size of the car),
 * and the flags of what it hit this step (cleared by the effects that show them).
 */
public class ComCollision extends Component {

	public enum CollisionCheckType {
		ELLIPSOID
	}

	public Object3D object;
	public CollisionCheckType checkType;
	public boolean hasCollision;
	public boolean collisionWithAccTrigger;
	public boolean collisionWithGold;
	public boolean collisionWithProp;

	@Override
	public ComponentType getType() {
		return ComponentType.COLLISION;
	}

	public void init(Object3D obj, CollisionCheckType type) {
		object = obj;
		checkType = type;
	}
}
