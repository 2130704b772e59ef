package com.belletra.jsbc.play.TimingRace;

import com.belletra.f3d.entity.GameEntity;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.List;

/**
 * Takes over the models of a coin or prop struck by an item: they fly off (rising and spinning)
 * for FLY_TIME, then vanish as if collected.
 */
public class FlyingObjectHandler extends ObjectHandle {

	/** how long the object flies before it disappears (ms) */
	private static final long FLY_TIME = 1000;

	public static class FlyParams {
		/** spin axis */
		public SimpleVector rotatePivot;
		/** sideways drift, units per second */
		public SimpleVector direction;
		/** rise speed, units per second */
		public float mYSpeed;
		/** spin per update (radians) */
		public float mRotateSpeed;
	}

	private List<Object3D> mModels;
	private FlyParams mParams;
	private long mTime;
	private boolean mIsDead = false;

	public FlyingObjectHandler(List<Object3D> models, FlyParams params) {
		mModels = models;
		mParams = params;
	}

	@Override
	public void clear() {
		mIsDead = true;
	}

	/** A flying object is no longer a target, so it has no entity. */
	@Override
	public GameEntity getGameEntity() {
		return null;
	}

	@Override
	public List<Object3D> getObjects() {
		return mModels;
	}

	@Override
	public boolean update(long tick) {
		if (mIsDead) {
			return true;
		}
		float sec = tick / 1000f;
		for (Object3D model : mModels) {
			model.translate(mParams.direction.x * sec,
					(mParams.direction.y + mParams.mYSpeed) * sec,
					mParams.direction.z * sec);
			model.rotateAxis(mParams.rotatePivot, mParams.mRotateSpeed);
		}
		mTime += tick;
		if (mTime >= FLY_TIME) {
			for (Object3D model : mModels) {
				model.setVisibility(false);
			}
			mIsDead = true;
			return true;
		}
		return false;
	}
}
