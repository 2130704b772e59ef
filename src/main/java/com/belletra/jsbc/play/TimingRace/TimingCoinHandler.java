/*
 * Handles one coin in the timed race. It listens for collisions on its single model and wraps the
 * model in a "coin" entity whose handler forwards `gotHit` here. A collision may enable the magnet
 * state on a 1-in-5 roll, and it awards one coin only when `CarEffectSystem.nowTimeDisCoin` is 0.
 * It then flags the player's collision component and hides the coin. Each `update`, while the
 * global magnet state is on and the player is within `CitieDistance`, the coin latches into
 * following mode and is pulled toward the player. `gotHit` replaces this handler with a flying
 * handler over the same models.
 */
package com.belletra.jsbc.play.TimingRace;

import android.util.Log;

import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.config.SelectMapConfig;
import com.belletra.jsbc.play.CarEffectSystem;
import com.belletra.jsbc.play.RaceContext;
import com.belletra.jsbc.play.components.ComCollision;
import com.belletra.jsbc.play.normalrace.NormalRace;
import com.belletra.jsbc.util.Handler2D;
import com.belletra.jsbc.view2d.util.R;
import com.threed.jpct.CollisionEvent;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TimingCoinHandler extends ObjectHandle implements CollisionListener {

	private static final long serialVersionUID = 1L;
	private List<Object3D> models = new ArrayList<Object3D>();
	private boolean mIsDead = false;
	private RaceContext mRaceContext;

	private TimingAISystem mAiSystem;
	private Random mRandom = new Random();

	private Object3D mCoinObject3d;//金币
	private Object3D mPlayerObject3d;//玩家
	private GameEntity mThisEntity;
	private TimingRaceData mRaceData;
	private GameEntity mPlayerCar;
	private ComCollision mPlayerCollision;
	/**
	 * Once set by `update`, this stays true, and the coin keeps moving toward the player until a
	 * collision clears it.
	 */
	private boolean mCiTieState;// 金币是否为磁铁状态

	/**
	 * 金币类
	 * @param object3D 金币模型
	 * @param aiSystem
	 * @param race 本场比赛
	 */
	public TimingCoinHandler(Object3D object3D, TimingAISystem aiSystem, NormalRace race) {
		models.add(object3D);
		mCoinObject3d = object3D;
		mRaceContext = race.getRaceContext();

		mAiSystem = aiSystem;
		mRaceData = (TimingRaceData) race.getRaceData();
		mPlayerCar = mRaceData.playerCar;//玩家
		mPlayerCollision = (ComCollision) mPlayerCar.getComponent(Component.ComponentType.COLLISION);//发生碰撞的玩家部件
		mCiTieState = false;
		
		ComModel3D playerCom3D = (ComModel3D) mPlayerCar.getComponent(Component.ComponentType.MODEL3D);
		mPlayerObject3d = playerCom3D.getObject3d();

		// The coin is checked against other objects, which is how the player's car triggers
		// `collision`.
		object3D.setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);//设置为可被其他物体碰撞检测
		setCollision();

		// The entity's handler component routes hits from other systems into `gotHit`.
		mThisEntity = GameEntity.create("coin", mAiSystem.getGameContext());
		ComModel3D com = new ComModel3D();
		com.init(object3D);
		mThisEntity.addComponent(com);
		ComHandler handler = new ComHandler() {
			@Override
			public void gotHit() {
				TimingCoinHandler.this.gotHit();
			}

		};
		mThisEntity.addComponent(handler);
	}

	@Override
	public void clear() {
		// After `clear`, both `collision` and `gotHit` return early, and the listener is removed.
		mIsDead = true;
		clearCollision();
	}

	@Override
	public void collision(CollisionEvent event) { //主车相碰
		if (mIsDead) {
			return;
		}
		// `nextInt(5)` is 0 in 1 of 5 cases. Even then, the magnet is requested only if it is not
		// already on.
		if (mRandom.nextInt(5) == 0) {
			//只有20%的概率变为磁铁状态
			if(!CarEffectSystem.isCitieState){
				Handler2D.updateItemState_Citie(true);
			}
		}

		// While `nowTimeDisCoin` is non-zero, collisions grant no coin or sound. The first one
		// sets it to `mTimeDisCoin`.
		if(CarEffectSystem.nowTimeDisCoin == 0){//保证时间效果只有一份
			CarEffectSystem.nowTimeDisCoin = CarEffectSystem.mTimeDisCoin;
			SoundPlayer.getSingleton().playSound(R.raw("getgold"));
			//更新本场获取的金币数量
			Log.i("获取金币:",SelectMapConfig.GameCoins+" + "+1);
			SelectMapConfig.GameCoins = SelectMapConfig.GameCoins + 1;
		}

		// This is set on every collision, even when no coin was awarded above.
		mPlayerCollision.collisionWithGold = true;			
		mCiTieState = false;

		// The model is only hidden. It stays registered as a listener until `clear`.
		mCoinObject3d.setVisibility(false);//金币消失

	}

	@Override
	public GameEntity getGameEntity() {
		return mThisEntity;
	}

	@Override
	public List<Object3D> getObjects() {
		return models;
	}

	public void gotHit() { //金币飞起来 不是磁铁效果
		if (mIsDead) {
			return;
		}
		FlyingObjectHandler.FlyParams params = new FlyingObjectHandler.FlyParams();
		params.rotatePivot = new SimpleVector(1, 0, 0);
		// Scaling a zero vector leaves it zero.
		params.direction = new SimpleVector(0,0,0);
		params.direction.scalarMul(100);
		params.mYSpeed = 350;
		params.mRotateSpeed = 0.37699112f;
		
		// This handler is removed before the flying handler is added over the same models.
		mAiSystem.removeNotShow(this);
		ObjectHandle newHandle = new FlyingObjectHandler(models, params);
		mAiSystem.addObjectNotShow(newHandle);
	}

	@Override
	public boolean requiresPolygonIDs() {
		return false;
	}

	@Override
	public boolean update(long deltaTime) {//每帧刷新
		if(CarEffectSystem.isCitieState){//判断是否为磁铁状态
			// Compares transformed centers, that is, world positions.
			if(mCoinObject3d.getTransformedCenter().distance(mPlayerObject3d.getTransformedCenter()) < CarEffectSystem.CitieDistance){
				mCiTieState = true;//小于设定的距离变为磁铁状态
			}
		}
		if(mCiTieState){
			updateCoinPostion();//更改金币位置
		}		
		return false;
	}

	private void updateCoinPostion() { //金币磁铁效果的更改
		float x;
		float y;
		float z;
		SimpleVector tempV = new SimpleVector(
				mPlayerObject3d.getTransformedCenter().x - mCoinObject3d.getTransformedCenter().x,
				mPlayerObject3d.getTransformedCenter().y - mCoinObject3d.getTransformedCenter().y,
				mPlayerObject3d.getTransformedCenter().z - mCoinObject3d.getTransformedCenter().z
				);
		// Gaps under 100 snap the coin onto the player. Larger gaps move it halfway: 300 becomes
		// 150, then 75, and 75 snaps on the next frame.
		if(tempV.length() < 100){
			mCoinObject3d.translate(tempV);
		}else{
			x = tempV.x * 0.5f;
			y = tempV.y * 0.5f;
			z = tempV.z * 0.5f;
			mCoinObject3d.translate(x, y, z);
		}
	}
	private void clearCollision() {
		for (Object3D model : models) {
			model.removeCollisionListener(this);
		}
	}

	private void setCollision() {
		for (Object3D model : models) {
			model.addCollisionListener(this);
		}
	}
}
