package com.belletra.jsbc.debug;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A floating debug window over the app. enable shows one window of the class (at most one per
 * class) and disable removes it. The window shows getLayout(), runs init() once, then update()
 * every getUpdateTime() ms on a timer thread; update posts its view changes to mHandler.
 */
public abstract class DebugWindow extends ContextWrapper {

	private static final HashMap<Class<? extends DebugWindow>, DebugWindow> sWindows = new HashMap<Class<? extends DebugWindow>, DebugWindow>();
	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

	/** The window's views. */
	protected ViewGroup mViewGroup;
	/** Handler of the main thread. */
	protected Handler mHandler = sMainHandler;
	/** Formats the figures shown. */
	protected DecimalFormat mDf = new DecimalFormat("0.0");

	private Timer mTimer;

	public DebugWindow() {
		super(null);
	}

	public static void enable(final Context context, final Class<? extends DebugWindow> cls) {
		sMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (sWindows.containsKey(cls)) {
					return;
				}
				DebugWindow window;
				try {
					window = cls.newInstance();
				} catch (Exception e) {
					throw new RuntimeException(cls.getName(), e);
				}
				window.attachBaseContext(context.getApplicationContext());
				window.open();
				sWindows.put(cls, window);
			}
		});
	}

	public static void disable(Context context, final Class<? extends DebugWindow> cls) {
		sMainHandler.post(new Runnable() {
			@Override
			public void run() {
				DebugWindow window = sWindows.remove(cls);
				if (window != null) {
					window.onDestroy();
				}
			}
		});
	}

	private void open() {
		mViewGroup = (ViewGroup) LayoutInflater.from(this).inflate(getLayout(), null);
		int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_PHONE;
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(getWindowWidth(), getWindowHeight(), type,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		lp.gravity = getGravity();
		lp.x = getWindowX();
		lp.y = getWindowY();
		((WindowManager) getSystemService(Context.WINDOW_SERVICE)).addView(mViewGroup, lp);
		init();
		mTimer = new Timer("DebugWindow");
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				update();
			}
		}, 0, getUpdateTime());
	}

	/** Stops the updates and removes the window. */
	public void onDestroy() {
		mTimer.cancel();
		((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(mViewGroup);
	}

	/** Gravity of the window on the screen. */
	abstract int getGravity();

	/** Time between two update() calls, in ms. */
	abstract long getUpdateTime();

	protected abstract int getLayout();

	protected abstract int getWindowHeight();

	protected abstract int getWindowWidth();

	protected abstract int getWindowX();

	protected abstract int getWindowY();

	/** Runs once when the window is shown. */
	protected abstract void init();

	/** Runs every getUpdateTime() ms on the timer thread. */
	protected abstract void update();
}
