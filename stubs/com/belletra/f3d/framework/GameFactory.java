// Stand-in for the maker's 3D engine com.belletra.f3d (not rebuilt): the running games' handlers by
// game name (GameActivity.startGame registers its handler under getGameName()).
package com.belletra.f3d.framework;

import java.util.HashMap;

import com.belletra.f3d.components.GameHandler;

public class GameFactory {

	private static final HashMap<String, GameHandler> sHandlers = new HashMap<String, GameHandler>();

	public static synchronized GameHandler getGameHandler(String gameName) {
		return sHandlers.get(gameName);
	}

	static synchronized void register(String gameName, GameHandler handler) {
		sHandlers.put(gameName, handler);
	}

	/** Removes the entry only while it is still this handler (a newer game may have replaced it). */
	static synchronized void unregister(String gameName, GameHandler handler) {
		if (sHandlers.get(gameName) == handler) {
			sHandlers.remove(gameName);
		}
	}
}
