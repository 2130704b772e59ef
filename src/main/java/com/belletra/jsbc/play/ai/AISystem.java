package com.belletra.jsbc.play.ai;

import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.play.WayPoint;
import com.belletra.jsbc.play.WayPointSystem;
import com.belletra.jsbc.play.buff.Buff;
import com.belletra.jsbc.play.components.ComAI;
import com.belletra.jsbc.play.components.ComBuff;
import com.belletra.jsbc.play.components.ComRandom;
import com.belletra.jsbc.play.components.ComWayPoint;
import com.belletra.jsbc.play.item.ItemBase;
import com.belletra.jsbc.play.item.ItemUsageInfo;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.play.normalrace.NormalRace;
import com.belletra.jsbc.play.normalrace.NormalRaceData;
import com.belletra.jsbc.util.Rand;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

/**
 * Drives the NPC cars round the waypoint ring: each one keeps the lane it started in and arrives
 * toward a point a little ahead on the ring. An NPC fires the weapon an acceleration strip gave it
 * (ComAI.setWeapon) and, when an item is coming at it, raises a shield with its ComRandom rate.
 */
public class AISystem extends RaceGameSystem {

	/** Turning speed (rad/s) for NPC cars whose data gives none. */
	private static final float NPC_ROTATION_SPEED = 3f;
	/** The point aimed at is at least this far ahead, more at speed. */
	private static final float MIN_AHEAD = 80f;
	/** Seconds of driving looked ahead. */
	private static final float AHEAD_TIME = 0.3f;
	/** Lanes stay within this distance of the ring. */
	private static final float MAX_LANE = 40f;
	/** An item aimed at the NPC closer than this makes it think about a shield. */
	private static final float DEFENSE_DISTANCE = 400f;

	private NormalRace mRace;
	private WayPoint[] mWayPoints;
	private int mNpcNum;
	private GameEntity[] mNpcs;
	private ComModel3D[] mModels;
	private ComMove[] mMoves;
	private ComAI[] mAIs;
	private ComWayPoint[] mWays;
	private ComRandom[] mRandoms;
	private ComBuff[] mBuffs;

	private float[] mLane;
	private boolean[] mLaneSet;
	private ItemBase[] mLastThreat;
	private float[] mStartAcc;
	private SimpleVector[] mStartOrigin;
	private Matrix[] mStartRotation;
	private int[] mSegment = new int[1];

	public AISystem(NormalRace race) {
		super(race.getGameContext());
		mRace = race;
		NormalRaceData data = race.getRaceData();
		mWayPoints = data.wayPoints;
		mNpcNum = data.npcNum;
		mNpcs = data.npcCars;
		mModels = new ComModel3D[mNpcNum];
		mMoves = new ComMove[mNpcNum];
		mAIs = new ComAI[mNpcNum];
		mWays = new ComWayPoint[mNpcNum];
		mRandoms = new ComRandom[mNpcNum];
		mBuffs = new ComBuff[mNpcNum];
		mLane = new float[mNpcNum];
		mLaneSet = new boolean[mNpcNum];
		mLastThreat = new ItemBase[mNpcNum];
		mStartAcc = new float[mNpcNum];
		mStartOrigin = new SimpleVector[mNpcNum];
		mStartRotation = new Matrix[mNpcNum];
		for (int i = 0; i < mNpcNum; i++) {
			GameEntity npc = mNpcs[i];
			mModels[i] = (ComModel3D) npc.getComponent(Component.ComponentType.MODEL3D);
			mMoves[i] = (ComMove) npc.getComponent(Component.ComponentType.MOVE);
			mAIs[i] = (ComAI) npc.getComponent(Component.ComponentType.AI);
			mWays[i] = (ComWayPoint) npc.getComponent(Component.ComponentType.WAYPOINT);
			mRandoms[i] = (ComRandom) npc.getComponent(Component.ComponentType.RANDOM);
			mBuffs[i] = (ComBuff) npc.getComponent(Component.ComponentType.BUFF);
			if (mMoves[i].rotationSensitivity <= 0) {
				mMoves[i].rotationSensitivity = NPC_ROTATION_SPEED;
			}
			mStartAcc[i] = mMoves[i].acc;
			Object3D obj = mModels[i].getObject3d();
			mStartOrigin[i] = obj.getOrigin();
			mStartRotation[i] = obj.getRotationMatrix().cloneMatrix();
		}
	}

