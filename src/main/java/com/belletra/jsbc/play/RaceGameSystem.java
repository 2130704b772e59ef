package com.belletra.jsbc.play;

import com.belletra.f3d.context.GameContext;

/**
 * Base of every race system. The race calls, on the game thread: onCreate() once after all systems
 * are built, update(delta) each step while canUpdate(state) holds, onFinishing() once when the race
 * moves to FINISHING, reset() on a restart, onDestroy() when the scene ends.
 */
public abstract class RaceGameSystem {

	private GameContext mGameContext;

	public RaceGameSystem(GameContext gameContext) {
		mGameContext = gameContext;
	}

	public GameContext getGameContext() {
		return mGameContext;
	}

	public void setGameContext(GameContext gameContext) {
		mGameContext = gameContext;
	}

	/** One step; delta in ms. */
	public abstract void update(long delta);

	/** By default a system runs while racing and while finishing, not before the start. */
	protected boolean canUpdate(Race.State state) {
		return state == Race.State.START || state == Race.State.FINISHING;
	}

	/** Back to the state of a new race (restart). */
	public void reset() {
	}

	public void onCreate() {
	}

	public void onDestroy() {
	}

	/** The race has just moved to FINISHING. */
	protected void onFinishing() {
	}
}
