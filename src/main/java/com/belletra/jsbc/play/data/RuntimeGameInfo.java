package com.belletra.jsbc.play.data;

import android.content.Context;

import com.belletra.jsbc.play.normalrace.SkillTree;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.view2d.init2d.Car;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;

import java.util.HashMap;

/**
 * Everything the current race needs to know, made by RaceActivity from its GameData before the race
 * is built: the race, the player's car, skills and items, the car table in game units, the steering
 * and camera settings. Cleared when the race activity ends.
 */
public class RuntimeGameInfo {

	/** The player's car. */
	public static class EquipCarInfo {
		private final int mCarIndex;

		public EquipCarInfo(int carIndex) {
			mCarIndex = carIndex;
		}

		/** Index into the car table (PlayerInfo.CAR_ID). */
		public int getCarIndex() {
			return mCarIndex;
		}
	}

	/** A racer's car, skills and items. */
	public static class PlayerData {
		private final EquipCarInfo mEquipCarInfo;
		private final SkillTree mSkillTree;
		private final EquipItemInfo mEquipItemInfo;

		public PlayerData(EquipCarInfo equipCarInfo, SkillTree skillTree, EquipItemInfo equipItemInfo) {
			mEquipCarInfo = equipCarInfo;
			mSkillTree = skillTree;
			mEquipItemInfo = equipItemInfo;
		}

		public EquipCarInfo getEquipCarInfo() {
			return mEquipCarInfo;
		}

		public SkillTree getSkillTree() {
			return mSkillTree;
		}

		public EquipItemInfo getEquipItemInfo() {
			return mEquipItemInfo;
		}
	}

	/**
	 * The car table in game units. The table's bars (1-10 per level) become top speed
	 * SPEED_BASE + SPEED_STEP * bar (units/s), acceleration ACC_BASE + ACC_STEP * bar (units/s^2) and
	 * turning speed TURN_BASE + TURN_STEP * bar (radians/s). Car i uses model and texture "car_<i+1>".
	 */
	public static class CarData {
		private static final float SPEED_BASE = 300f;
		private static final float SPEED_STEP = 40f;
		private static final float ACC_BASE = 100f;
		private static final float ACC_STEP = 20f;
		private static final float TURN_BASE = 2.5f;
		private static final float TURN_STEP = 0.25f;

		private final CarAttribute[] mCars;

		public CarData() {
			mCars = new CarAttribute[Init.ALL_CAR.size()];
			for (int i = 0; i < mCars.length; i++) {
				Car car = Init.ALL_CAR.get(i);
				mCars[i] = new CarAttribute(getModelName(i), getTextureName(i),
						scale(car.getAcceleration(), ACC_BASE, ACC_STEP),
						scale(car.getMax_speed(), SPEED_BASE, SPEED_STEP),
						scale(car.getControl(), TURN_BASE, TURN_STEP));
			}
		}

		private static float[] scale(float[] bars, float base, float step) {
			float[] values = new float[bars.length];
			for (int i = 0; i < bars.length; i++) {
				values[i] = base + step * bars[i];
			}
			return values;
		}

		/** A copy of car index's attributes (no start position yet). */
		public CarAttribute getCarAttributeClone(int index) {
			return mCars[index].copy();
		}

		public String getModelName(int index) {
			return "car_" + (index + 1);
		}

		public String getTextureName(int index) {
			return "car_" + (index + 1);
		}
	}

	/** One camera's settings: field of view in degrees (the tangent of it is the jPCT FOV). */
	public static class CameraConfig {
		private final float mCameraFov;

		public CameraConfig(float cameraFov) {
			mCameraFov = cameraFov;
		}

		public float getCameraFov() {
			return mCameraFov;
		}
	}

	/** The cameras by name; the race uses "main". */
	public static class CameraConfigManager {
		private final HashMap<String, CameraConfig> mConfigs = new HashMap<String, CameraConfig>();

		public CameraConfigManager() {
			mConfigs.put("main", new CameraConfig(50f));
		}

		public CameraConfig getCameraConfig(String name) {
			return mConfigs.get(name);
		}
	}

	private static RuntimeGameInfo sInstance;

	private final RaceInfo mRaceInfo;
	private final PlayerData mPlayerData;
	/** The rival's data in a challenge (MULIT) race; this game has none, so it stays null. */
	private PlayerData mMulitPlayerData;
	private final CarData mCarData;
	private final ControlConfig mControlConfig;
	private final CameraConfigManager mCameraConfigManager;

	private RuntimeGameInfo(GameData gameData) {
		mRaceInfo = new RaceInfo(new RaceDescriptor(gameData.mode, gameData.mapId), gameData.raceType);
		PlayerInfo.Info info = PlayerInfo.getInstance();
		EquipItemInfo items = new EquipItemInfo(new EquipItemInfo.EquipItem[] {
				new EquipItemInfo.EquipItem(Item.MISSILE, info.getItemMissile(), true),
				new EquipItemInfo.EquipItem(Item.DEFENSE, info.getItemDefense(), true),
				new EquipItemInfo.EquipItem(Item.SPEED_UP, info.getItemSpeedUp(), true),
				new EquipItemInfo.EquipItem(Item.BIG_BOMB, info.getItemBig(), true),
				new EquipItemInfo.EquipItem(Item.CITIE, info.getItemCitie(), true) });
		mPlayerData = new PlayerData(new EquipCarInfo(gameData.carId), info.skillTree, items);
		mCarData = new CarData();
		mControlConfig = new ControlConfig();
		mCameraConfigManager = new CameraConfigManager();
	}

	public static void createInstance(Context context, GameData gameData) {
		sInstance = new RuntimeGameInfo(gameData);
	}

	public static RuntimeGameInfo getInstance() {
		return sInstance;
	}

	/** Whether a race is on. */
	public static boolean isOK() {
		return sInstance != null;
	}

	/** The race is over: forget it. */
	public void clear() {
		if (sInstance == this) {
			sInstance = null;
		}
	}

	public RaceInfo getRaceInfo() {
		return mRaceInfo;
	}

	public PlayerData getPlayerData() {
		return mPlayerData;
	}

	public PlayerData getMulitPlayerData() {
		return mMulitPlayerData;
	}

	public CarData getCarData() {
		return mCarData;
	}

	public ControlConfig getControlConfig() {
		return mControlConfig;
	}

	public CameraConfigManager getCameraConfigManager() {
		return mCameraConfigManager;
	}
}
