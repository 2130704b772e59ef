package com.belletra.jsbc.play.buff;

import com.belletra.f3d.entity.GameEntity;

/**
 * A timed state on a car. ComBuff holds at most one buff per type: addBuff ends the old one of
 * that type and calls start(car); each step update(delta) is called and, when it returns true,
 * end() is called and the buff removed. A race reset ends all buffs.
 */
public abstract class Buff {

	public enum BuffType {
		ANGRY, DEFENSE, SPEED, WAIT
	}

	private final BuffType mType;
	private final long mTime;
	private long mElapsed;
	protected GameEntity mOwner;

	protected Buff(BuffType type, long time) {
		mType = type;
		mTime = time;
	}

	public final BuffType getType() {
		return mType;
	}

	public void start(GameEntity owner) {
		mOwner = owner;
		mElapsed = 0;
	}

	/** Advances the buff; true once its time is over. */
	public boolean update(long delta) {
		mElapsed += delta;
		return mElapsed >= mTime;
	}

	public void end() {
	}
}
