// Stand-in for the maker's 3D engine com.belletra.f3d (not rebuilt): one running game. It owns the
// game view (a GLSurfaceView that draws nothing), the jPCT World and FrameBuffer, the controller,
// the GameHandler and the scene, and runs the scene on its own daemon thread at a fixed step
// (GameConfig.stepTime), passing the real elapsed ms. Messages and touches are queued and run on
// that thread between steps, in every state but DESTROYED.
package com.belletra.f3d.framework;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.belletra.f3d.components.GameHandler;
import com.belletra.f3d.components.SceneFactory;
import com.belletra.f3d.config.GameConfig;
import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.context.GameController;
import com.belletra.f3d.scene.Scene3D;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

public class Game implements Runnable {

	private final GameActivity mActivity;
	private final GameView mView;
	private final GameController mController;
	private final GameContext mGameContext;
	private final GameHandler mGameHandler;
	private final Scene3D mScene;
	private final long mStepNanos;
	private final LinkedBlockingQueue<Runnable> mQueue = new LinkedBlockingQueue<Runnable>();
	private final Thread mThread;
	private volatile boolean mStopped;

	Game(GameActivity activity, GameConfig config, SceneFactory sceneFactory, String name) {
		mActivity = activity;
		mView = new GameView(activity);
		mController = new GameController(this);
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		mGameContext = new GameContext(activity, new World(),
				new FrameBuffer(dm.widthPixels, dm.heightPixels), mView, mController);
		mGameHandler = new GameHandler(this);
		mScene = sceneFactory.createScene(mGameContext);
		mStepNanos = config.stepTime * 1000000L;
		mView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final MotionEvent copy = MotionEvent.obtain(event);
				post(new Runnable() {
					@Override
					public void run() {
						mScene.onTouchEvent(copy);
						copy.recycle();
					}
				});
				return true;
			}
		});
		mThread = new Thread(this, "game-" + name);
		mThread.setDaemon(true);
	}

	public View getView() {
		return mView;
	}

	GLSurfaceView getGLView() {
		return mView;
	}

	public GameContext getGameContext() {
		return mGameContext;
	}

	public GameHandler getGameHandler() {
		return mGameHandler;
	}

	void start() {
		mThread.start();
	}

	/** Queues a message for the scene (GameHandler.sendMessage). */
	public void postMessage(final int what, final Object[] args) {
		post(new Runnable() {
			@Override
			public void run() {
				mScene.handleMessage(what, args);
			}
		});
	}

	private void post(Runnable r) {
		if (!mStopped) {
			mQueue.add(r);
		}
	}

	/** Ends the game thread and waits (at most 2 s) until the scene's onDestroy has run. */
	public void stop() {
		mStopped = true;
		mQueue.add(new Runnable() {
			@Override
			public void run() {
			}
		});
		if (Thread.currentThread() != mThread && mThread.isAlive()) {
			try {
				mThread.join(2000);
			} catch (InterruptedException e) {
			}
		}
	}

	@Override
	public void run() {
		mScene.onCreate();
		boolean firstFrame = true;
		long last = System.nanoTime();
		long fpsStart = last;
		int frames = 0;
		while (!mStopped) {
			long stepStart = System.nanoTime();
			long delta = (stepStart - last) / 1000000L;
			last += delta * 1000000L;
			if (mController.isRunning()) {
				mScene.update(delta);
				frames++;
				if (firstFrame) {
					firstFrame = false;
					mActivity.onDrawFirstFrame();
				}
			}
			if (stepStart - fpsStart >= 1000000000L) {
				mController.setFps((int) (frames * 1000000000L / (stepStart - fpsStart)));
				frames = 0;
				fpsStart = stepStart;
			}
			// Wait for the next step, running queued messages meanwhile.
			long left;
			while (!mStopped && (left = stepStart + mStepNanos - System.nanoTime()) > 0) {
				Runnable r;
				try {
					r = mQueue.poll(left, TimeUnit.NANOSECONDS);
				} catch (InterruptedException e) {
					continue;
				}
				if (r != null && !mStopped) {
					r.run();
				}
			}
		}
		mQueue.clear();
		mScene.onDestroy();
	}

	/** The game view: a GLSurfaceView without renderer; its surface callbacks do nothing. */
	private static class GameView extends GLSurfaceView {

		GameView(Context context) {
			super(context);
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		}

		@Override
		public void surfaceRedrawNeeded(SurfaceHolder holder) {
		}

		@Override
		public void surfaceRedrawNeededAsync(SurfaceHolder holder, Runnable finishDrawing) {
			finishDrawing.run();
		}

		@Override
		public void onPause() {
		}

		@Override
		public void onResume() {
		}
	}
}
