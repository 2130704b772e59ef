package com.belletra.jsbc.play;

import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.components.ComEffect;
import com.belletra.jsbc.play.components.ComWayPoint;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

/**
 * Drives the player's car: it always accelerates, turns as ComMove.turnState / rotationMulit say
 * (set by ControllSystem from tilt or touch), gets a little help to follow the road (assist drive)
 * and stays on the road height. Each step it runs the car's ellipsoid collision check so that the
 * listeners of coins, props, acceleration strips and obstacles fire.
 */
public class PlayerMovementSystem extends RaceGameSystem {

	/** How fast (per second) the heading is pulled toward the road while the player does not steer. */
	private static float sAssistDrivePower = 1.0f;
	/** The assist only helps while the heading is within this many degrees of the road. */
	private static float sAssistDriveAngle = 30.0f;
	/** Multiplies the car's turning speed. */
	private static float sCarControl = 1.0f;
	/** Share of the acceleration lost as braking while turning at full rotation. */
	private static float sStamping = 0.2f;

	private ComModel3D mModel;
	private ComMove mMove;
	private ComEffect mEffect;
	private ComWayPoint mWay;
	private WayPoint[] mWayPoints;
	private float mBaseRotation;
	private float mBaseAcc;
	/** The car's half sizes. */
	private SimpleVector mEllipsoid;

	private SimpleVector mStartOrigin;
	private Matrix mStartRotation;

	public PlayerMovementSystem(Race race) {
		super(race.getGameContext());
		GameEntity player = race.getRaceData().playerCar;
		mModel = (ComModel3D) player.getComponent(Component.ComponentType.MODEL3D);
		mMove = (ComMove) player.getComponent(Component.ComponentType.MOVE);
		mEffect = (ComEffect) player.getComponent(Component.ComponentType.EFFECT);
		mWay = (ComWayPoint) player.getComponent(Component.ComponentType.WAYPOINT);
		mWayPoints = race.getRaceData().wayPoints;
		mBaseRotation = mMove.rotationSensitivity;
		mBaseAcc = mMove.acc;
		mEllipsoid = new SimpleVector(mModel.widthX * 0.5f, mModel.heightY * 0.5f, mModel.lengthZ * 0.5f);

		Object3D obj = mModel.getObject3d();
		mStartOrigin = obj.getOrigin();
		mStartRotation = obj.getRotationMatrix().cloneMatrix();
	}

	public static float getAssistDrivePower() {
		return sAssistDrivePower;
	}

	public static float getAssistDriveAngle() {
		return sAssistDriveAngle;
	}

	public static float getCarControl() {
		return sCarControl;
	}

	public static float getStamping() {
		return sStamping;
	}

	public static void setAssistDriveParams(float power, float angle, float control) {
		sAssistDrivePower = power;
		sAssistDriveAngle = angle;
		sCarControl = control;
	}

	public static void setStamping(float stamping) {
		sStamping = stamping;
	}

	/** Back to the start pose, standing. */
	@Override
	public void reset() {
		Object3D obj = mModel.getObject3d();
		obj.clearTranslation();
		obj.setOrigin(mStartOrigin);
		obj.setRotationMatrix(mStartRotation.cloneMatrix());
		mMove.acc = mBaseAcc;
		mMove.setSpeed(0);
		mMove.setExtraSpeed(0);
		mMove.setMoveable(true);
		mMove.turnState = 0;
	}

	/** Past the line the car brakes to a stop, as the NPCs do. */
	@Override
	protected void onFinishing() {
		mMove.acc = -Math.abs(mBaseAcc);
	}

	@Override
	public void update(long delta) {
		Object3D obj = mModel.getObject3d();
		mMove.rotationSensitivity = mBaseRotation * sCarControl;

		mMove.accelerate(delta);
		if (mMove.turnState != 0) {
			// braking in turns
			float brake = sStamping * mBaseAcc * Math.min(1f, mMove.rotationMulit) * delta / 1000f;
			mMove.currentSpeed = Math.max(0f, mMove.currentSpeed - brake);
		} else {
			assistDrive(delta);
		}

		// Let ComMove turn and move the car, then take the move back and make it again through the
		// collision check, whose listeners (coins, props, strips, obstacles) fire on a hit.
		SimpleVector before = mModel.position();
		mMove.forward(delta);
		SimpleVector step = mModel.position().calcSub(before);
		step.scalarMul(-1f);
		obj.translate(step);
		step.scalarMul(-1f);
		obj.checkForCollisionEllipsoid(step, mEllipsoid, 1);
		obj.translate(step);

		keepOnRoad(obj);
	}

	/** Turns the heading toward the road's direction while it is close to it. */
	private void assistDrive(long delta) {
		if (mWay == null || !mWay.located || mWayPoints == null || mMove.currentSpeed <= 0) {
			return;
		}
		SimpleVector road = WayPointSystem.segmentDirection(mWayPoints, mWay.index);
		SimpleVector heading = mModel.heading();
		heading.y = 0;
		heading = heading.normalize();
		float cos = Math.max(-1f, Math.min(1f, heading.calcDot(road)));
		float angle = (float) Math.toDegrees(Math.acos(cos));
		if (angle < 0.01f || angle > sAssistDriveAngle) {
			return;
		}
		float k = Math.min(1f, sAssistDrivePower * delta / 1000f);
		SimpleVector dir = new SimpleVector(heading.x + (road.x - heading.x) * k, 0,
				heading.z + (road.z - heading.z) * k);
		mModel.setOrientation(dir.normalize(), new SimpleVector(0, 1, 0));
	}

	/** The road is flat: no height is gained or lost, except while a bubble lifts the car. */
	private void keepOnRoad(Object3D obj) {
		if (mEffect != null && mEffect.showBigItemEffect != 0) {
			return;
		}
		obj.getTranslationMatrix().set(3, 1, 0);
	}
}
