// Stand-in for the maker's 3D engine com.belletra.f3d (not rebuilt): a named entity holding
// components by type (adding a second component of a type replaces the first).
package com.belletra.f3d.entity;

import java.util.EnumMap;

import com.belletra.f3d.context.GameContext;

public class GameEntity {

	private final String mName;
	private final GameContext mGameContext;
	private final EnumMap<Component.ComponentType, Component> mComponents =
			new EnumMap<Component.ComponentType, Component>(Component.ComponentType.class);
	private boolean mIsPlayer;

	private GameEntity(String name, GameContext gameContext) {
		mName = name;
		mGameContext = gameContext;
	}

	public static GameEntity create(String name, GameContext gameContext) {
		return new GameEntity(name, gameContext);
	}

	public void addComponent(Component component) {
		component.setParentGameEntity(this);
		mComponents.put(component.getType(), component);
	}

	/** The component of that type, or null. */
	public Component getComponent(Component.ComponentType type) {
		return mComponents.get(type);
	}

	public void setPlayer(boolean isPlayer) {
		mIsPlayer = isPlayer;
	}

	public boolean isPlayer() {
		return mIsPlayer;
	}

	public GameContext getGameContext() {
		return mGameContext;
	}

	public String getName() {
		return mName;
	}
}
