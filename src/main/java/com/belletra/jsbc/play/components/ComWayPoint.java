package com.belletra.jsbc.play.components;

import com.belletra.f3d.entity.Component;

/**
 * Where a car is on the waypoint ring (kept by WayPointSystem): the segment it is on (from waypoint
 * index to the next), how far along it (ratio 0..1), the times it has passed waypoint 0 (wraps), and
 * the distance covered along the track.
 */
public class ComWayPoint extends Component {

	public boolean located;
	public int index;
	public float ratio;
	public int wraps;
	public float distance;
	public float trackLength;

	@Override
	public ComponentType getType() {
		return ComponentType.WAYPOINT;
	}
}
