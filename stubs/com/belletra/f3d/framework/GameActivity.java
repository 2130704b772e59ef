// Stand-in for the maker's 3D engine com.belletra.f3d (not rebuilt): activity hosting a 3D game.
// startGame() builds the Game (game view, world, scene from getSceneFactory()), hands the view to
// onAttachGameView, registers the GameHandler under getGameName() in GameFactory, points
// WooUtils.mainThreadHandler at handleMessage(Message) (main looper) and WooUtils.mainCamera at the
// world's camera, then starts the game thread, which calls onDrawFirstFrame() once after the first
// step. onPause pauses rendering (no scene updates) then calls onGamePause(); onResume resumes
// rendering then calls onGameResume(); onDestroy stops the game then calls onGameDestroy().
package com.belletra.f3d.framework;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import com.belletra.f3d.components.SceneFactory;
import com.belletra.f3d.config.GameConfig;
import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.scene.MainCamera;
import com.belletra.f3d.util.WooUtils;

public abstract class GameActivity extends PaymentActivity {

	private Game mGame;
	private Handler mMainHandler;

	protected abstract GameConfig getGameConfig();

	protected abstract String getGameName();

	protected abstract SceneFactory getSceneFactory();

	protected boolean isFullScreen() {
		return false;
	}

	/** Puts the game view into the layout (called inside startGame()). */
	protected abstract void onAttachGameView(GLSurfaceView gameView);

	/** Called once on the game thread after the first game step. */
	public void onDrawFirstFrame() {
	}

	/** Messages sent to WooUtils.mainThreadHandler, on the main thread. */
	protected void handleMessage(Message msg) {
	}

	protected void onGamePause() {
	}

	protected void onGameResume() {
	}

	protected void onGameDestroy() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isFullScreen()) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	public void startGame() {
		mGame = new Game(this, getGameConfig(), getSceneFactory(), getGameName());
		onAttachGameView(mGame.getGLView());
		GameFactory.register(getGameName(), mGame.getGameHandler());
		mMainHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				GameActivity.this.handleMessage(msg);
			}
		};
		WooUtils.mainThreadHandler = mMainHandler;
		WooUtils.mainCamera = new MainCamera(mGame.getGameContext().getWorld());
		mGame.start();
	}

	public Game getGame() {
		return mGame;
	}

	public GameContext getGameContext() {
		return mGame.getGameContext();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mGame != null) {
			mGame.getGameContext().getGameController().pauseGameRender();
			onGamePause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mGame != null) {
			mGame.getGameContext().getGameController().resumeGameRender();
			onGameResume();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mGame != null) {
			mGame.getGameContext().getGameController().destroyInMainThread(null);
			GameFactory.unregister(getGameName(), mGame.getGameHandler());
			if (WooUtils.mainThreadHandler == mMainHandler) {
				WooUtils.mainThreadHandler = null;
				WooUtils.mainCamera = null;
			}
			onGameDestroy();
		}
	}
}
