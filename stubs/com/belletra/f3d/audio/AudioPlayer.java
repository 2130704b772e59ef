// Stand-in for the maker's 3D engine com.belletra.f3d (not rebuilt): background music on Android's
// MediaPlayer, one res/raw track at a time. hasCreated() tells whether a track is loaded; stop() and
// destory() release it. disable() mutes: play()/start() do nothing until enable().
package com.belletra.f3d.audio;

import android.content.Context;
import android.media.MediaPlayer;

public class AudioPlayer {

	private static AudioPlayer sInstance;

	private final Context mContext;
	private MediaPlayer mPlayer;
	private boolean mEnabled = true;

	private AudioPlayer(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized void createSingleton(Context context) {
		if (sInstance == null) {
			sInstance = new AudioPlayer(context);
		}
	}

	public static AudioPlayer getSingleton() {
		return sInstance;
	}

	public synchronized boolean hasCreated() {
		return mPlayer != null;
	}

	/** Replaces the current track with rawId and starts it. */
	public synchronized void play(int rawId, boolean loop) {
		release();
		if (!mEnabled) {
			return;
		}
		mPlayer = MediaPlayer.create(mContext, rawId);
		if (mPlayer != null) {
			mPlayer.setLooping(loop);
			mPlayer.start();
		}
	}

	public synchronized void start() {
		if (mPlayer != null && mEnabled && !mPlayer.isPlaying()) {
			mPlayer.start();
		}
	}

	public synchronized void pause() {
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.pause();
		}
	}

	public synchronized void stop() {
		release();
	}

	public synchronized void enable() {
		mEnabled = true;
	}

	public synchronized void disable() {
		mEnabled = false;
	}

	public synchronized void destory() {
		release();
	}

	private void release() {
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
	}
}
