// Stand-in for the maker's 3D engine com.belletra.f3d (not rebuilt): what a running game shares
// with its scene and entities (Android context, jPCT world and frame buffer, game view, controller).
package com.belletra.f3d.context;

import android.content.Context;
import android.view.View;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

public class GameContext {

	private final Context mContext;
	private final World mWorld;
	private final FrameBuffer mFrameBuffer;
	private final View mGameView;
	private final GameController mGameController;

	public GameContext(Context context, World world, FrameBuffer frameBuffer, View gameView,
			GameController gameController) {
		mContext = context;
		mWorld = world;
		mFrameBuffer = frameBuffer;
		mGameView = gameView;
		mGameController = gameController;
	}

	public Context getContext() {
		return mContext;
	}

	public World getWorld() {
		return mWorld;
	}

	public FrameBuffer getFrameBuffer() {
		return mFrameBuffer;
	}

	/** The game's GLSurfaceView (nothing is drawn on it). */
	public View getGameView() {
		return mGameView;
	}

	public GameController getGameController() {
		return mGameController;
	}
}
