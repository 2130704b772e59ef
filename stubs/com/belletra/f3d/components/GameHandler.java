// Stand-in for the maker's 3D engine com.belletra.f3d (not rebuilt): sends messages to a running game.
// They are queued and handed to the scene's handleMessage(what, args) on the game thread.
package com.belletra.f3d.components;

import com.belletra.f3d.framework.Game;

public class GameHandler {

	private final Game mGame;

	public GameHandler(Game game) {
		mGame = game;
	}

	/** obj arrives as args[0]. */
	public void sendMessage(int what, Object obj) {
		sendMessage(what, new Object[] { obj });
	}

	public void sendMessage(int what, Object[] args) {
		mGame.postMessage(what, args);
	}
}
