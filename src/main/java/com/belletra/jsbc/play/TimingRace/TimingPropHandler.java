/*
 * Handles one item pickup in the timed race. It listens for collisions on its single model and
 * wraps the model in a "prop" entity whose handler forwards `gotHit` here. A collision plays a
 * sound, picks a random item number from 1 to 4 into `SelectMapConfig.what_msg`, notifies
 * `Handler2D`, flags the player's collision component and hides the model. `gotHit` replaces this
 * handler with a flying handler over the same models. `update` does nothing.
 */
package com.belletra.jsbc.play.TimingRace;

import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.config.SelectMapConfig;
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

public class TimingPropHandler extends ObjectHandle implements CollisionListener{

	private static final long serialVersionUID = 1L;
	private List<Object3D> models = new ArrayList<Object3D>();
	private boolean mIsDead = false;
	private RaceContext mRaceContext;

	private TimingAISystem mAiSystem;

	private Object3D mPropObject3d;
	private GameEntity mThisEntity;
	private TimingRaceData mRaceData;
	private GameEntity mPlayerCar;
	private ComCollision mPlayerCollision;

	/**
	 * 道具类
	 * @param object3D 道具模型
	 * @param aiSystem
	 * @param race 本场比赛
	 */
	public TimingPropHandler(Object3D object3D, TimingAISystem aiSystem, NormalRace race) {
		models.add(object3D);
		mPropObject3d = object3D;
		mRaceContext = race.getRaceContext();

		mAiSystem = aiSystem;
		mRaceData = (TimingRaceData) race.getRaceData();
		mPlayerCar = mRaceData.playerCar;//玩家
		mPlayerCollision = (ComCollision) mPlayerCar.getComponent(Component.ComponentType.COLLISION);//发生碰撞的玩家部件

		
		
		// The prop is checked against other objects, so the player's car can trigger `collision`.
		object3D.setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);//设置为可被其他物体碰撞检测
		setCollision();

		mThisEntity = GameEntity.create("prop", mAiSystem.getGameContext());
		ComModel3D com = new ComModel3D();
		com.init(object3D);
		mThisEntity.addComponent(com);
		ComHandler handler = new ComHandler() {
			@Override
			public void gotHit() {
				TimingPropHandler.this.gotHit();
			}

		};
		mThisEntity.addComponent(handler);
	}

	@Override
	public void clear() {
		// Sets `mIsDead` so that later `collision` and `gotHit` calls return early, then removes
		// the collision listener.
		mIsDead = true;
		clearCollision();
	}

	@Override
	public void collision(CollisionEvent event) { //主车相碰
		if (mIsDead) {
			return;
		}
		// Unlike the coin, every collision before `clear` plays the sound and draws a new item
		// number. There is no cooldown check.
		SoundPlayer.getSingleton().playSound(R.raw("getprop"));
		
		//把道具随机一下，目前为1~4
		SelectMapConfig.what_msg = new Random().nextInt(4) + 1;
		
		Handler2D.updateItemState_What(true);
		


		// Tells the player's collision component that a prop was hit this time.
		mPlayerCollision.collisionWithProp = true;				

		// The model is only hidden and stays registered until `clear`.
		mPropObject3d.setVisibility(false);//道具消失

	}

	@Override
	public GameEntity getGameEntity() {
		return mThisEntity;
	}

	@Override
	public List<Object3D> getObjects() {
		return models;
	}

	public void gotHit() {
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
		
		// Removal comes before the flying handler takes over the same model list.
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

		// Always returns false and does no per-frame work.
		return false;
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
