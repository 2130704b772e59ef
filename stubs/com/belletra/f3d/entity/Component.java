// Stand-in for the maker's 3D engine com.belletra.f3d (not rebuilt): base of every entity component.
// Each subclass names its kind by overriding getType(); GameEntity keeps one component per type.
package com.belletra.f3d.entity;

public abstract class Component {

	public enum ComponentType {
		MODEL3D, MOVE, CONTROLLER, COLLISION, SCORE, AI, ITEM, EFFECT, BUFF, SKILL, RANDOM, WAYPOINT, HANDLER
	}

	private GameEntity mParent;

	/** The kind of this component; the key GameEntity stores it under. */
	public abstract ComponentType getType();

	public GameEntity getParentGameEntity() {
		return mParent;
	}

	/** The owner's component of that type (a sibling of this one). */
	public Component getComponent(ComponentType type) {
		return mParent.getComponent(type);
	}

	void setParentGameEntity(GameEntity parent) {
		mParent = parent;
	}
}
