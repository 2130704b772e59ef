/*
 * Reacts when the player's car touches one coin model in a normal race, and pulls the coin toward
 * that car while CarEffectSystem.isCitieState holds. The constructor caches the player car's model
 * and collision component, registers this handler as the collision listener on the coin, and wraps
 * the coin in its own game entity. On a hit, collision adds one coin, but only when the static
 * counter CarEffectSystem.nowTimeDisCoin is zero; it then flags the player's collision component
 * and hides the coin. update checks the distance every tick and moves the coin, and clear marks
 * the handler dead so later hits are ignored.
 */
package com.belletra.jsbc.play.normalrace;

import android.util.Log;

import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.config.SelectMapConfig;
import com.belletra.jsbc.play.CarEffectSystem;
import com.belletra.jsbc.play.RaceContext;
import com.belletra.jsbc.play.TimingRace.ComHandler;
import com.belletra.jsbc.play.TimingRace.ObjectHandle;
import com.belletra.jsbc.play.components.ComCollision;
import com.belletra.jsbc.view2d.util.R;
import com.threed.jpct.CollisionEvent;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.List;

public class NormalCoinHandler extends ObjectHandle implements
		CollisionListener {
	private static final long serialVersionUID = 1L;
	private List<Object3D> models = new ArrayList<Object3D>();
	private Object3D mCoinObject3d;
	private boolean mIsDead = false;
	private RaceContext mRaceContext;
	private NormalAISystem mAiSystem;
	private NormalRaceData mRaceData;
	private GameEntity mPlayerCar;
	private ComCollision mPlayerCollision;
	private GameEntity mThisEntity;
	/**
	 * Set by update once the coin comes within range and never cleared there, so the coin keeps
	 * chasing the player even after leaving range or after isCitieState turns off; only collision
	 * resets it.
	 */
	private boolean mCiTieState;

	private Object3D mPlayerObject3d;

	public NormalCoinHandler(Object3D coin, NormalAISystem aiSystem,
			NormalRace normalRace) {
		models.add(coin);
		this.mCoinObject3d = coin;
		this.mRaceContext = normalRace.getRaceContext();
		this.mAiSystem = aiSystem;
		mRaceData = normalRace.getRaceData();
		mPlayerCar = mRaceData.playerCar;
		mCiTieState = false;

		// Throws ClassCastException if the player car's MODEL3D component is not a ComModel3D, and
		// fails on null if the car has none.
		ComModel3D playerCom3D = (ComModel3D) mPlayerCar.getComponent(Component.ComponentType.MODEL3D);
		mPlayerObject3d = playerCom3D.getObject3d();
		mPlayerCollision = (ComCollision) mPlayerCar
				.getComponent(Component.ComponentType.COLLISION);
		coin.setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
		setCollision();

		// game entity for collision
		mThisEntity = GameEntity.create("coin", mAiSystem.getGameContext());
		ComModel3D com = new ComModel3D();
		com.init(coin);
		mThisEntity.addComponent(com);
		ComHandler comHandler = new ComHandler() {
		};
		mThisEntity.addComponent(comHandler);
	}

	@Override
	public void clear() {
		mIsDead = true;
		clearCollision();
	}

	@Override
	public void collision(CollisionEvent event) {
		// After clear, a late event that is already queued still reaches this method, so this
		// check makes it do nothing.
		if (mIsDead == false) {
			// The counter is set back to mTimeDisCoin right away, so any other coin touched before
			// it returns to zero is hidden but adds nothing to GameCoins.
			if (CarEffectSystem.nowTimeDisCoin == 0) {
				CarEffectSystem.nowTimeDisCoin = CarEffectSystem.mTimeDisCoin;
				
				//播放音效
				SoundPlayer.getSingleton().playSound(
						R.raw("getgold"));

				Log.i("获取金币:", SelectMapConfig.GameCoins + " + " + 1);

				SelectMapConfig.GameCoins += 1L;
			}
			// Set on every live hit, even when the counter blocks the reward.
			mPlayerCollision.collisionWithGold = true; // 金子 给人的标记
			mCiTieState = false;
			mCoinObject3d.setVisibility(false);
		}
	}

	@Override
	public boolean requiresPolygonIDs() {
		// Returning false means jPCT does not have to collect polygon IDs for these events.
		return false;
	}

	@Override
	public List<Object3D> getObjects() {
		return models;
	}

	@Override
	public boolean update(long tick) {

		// Compares the world-space centers of the coin and the player car; at exactly
		// CitieDistance the coin is not pulled.
		if (CarEffectSystem.isCitieState
				&& mCoinObject3d.getTransformedCenter().distance(
						mPlayerObject3d.getTransformedCenter()) < CarEffectSystem.CitieDistance) {
			mCiTieState = true;

		}

		if (mCiTieState) {
			updateCoinPostion();
		}

		return false;
	}

	/** 更新金币位置 **/
	private void updateCoinPostion() {

		// Full offset from the coin to the player car, computed as player center minus coin
		// center.
		SimpleVector sv = new SimpleVector(mPlayerObject3d
				.getTransformedCenter().x
				- mCoinObject3d.getTransformedCenter().x,
				mPlayerObject3d.getTransformedCenter().y
						- mCoinObject3d.getTransformedCenter().y,
				mPlayerObject3d.getTransformedCenter().z
						- mCoinObject3d.getTransformedCenter().z);

		float factor = 0.5f; // 动画偏移值（0 - 1）
		// With the player standing still and 300 units away, the first tick moves the coin 150,
		// the next tick moves it 75, and the third tick snaps the remaining 75 at once because
		// that is under 100.
		if (sv.length() < 100) {
			mCoinObject3d.translate(sv);
		} else {
			mCoinObject3d.translate(sv.x * factor, sv.y * factor, sv.z * factor);
		}

	}

	private void clearCollision() {
		for (Object3D o : models) {
			o.removeCollisionListener(this);
		}
	}

	private void setCollision() {
		for (Object3D o : models) {
			o.addCollisionListener(this);
		}
	}

	@Override
	public GameEntity getGameEntity() {
		return mThisEntity;
	}

}
