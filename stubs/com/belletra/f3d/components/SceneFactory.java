// Stand-in for the maker's 3D engine com.belletra.f3d (not rebuilt): makes the game's scene.
// GameActivity.startGame() calls createScene once, on the main thread, with the game's context.
package com.belletra.f3d.components;

import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.scene.Scene3D;

public abstract class SceneFactory {

	public abstract Scene3D createScene(GameContext gameContext);
}
