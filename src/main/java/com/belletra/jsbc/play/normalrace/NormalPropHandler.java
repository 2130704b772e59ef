/*
 * Handles the player's car touching one item box in a normal race. It is wired the same way as the
 * coin handler: the prop is registered as the collision listener and wrapped in its own game
 * entity. On a hit it plays a sound, picks a weighted random item, stores it for the 2D layer and
 * signals it, flags the player's collision component and hides the prop. clear marks the handler
 * dead and detaches it, and update does nothing because the prop never moves.
 */
package com.belletra.jsbc.play.normalrace;

import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.config.SelectMapConfig;
import com.belletra.jsbc.play.RaceContext;
import com.belletra.jsbc.play.TimingRace.ComHandler;
import com.belletra.jsbc.play.TimingRace.ObjectHandle;
import com.belletra.jsbc.play.components.ComCollision;
import com.belletra.jsbc.util.Handler2D;
import com.belletra.jsbc.view2d.util.R;
import com.belletra.jsbc.view2d.util.Tools;
import com.threed.jpct.CollisionEvent;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Object3D;

import java.util.ArrayList;
import java.util.List;

public class NormalPropHandler extends ObjectHandle implements
		CollisionListener {
	private static final long serialVersionUID = 1L;
	private List<Object3D> models = new ArrayList<Object3D>();
	private Object3D mPropObject3d;
	private boolean mIsDead = false;
	private RaceContext mRaceContext;
	private NormalAISystem mAiSystem;
	private NormalRaceData mRaceData;
	private GameEntity mPlayerCar;
	private ComCollision mPlayerCollision;
	private GameEntity mThisEntity;

	public NormalPropHandler(Object3D prop, NormalAISystem aiSystem,
			NormalRace normalRace) {
		models.add(prop);
		this.mPropObject3d = prop;
		this.mRaceContext = normalRace.getRaceContext();
		this.mAiSystem = aiSystem;
		mRaceData = normalRace.getRaceData();
		mPlayerCar = mRaceData.playerCar;

		// Throws ClassCastException if the player car's COLLISION component is not a ComCollision.
		mPlayerCollision = (ComCollision) mPlayerCar
				.getComponent(Component.ComponentType.COLLISION);
		prop.setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
		setCollision();

		// game entity for collision
		mThisEntity = GameEntity.create("prop", mAiSystem.getGameContext());
		ComModel3D com = new ComModel3D();
		com.init(prop);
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
		// Guards against events that arrive after clear has run.
		if (mIsDead == false) {
			SoundPlayer.getSingleton().playSound(
					R.raw("getprop"));

			
			/** 随机道具 **/
			int weights[] = { 25, 10, 20, 45 };
			int index = Tools.getProbabilityRnd(weights);
			// Stored one-based, so index 0 becomes 1 and index 3 becomes 4; what_msg is assigned
			// before updateItemState_What is called.
			SelectMapConfig.what_msg = index + 1;
			Handler2D.updateItemState_What(true);
			
			mPlayerCollision.collisionWithProp = true;
			mPropObject3d.setVisibility(false);
		}
	}

	@Override
	public boolean requiresPolygonIDs() {
		return false;
	}

	@Override
	public List<Object3D> getObjects() {
		return models;
	}

	@Override
	public boolean update(long tick) {
		// Always false; unlike the coin, the prop never moves toward the player.
		return false;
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
