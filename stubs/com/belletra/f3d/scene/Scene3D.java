// Stand-in for the maker's 3D engine com.belletra.f3d (not rebuilt): the game's scene.
// The SceneFactory makes it on the main thread; then, on the game thread only: onCreate() once,
// update(elapsedMs) every step while the game runs, handleMessage(what, args) for every message sent
// to the game's GameHandler (delivered even while paused), onTouchEvent(copy) for touches on the
// game view, onDestroy() once when the game stops.
package com.belletra.f3d.scene;

import android.view.MotionEvent;

import com.belletra.f3d.context.GameContext;

public abstract class Scene3D {

	private final GameContext mGameContext;

	protected Scene3D(GameContext gameContext) {
		mGameContext = gameContext;
	}

	public GameContext getGameContext() {
		return mGameContext;
	}

	/** Builds the scene; runs on the game thread before the first update. */
	public abstract void onCreate();

	/** One game step; delta is the elapsed time in ms. */
	public abstract void update(long delta);

	/** A message sent through GameHandler.sendMessage; args is null or the data (one Object wrapped). */
	public void handleMessage(int what, Object[] args) {
	}

	/** A touch on the game view (a copy, recycled after the call). */
	public void onTouchEvent(MotionEvent event) {
	}

	public void onDestroy() {
	}
}
