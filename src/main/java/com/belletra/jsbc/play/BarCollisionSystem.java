package com.belletra.jsbc.play;

import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.components.ComCollision;
import com.belletra.jsbc.play.normalrace.NormalRaceData;
import com.threed.jpct.CollisionEvent;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;

/**
 * Bars are what the player's car cannot drive through: the other cars and the obstacles of the
 * race file (every type but coins, props and acceleration strips). When the player's collision
 * check hits one, the car is pushed back out, loses most of its speed and the step is flagged
 * (ComCollision.hasCollision) for the bump effects.
 */
public class BarCollisionSystem extends RaceGameSystem implements CollisionListener {
	private static final long serialVersionUID = 1L;

	/** Share of the speed kept after a bump. */
	private static final float SPEED_KEPT = 0.5f;
	/** Room left between the car and the bar after the push. */
	private static final float GAP = 1f;

	private ComModel3D mPlayerModel;
	private ComMove mPlayerMove;
	private ComCollision mPlayerCollision;
	private ArrayList<Object3D> mBars = new ArrayList<Object3D>();
	private ArrayList<Object3D> mHits = new ArrayList<Object3D>();

	public BarCollisionSystem(Race race) {
		super(race.getGameContext());
		GameEntity player = race.getRaceData().playerCar;
		mPlayerModel = (ComModel3D) player.getComponent(Component.ComponentType.MODEL3D);
		mPlayerMove = (ComMove) player.getComponent(Component.ComponentType.MOVE);
		mPlayerCollision = (ComCollision) player.getComponent(Component.ComponentType.COLLISION);

		for (int i = 0; i < race.getRaceData().npcNum; i++) {
			ComModel3D npc = (ComModel3D) race.getRaceData().npcCars[i]
					.getComponent(Component.ComponentType.MODEL3D);
			mBars.add(npc.getObject3d());
		}
		if (race.getRaceData().obstacles != null) {
			for (NormalRaceData.Obstacle o : race.getRaceData().obstacles) {
				if (isBar(o.type)) {
					mBars.add(o.object);
				}
			}
		}
		for (Object3D bar : mBars) {
			if (bar != null) {
				bar.setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
				bar.addCollisionListener(this);
			}
		}
	}

	private static boolean isBar(String type) {
		return !("coin".equals(type) || "prop".equals(type) || "acc".equals(type));
	}

	@Override
	public void collision(CollisionEvent event) {
		Object3D bar = event.getTargets()[0];
		if (!mHits.contains(bar)) {
			mHits.add(bar);
		}
	}

	@Override
	public boolean requiresPolygonIDs() {
		return false;
	}

	@Override
	public void update(long delta) {
		for (int i = 0; i < mHits.size(); i++) {
			Object3D bar = mHits.get(i);
			if (bar.getVisibility()) {
				bounce(bar);
			}
		}
		mHits.clear();
	}

	/** Pushes the car out of the bar's box along the side it overlaps least, and slows it down. */
	private void bounce(Object3D bar) {
		float[] box = bar.getMesh().getBoundingBox();
		float scale = bar.getScale();
		SimpleVector c = bar.getTransformedCenter();
		SimpleVector p = mPlayerModel.position();
		float dx = p.x - c.x;
		float dz = p.z - c.z;
		float penX = (box[1] - box[0]) * scale * 0.5f + mPlayerModel.widthX * 0.5f - Math.abs(dx);
		float penZ = (box[5] - box[4]) * scale * 0.5f + mPlayerModel.lengthZ * 0.5f - Math.abs(dz);
		if (penX > 0 && penZ > 0) {
			if (penX < penZ) {
				mPlayerModel.getObject3d().translate((dx < 0 ? -1 : 1) * (penX + GAP), 0, 0);
			} else {
				mPlayerModel.getObject3d().translate(0, 0, (dz < 0 ? -1 : 1) * (penZ + GAP));
			}
		}
		mPlayerMove.currentSpeed *= SPEED_KEPT;
		mPlayerCollision.hasCollision = true;
	}

	@Override
	public void reset() {
		mHits.clear();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		for (Object3D bar : mBars) {
			if (bar != null) {
				bar.removeCollisionListener(this);
			}
		}
	}
}
