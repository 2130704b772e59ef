package com.belletra.jsbc.play.normalrace;

import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.RaceEnv;
import com.belletra.jsbc.play.WayPoint;
import com.belletra.jsbc.play.data.CarAttribute;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.threed.jpct.Object3D;

/**
 * The data of a race run by NormalRace: from the race files (track, cars, waypoints, objects on the
 * track) and, once the race has entered its scene, the car entities and the acceleration strips.
 */
public class NormalRaceData {

	/**
	 * An object placed on the track by the race file; type "coin", "prop" (mystery box), "acc"
	 * (acceleration strip) or "car" (a parked kart to drive round). object is made by NormalRace.
	 */
	public static class Obstacle {
		public String type;
		public float x;
		public float y;
		public float z;
		public Object3D object;
	}

	/** The objects of the race built last (RaceManager.ResetObstacle shows them again). */
	private static Obstacle[] sObstacles;

	public static Obstacle[] Normal_getObstacles() {
		return sObstacles;
	}

	public RaceEnv env;
	public CarAttribute playerAttribute;
	public CarAttribute[] npcAttributes;
	public WayPoint[] wayPoints;
	public Obstacle[] obstacles;

	public GameEntity playerCar;
	public GameEntity[] npcCars;
	public int npcNum;
	public int totalCircles;
	public Object3D[] accTriggers;

	public NormalRaceData(RaceEnv env, CarAttribute playerAttribute, CarAttribute[] npcAttributes,
			WayPoint[] wayPoints, Obstacle[] obstacles) {
		this.env = env;
		this.playerAttribute = playerAttribute;
		this.npcAttributes = npcAttributes;
		this.wayPoints = wayPoints;
		this.obstacles = obstacles;
		this.npcNum = npcAttributes.length;
		this.totalCircles = env.maxCircles;
		sObstacles = obstacles;
	}

	/** Whether the player has not passed this level yet. */
	public boolean isFirstPlay() {
		return PlayerInfo.getInstance().MAP_ID > PlayerInfo.getInstance().getMaxLevel();
	}
}
