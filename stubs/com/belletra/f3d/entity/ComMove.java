// Stand-in for the maker's 3D engine com.belletra.f3d (not rebuilt): the MOVE component, the motion of
// its entity's MODEL3D object. Units: speeds in world units per second, acc in units per second^2,
// rotation sensitivity in radians per second, delta in ms.
// - accelerate(delta): currentSpeed += acc * dt, kept within [0, maxSpeed] (a negative acc brakes).
// - forward/backward(delta): while moving, first turns by turnState (1 = left, toward upSide x heading;
//   2 = right) at rotationSensitivity * rotationMulit, then moves along +/- heading by
//   (currentSpeed + extra speed) * dt.
// - arrive(target, delta): accelerates, turns the heading toward target (at most rotationSensitivity * dt)
//   and moves forward, never past the target.
// Nothing moves while setMoveable(false).
package com.belletra.f3d.entity;

import com.threed.jpct.SimpleVector;

public class ComMove extends Component {

	public float acc;
	public float maxSpeed;
	public float rotationSensitivity;
	public float currentSpeed;
	/** 0 straight, 1 left, 2 right. */
	public int turnState;
	public float rotationMulit = 1.0f;

	private float mExtraSpeed;
	private boolean mMoveable = true;

	@Override
	public ComponentType getType() {
		return ComponentType.MOVE;
	}

	public void init(float acc, float maxSpeed, float rotationSensitivity) {
		this.acc = acc;
		this.maxSpeed = maxSpeed;
		this.rotationSensitivity = rotationSensitivity;
	}

	public void setSpeed(float speed) {
		currentSpeed = speed;
	}

	public void setMoveable(boolean moveable) {
		mMoveable = moveable;
	}

	public void setExtraSpeed(float extraSpeed) {
		mExtraSpeed = extraSpeed;
	}

	public void accelerate(long delta) {
		if (!mMoveable) {
			return;
		}
		currentSpeed += acc * delta / 1000f;
		if (currentSpeed > maxSpeed) {
			currentSpeed = maxSpeed;
		}
		if (currentSpeed < 0) {
			currentSpeed = 0;
		}
	}

	public void forward(long delta) {
		move(delta, 1);
	}

	public void backward(long delta) {
		move(delta, -1);
	}

	public void arrive(SimpleVector target, long delta) {
		if (!mMoveable) {
			return;
		}
		accelerate(delta);
		ComModel3D model = getModel();
		SimpleVector want = target.calcSub(model.position());
		float dist = want.length();
		if (dist < 1e-4f) {
			return;
		}
		want = want.normalize();
		SimpleVector heading = model.heading();
		float cos = Math.max(-1f, Math.min(1f, heading.calcDot(want)));
		float maxTurn = rotationSensitivity * delta / 1000f;
		if (Math.acos(cos) > maxTurn) {
			SimpleVector side = new SimpleVector(heading);
			side.scalarMul(cos);
			side = want.calcSub(side);
			if (side.length() < 1e-6f) {
				side = model.upSide().calcCross(heading);
			}
			side = side.normalize();
			side.scalarMul((float) Math.sin(maxTurn));
			want = new SimpleVector(heading);
			want.scalarMul((float) Math.cos(maxTurn));
			want.add(side);
			want = want.normalize();
		}
		model.setOrientation(want, model.upSide());
		float step = (currentSpeed + mExtraSpeed) * delta / 1000f;
		if (step > dist) {
			step = dist;
		}
		want.scalarMul(step);
		model.getObject3d().translate(want);
	}

	private void move(long delta, float sign) {
		if (!mMoveable) {
			return;
		}
		ComModel3D model = getModel();
		float speed = currentSpeed + mExtraSpeed;
		if (speed <= 0) {
			return;
		}
		if (turnState != 0) {
			float angle = rotationSensitivity * rotationMulit * delta / 1000f;
			model.getObject3d().rotateAxis(model.upSide(), turnState == 1 ? angle : -angle);
		}
		SimpleVector step = model.heading();
		step.scalarMul(sign * speed * delta / 1000f);
		model.getObject3d().translate(step);
	}

	private ComModel3D getModel() {
		return (ComModel3D) getComponent(ComponentType.MODEL3D);
	}
}
