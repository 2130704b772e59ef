package com.belletra.jsbc.play;

import com.threed.jpct.SimpleVector;

/**
 * One point of the closed path the cars follow. distance is the length to the next point; normal and
 * the helper points (control points toward the previous and next point) shape the curve through it.
 */
public class WayPoint {

	private SimpleVector mWayPoint;
	private float mDistance;
	private SimpleVector mNormal;
	private SimpleVector mHelperPrev;
	private SimpleVector mHelperNext;

	public WayPoint() {
	}

	/** Index of the point after i on a ring of len points. */
	public static int getWayPointNextTo(int i, int len) {
		return (i + 1) % len;
	}

	/** Index of the point before i on a ring of len points. */
	public static int getWayPointLastTo(int i, int len) {
		return (i - 1 + len) % len;
	}

	public SimpleVector getWayPoint() {
		return mWayPoint;
	}

	public void setWayPoint(SimpleVector wayPoint) {
		mWayPoint = wayPoint;
	}

	public float getDistance() {
		return mDistance;
	}

	public void setDistance(float distance) {
		mDistance = distance;
	}

	public SimpleVector getNormal() {
		return mNormal;
	}

	public void setNormal(SimpleVector normal) {
		mNormal = normal;
	}

	public SimpleVector getHelperPrev() {
		return mHelperPrev;
	}

	public void setHelperPrev(SimpleVector helperPrev) {
		mHelperPrev = helperPrev;
	}

	public SimpleVector getHelperNext() {
		return mHelperNext;
	}

	public void setHelperNext(SimpleVector helperNext) {
		mHelperNext = helperNext;
	}
}
