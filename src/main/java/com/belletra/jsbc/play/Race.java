package com.belletra.jsbc.play;

import android.view.MotionEvent;

import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.scene.Scene3D;
import com.belletra.jsbc.play.normalrace.NormalRaceData;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One race, run on the game thread by the scene: READY (cars on the grid, waiting for the countdown)
 * -> START (message 3501) -> FINISHING (finish(), called by the result system). Message 3402 restarts
 * it: every system is reset, the race is READY again, and Race.class is notified for RaceActivity.
 */
public abstract class Race {

	public enum RaceType {
		NORMAL, GOLD, ELIMINATE, TIMING
	}

	public enum State {
		READY, START, FINISHING
	}

	public interface MessageListener {
		void handleMessage(int msgId, Object[] msgData);
	}

	public interface QueryListener {
		Object onQuery(int queryId, Object[] queryData);
	}

	public interface TouchListener {
		void onTouch(MotionEvent event);
	}

	public interface PostDrawListener {
		void onPostDraw(World world, FrameBuffer frameBuffer, long elapsedTime);
	}

	/** Countdown over: the race starts. */
	public static final int MSG_START = 3501;
	/** Restart the race. */
	public static final int MSG_RESTART = 3402;

	private final RaceType mType;
	private final RaceSystemFactory mSystemFactory;
	private final RaceContext mRaceContext = new RaceContext();
	private GameContext mGameContext;
	private RaceGameSystem[] mSystems = new RaceGameSystem[0];
	private State mState = State.READY;

	private final HashMap<Integer, List<MessageListener>> mMessageListeners = new HashMap<Integer, List<MessageListener>>();
	private final HashMap<Integer, QueryListener> mQueryListeners = new HashMap<Integer, QueryListener>();
	private final List<TouchListener> mTouchListeners = new ArrayList<TouchListener>();
	private final List<PostDrawListener> mPostDrawListeners = new ArrayList<PostDrawListener>();

	protected Race(RaceType type, RaceSystemFactory systemFactory) {
		mType = type;
		mSystemFactory = systemFactory;
	}

	/** Enters the scene: builds the race's objects, then its systems (once), then onCreate on each. */
	public void entry(Scene3D scene) {
		mGameContext = scene.getGameContext();
		build(scene);
		mSystems = mSystemFactory.getSystems(this);
		for (RaceGameSystem system : mSystems) {
			system.onCreate();
		}
	}

	/** Loads the track and builds the cars and track objects the systems need. */
	protected abstract void build(Scene3D scene);

	public abstract NormalRaceData getRaceData();

	public RaceType getType() {
		return mType;
	}

	public RaceContext getRaceContext() {
		return mRaceContext;
	}

	public GameContext getGameContext() {
		return mGameContext;
	}

	/** One game step: the systems in their order, each while it can update in the current state. */
	public void update(long delta) {
		for (RaceGameSystem system : mSystems) {
			if (system.canUpdate(mState)) {
				system.update(delta);
			}
		}
	}

	/** The race is over for the player: FINISHING, and every system is told. */
	public void finish() {
		if (mState != State.START) {
			return;
		}
		mState = State.FINISHING;
		for (RaceGameSystem system : mSystems) {
			system.onFinishing();
		}
	}

	public void registerMessageListener(int msgId, MessageListener listener) {
		List<MessageListener> list = mMessageListeners.get(msgId);
		if (list == null) {
			list = new ArrayList<MessageListener>();
			mMessageListeners.put(msgId, list);
		}
		list.add(listener);
	}

	public void registerQueryListener(int queryId, QueryListener listener) {
		mQueryListeners.put(queryId, listener);
	}

	public void registerTouchListener(TouchListener listener) {
		mTouchListeners.add(listener);
	}

	public void registerPostDrawListener(PostDrawListener listener) {
		mPostDrawListeners.add(listener);
	}

	/** A game message: 3501 starts, 3402 restarts; then it goes to the listeners of its id. */
	public void handleMessage(int msgId, Object[] msgData) {
		if (msgId == MSG_START && mState == State.READY) {
			mState = State.START;
		} else if (msgId == MSG_RESTART) {
			restart();
		}
		List<MessageListener> list = mMessageListeners.get(msgId);
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				list.get(i).handleMessage(msgId, msgData);
			}
		}
		if (msgId == MSG_RESTART) {
			// RaceActivity waits on Race.class until the restart is done.
			synchronized (Race.class) {
				Race.class.notify();
			}
		}
	}

	/** The answer of the listener registered for queryId, or null when there is none. */
	public Object query(int queryId, Object[] queryData) {
		QueryListener listener = mQueryListeners.get(queryId);
		return listener == null ? null : listener.onQuery(queryId, queryData);
	}

	public void onTouch(MotionEvent event) {
		for (int i = 0; i < mTouchListeners.size(); i++) {
			mTouchListeners.get(i).onTouch(event);
		}
	}

	public void onPostDraw(World world, FrameBuffer frameBuffer, long elapsedTime) {
		for (int i = 0; i < mPostDrawListeners.size(); i++) {
			mPostDrawListeners.get(i).onPostDraw(world, frameBuffer, elapsedTime);
		}
	}

	/** Ends the race: every system's onDestroy, in order. */
	public void destroy() {
		for (RaceGameSystem system : mSystems) {
			system.onDestroy();
		}
		mMessageListeners.clear();
		mQueryListeners.clear();
		mTouchListeners.clear();
		mPostDrawListeners.clear();
	}

	private void restart() {
		for (RaceGameSystem system : mSystems) {
			system.reset();
		}
		mRaceContext.mTaskInfo.reset();
		mState = State.READY;
		RaceManager.ResetObstacle();
	}
}
