// Stand-in for the maker's 3D engine com.belletra.f3d (not rebuilt): short sound effects on Android's
// SoundPool, keyed by their res/raw id. A sound played before addSound is added first (SoundPool loads
// asynchronously, so that first play may be silent). disableSound() mutes playSound until enableSound().
package com.belletra.f3d.audio;

import java.util.HashMap;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundPlayer {

	private static SoundPlayer sInstance;

	private final Context mContext;
	private final SoundPool mPool;
	/** raw id -> SoundPool sound id */
	private final HashMap<Integer, Integer> mSounds = new HashMap<Integer, Integer>();
	/** raw id -> last stream playing it */
	private final HashMap<Integer, Integer> mStreams = new HashMap<Integer, Integer>();
	private boolean mEnabled = true;

	@SuppressWarnings("deprecation")
	private SoundPlayer(Context context) {
		mContext = context.getApplicationContext();
		mPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
	}

	public static synchronized void createSingleton(Context context) {
		if (sInstance == null) {
			sInstance = new SoundPlayer(context);
		}
	}

	public static SoundPlayer getSingleton() {
		return sInstance;
	}

	public synchronized boolean hasSound(int rawId) {
		return mSounds.containsKey(rawId);
	}

	public synchronized void addSound(int rawId) {
		if (!mSounds.containsKey(rawId)) {
			mSounds.put(rawId, mPool.load(mContext, rawId, 1));
		}
	}

	public void playSound(int rawId) {
		playSound(rawId, false);
	}

	public synchronized void playSound(int rawId, boolean loop) {
		if (!mEnabled) {
			return;
		}
		addSound(rawId);
		int stream = mPool.play(mSounds.get(rawId), 1f, 1f, 1, loop ? -1 : 0, 1f);
		mStreams.put(rawId, stream);
	}

	public synchronized void stopSound(int rawId) {
		Integer stream = mStreams.remove(rawId);
		if (stream != null) {
			mPool.stop(stream);
		}
	}

	public synchronized void stopAllSound() {
		for (Integer stream : mStreams.values()) {
			mPool.stop(stream);
		}
		mStreams.clear();
	}

	public synchronized void pauseAllSound() {
		mPool.autoPause();
	}

	public synchronized void resumeAllSound() {
		mPool.autoResume();
	}

	public synchronized void enableSound() {
		mEnabled = true;
	}

	public synchronized void disableSound() {
		mEnabled = false;
	}
}
