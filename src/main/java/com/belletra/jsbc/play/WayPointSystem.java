package com.belletra.jsbc.play;

import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.components.ComWayPoint;
import com.belletra.jsbc.play.normalrace.NormalRace;
import com.belletra.jsbc.play.normalrace.NormalRaceData;
import com.threed.jpct.SimpleVector;

/**
 * Places every car on the waypoint ring: the segment it is on (waypoint i to i+1), how far along it
 * is, how many times it has crossed waypoint 0 (the start line) and the track distance it has
 * covered. Laps, ranking, the minimap and the AI read it from each car's ComWayPoint.
 */
public class WayPointSystem extends RaceGameSystem {

	private WayPoint[] mWayPoints;
	/** Track distance from waypoint 0 to waypoint i. */
	private float[] mStartOf;
	private float mTrackLength;
	private ComModel3D[] mModels;
	private ComWayPoint[] mWays;

	public WayPointSystem(NormalRace race) {
		super(race.getGameContext());
		NormalRaceData data = race.getRaceData();
		mWayPoints = data.wayPoints;
		mStartOf = new float[mWayPoints.length];
		mTrackLength = getTrackLength(mWayPoints, mStartOf);

		mModels = new ComModel3D[data.npcNum + 1];
		mWays = new ComWayPoint[data.npcNum + 1];
		for (int i = 0; i <= data.npcNum; i++) {
			GameEntity car = i == 0 ? data.playerCar : data.npcCars[i - 1];
			mModels[i] = (ComModel3D) car.getComponent(Component.ComponentType.MODEL3D);
			mWays[i] = (ComWayPoint) car.getComponent(Component.ComponentType.WAYPOINT);
		}
	}

	@Override
	public void reset() {
		// Cars are put back by later systems; they are located again on the next update.
		for (int i = 0; i < mWays.length; i++) {
			mWays[i].located = false;
		}
	}

	@Override
	public void update(long delta) {
		for (int i = 0; i < mWays.length; i++) {
			SimpleVector pos = mModels[i].position();
			ComWayPoint way = mWays[i];
			if (!way.located) {
				locate(way, pos);
			} else {
				follow(way, pos);
			}
			way.distance = way.wraps * mTrackLength + mStartOf[way.index]
					+ way.ratio * segmentLength(way.index);
			way.trackLength = mTrackLength;
		}
	}

	/** First placement: the nearest segment. A car standing behind the start line gets -1 wraps. */
	private void locate(ComWayPoint way, SimpleVector pos) {
		int n = mWayPoints.length;
		int best = 0;
		float bestDist = Float.MAX_VALUE;
		for (int i = 0; i < n; i++) {
			float t = clamp01(project(i, pos));
			SimpleVector p = pointOnSegment(mWayPoints, i, t);
			float d = flatDistance(p, pos);
			if (d < bestDist) {
				bestDist = d;
				best = i;
			}
		}
		way.index = best;
		way.ratio = clamp01(project(best, pos));
		way.wraps = best >= n / 2 ? -1 : 0;
		way.located = true;
	}

	/**
	 * Moves on while the car is past the end of its segment, back while it is before the start and
	 * within the previous segment. Crossing waypoint 0 forward adds a wrap, backward takes one.
	 */
	private void follow(ComWayPoint way, SimpleVector pos) {
		int n = mWayPoints.length;
		float t = project(way.index, pos);
		for (int guard = 0; guard < n; guard++) {
			if (t > 1f) {
				way.index = WayPoint.getWayPointNextTo(way.index, n);
				if (way.index == 0) {
					way.wraps++;
				}
				t = project(way.index, pos);
			} else if (t < 0f) {
				int prev = WayPoint.getWayPointLastTo(way.index, n);
				float tp = project(prev, pos);
				if (tp > 1f) {
					break;
				}
				if (way.index == 0) {
					way.wraps--;
				}
				way.index = prev;
				t = tp;
			} else {
				break;
			}
		}
		way.ratio = clamp01(t);
	}

	/** Where the car's ground position falls along segment i (0 at waypoint i, 1 at the next). */
	private float project(int i, SimpleVector pos) {
		SimpleVector a = mWayPoints[i].getWayPoint();
		SimpleVector b = mWayPoints[WayPoint.getWayPointNextTo(i, mWayPoints.length)].getWayPoint();
		float dx = b.x - a.x;
		float dz = b.z - a.z;
		float len2 = dx * dx + dz * dz;
		return ((pos.x - a.x) * dx + (pos.z - a.z) * dz) / len2;
	}

	private float segmentLength(int i) {
		return segmentLength(mWayPoints, i);
	}

	private static float clamp01(float t) {
		return t < 0f ? 0f : (t > 1f ? 1f : t);
	}

	private static float flatDistance(SimpleVector a, SimpleVector b) {
		float dx = a.x - b.x;
		float dz = a.z - b.z;
		return (float) Math.sqrt(dx * dx + dz * dz);
	}

	/** Length of segment i (waypoint i to the next one), measured on the ground. */
	public static float segmentLength(WayPoint[] wayPoints, int i) {
		SimpleVector a = wayPoints[i].getWayPoint();
		SimpleVector b = wayPoints[WayPoint.getWayPointNextTo(i, wayPoints.length)].getWayPoint();
		return flatDistance(a, b);
	}

	/** Length of the whole ring; startOf (if given) gets the distance from waypoint 0 to each waypoint. */
	public static float getTrackLength(WayPoint[] wayPoints, float[] startOf) {
		float total = 0;
		for (int i = 0; i < wayPoints.length; i++) {
			if (startOf != null) {
				startOf[i] = total;
			}
			total += segmentLength(wayPoints, i);
		}
		return total;
	}

	/** The point at ratio t of segment i. */
	public static SimpleVector pointOnSegment(WayPoint[] wayPoints, int i, float t) {
		SimpleVector a = wayPoints[i].getWayPoint();
		SimpleVector b = wayPoints[WayPoint.getWayPointNextTo(i, wayPoints.length)].getWayPoint();
		return new SimpleVector(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t, a.z + (b.z - a.z) * t);
	}

	/** Unit direction of segment i on the ground. */
	public static SimpleVector segmentDirection(WayPoint[] wayPoints, int i) {
		SimpleVector a = wayPoints[i].getWayPoint();
		SimpleVector b = wayPoints[WayPoint.getWayPointNextTo(i, wayPoints.length)].getWayPoint();
		SimpleVector d = new SimpleVector(b.x - a.x, 0, b.z - a.z);
		return d.normalize();
	}

	/**
	 * The point ahead distance further along the ring from ratio t of segment i; segmentOut[0] gets
	 * the segment that point lies on.
	 */
	public static SimpleVector pointAhead(WayPoint[] wayPoints, int i, float t, float ahead, int[] segmentOut) {
		float left = ahead + t * segmentLength(wayPoints, i);
		int seg = i;
		for (int guard = 0; guard < wayPoints.length; guard++) {
			float len = segmentLength(wayPoints, seg);
			if (left <= len) {
				break;
			}
			left -= len;
			seg = WayPoint.getWayPointNextTo(seg, wayPoints.length);
		}
		float len = segmentLength(wayPoints, seg);
		if (segmentOut != null) {
			segmentOut[0] = seg;
		}
		return pointOnSegment(wayPoints, seg, len > 0 ? clamp01(left / len) : 0);
	}
}
