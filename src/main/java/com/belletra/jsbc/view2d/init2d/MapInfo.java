package com.belletra.jsbc.view2d.init2d;

import java.util.List;

/**
 * One map (one level of the map screen) of the map table, with its stages.
 */
public class MapInfo {

	private final int id;
	private final int door;
	/** Car recommended by the briefing, 1-based. */
	final int car;
	private final List<MapModel> mapModels;

	MapInfo(int id, int door, int car, List<MapModel> mapModels) {
		this.id = id;
		this.door = door;
		this.car = car;
		this.mapModels = mapModels;
	}

	/** Map id, 1..ALL_MAP.size(). */
	public int getId() {
		return id;
	}

	/** Cups needed to enter the map. */
	public int getDoor() {
		return door;
	}

	public List<MapModel> getMapModels() {
		return mapModels;
	}
}
