// Stand-in for the maker's 3D engine com.belletra.f3d (not rebuilt): pause/resume/destroy of a
// running game. The scene is updated only while the state is RUNNING and rendering is not paused
// (the activity pauses rendering in onPause and resumes it in onResume). Messages are delivered
// in every state until the game is destroyed.
package com.belletra.f3d.context;

import com.belletra.f3d.framework.Game;

public class GameController {

	public enum GameState {
		RUNNING, PAUSE, DESTROYED
	}

	private final Game mGame;
	private volatile GameState mState = GameState.RUNNING;
	private volatile boolean mRenderPaused;
	private volatile int mFps;

	public GameController(Game game) {
		mGame = game;
	}

	public void pauseGameInMainThread() {
		if (mState == GameState.RUNNING) {
			mState = GameState.PAUSE;
		}
	}

	public void resumeGameInMainThread() {
		if (mState == GameState.PAUSE) {
			mState = GameState.RUNNING;
		}
	}

	public void pauseGameRender() {
		mRenderPaused = true;
	}

	public void resumeGameRender() {
		mRenderPaused = false;
	}

	/** Stops the game thread (the scene's onDestroy runs on it), then runs callback if any. */
	public void destroyInMainThread(Runnable callback) {
		if (mState != GameState.DESTROYED) {
			mState = GameState.DESTROYED;
			mGame.stop();
		}
		if (callback != null) {
			callback.run();
		}
	}

	public GameState getGameState() {
		return mState;
	}

	/** Scene updates per second over the last second. */
	public int getFps() {
		return mFps;
	}

	/** Whether the game thread should step the scene now. */
	public boolean isRunning() {
		return mState == GameState.RUNNING && !mRenderPaused;
	}

	public void setFps(int fps) {
		mFps = fps;
	}
}