	@Override
	public void update(long delta) {
		for (int i = 0; i < mNpcNum; i++) {
			if (mAIs[i].isDeactivate() || !mWays[i].located) {
				continue;
			}
			drive(i, delta);
			useItems(i);
		}
	}

	/** Back to the start grid, standing, with the acceleration the result system may have reversed. */
	@Override
	public void reset() {
		for (int i = 0; i < mNpcNum; i++) {
			Object3D obj = mModels[i].getObject3d();
			obj.clearTranslation();
			obj.setOrigin(mStartOrigin[i]);
			obj.setRotationMatrix(mStartRotation[i].cloneMatrix());
			mMoves[i].acc = mStartAcc[i];
			mMoves[i].setSpeed(0);
			mMoves[i].setExtraSpeed(0);
			mMoves[i].setMoveable(true);
			mAIs[i].setWeapon(0);
			mLaneSet[i] = false;
			mLastThreat[i] = null;
		}
	}

	private void drive(int i, long delta) {
		ComWayPoint way = mWays[i];
		if (!mLaneSet[i]) {
			// keep the side of the ring the car starts on
			SimpleVector onRing = WayPointSystem.pointOnSegment(mWayPoints, way.index, way.ratio);
			SimpleVector side = side(WayPointSystem.segmentDirection(mWayPoints, way.index));
			SimpleVector off = mModels[i].position().calcSub(onRing);
			mLane[i] = Math.max(-MAX_LANE, Math.min(MAX_LANE, off.x * side.x + off.z * side.z));
			mLaneSet[i] = true;
		}
		float ahead = Math.max(MIN_AHEAD, mMoves[i].currentSpeed * AHEAD_TIME);
		SimpleVector target = WayPointSystem.pointAhead(mWayPoints, way.index, way.ratio, ahead, mSegment);
		SimpleVector side = side(WayPointSystem.segmentDirection(mWayPoints, mSegment[0]));
		target.x += side.x * mLane[i];
		target.z += side.z * mLane[i];
		// cars drive on their own height
		target.y = mModels[i].position().y;
		mMoves[i].arrive(target, delta);
	}

	/** Fires the weapon given by a strip; shields against an item coming close, at the NPC's rate. */
	private void useItems(int i) {
		GameEntity npc = mNpcs[i];
		int weapon = mAIs[i].getWeapon();
		if (weapon != 0) {
			mAIs[i].setWeapon(0);
			use(npc, weapon);
		}

		Boolean aimed = (Boolean) mRace.query(131, new Object[] { npc });
		if (aimed == null || !aimed.booleanValue()) {
			return;
		}
		ItemBase item = (ItemBase) mRace.query(130, new Object[] { npc });
		if (item == null || item == mLastThreat[i]) {
			return;
		}
		ComModel3D itemModel = (ComModel3D) item.getGameEntity().getComponent(Component.ComponentType.MODEL3D);
		if (itemModel.position().distance(mModels[i].position()) > DEFENSE_DISTANCE) {
			return;
		}
		// one decision per incoming item
		mLastThreat[i] = item;
		if (!mBuffs[i].hasBuff(Buff.BuffType.DEFENSE) && Rand.getInstance().isTrigger(mRandoms[i].triggleRate)) {
			use(npc, Item.DEFENSE);
		}
	}

	private void use(GameEntity npc, int type) {
		ItemUsageInfo info = new ItemUsageInfo();
		info.type = type;
		info.who = npc;
		info.autoAim = true;
		mRace.handleMessage(4000, new Object[] { info });
	}

	/** The unit vector across a ground direction (the lane side). */
	private static SimpleVector side(SimpleVector dir) {
		return new SimpleVector(dir.z, 0, -dir.x);
	}
}
