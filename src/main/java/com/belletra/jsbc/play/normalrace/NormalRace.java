package com.belletra.jsbc.play.normalrace;

import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.resource.Res;
import com.belletra.f3d.scene.Scene3D;
import com.belletra.jsbc.play.CarFactory;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceSystemFactory;
import com.belletra.jsbc.play.data.CarAttribute;
import com.belletra.jsbc.util.Util3D;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.ArrayList;
import java.util.List;

/**
 * A race on a track with NPC cars (normal, eliminate and timing races). Entering the scene loads the
 * models (track, cars, items from item/models/<name>.ser), builds the player's and the NPCs' cars on
 * their start positions, and puts the race file's objects on the track: every Obstacle gets its
 * object (a clone of the model named by its type, from race/models/<type>.ser); the "acc" ones are
 * the acceleration strips (accTriggers), the "car" ones are obstacles the player's car collides with.
 * Coins and props are left to the systems (NormalAISystem / TimingAISystem), which read them from
 * getRaceData().obstacles.
 */
public class NormalRace extends Race {

	private static final String TRACK_DIR = "race/models/";
	private static final String CAR_DIR = "car/models/";
	private static final String CAR_SHADOW = "car_shadow";
	private static final String ITEM_DIR = "item/models/";
	/** Models of the items and item effects: mine, missile, bubble, shield, speed-up flame. */
	private static final String[] ITEM_MODELS = { "mine", "missile", "qipao", "dunpai", "jiasu" };

	/** Placeholder models are 2x2x2 boxes: the size of each kind of object comes from its scale. */
	private static final float CAR_SCALE = 8f;
	private static final float TRACK_SCALE = 1f;

	private final NormalRaceData mRaceData;

	public NormalRace(NormalRaceData raceData, RaceSystemFactory systemFactory) {
		super(raceData.env.raceType, systemFactory);
		mRaceData = raceData;
	}

	@Override
	public NormalRaceData getRaceData() {
		return mRaceData;
	}

	@Override
	protected void build(Scene3D scene) {
		GameContext context = scene.getGameContext();
		World world = context.getWorld();

		// the track
		Object3D track = load(mRaceData.env.model, TRACK_DIR + mRaceData.env.model + ".ser", TRACK_SCALE);
		track = Util3D.clone(track, true, true);
		track.setTexture(mRaceData.env.texture);
		world.addObject(track);

		// the items
		for (String item : ITEM_MODELS) {
			load(item, ITEM_DIR + item + ".ser", 1f);
		}

		// the cars
		load(CAR_SHADOW, CAR_DIR + CAR_SHADOW + ".ser", CAR_SCALE);
		load(mRaceData.playerAttribute.model, CAR_DIR + mRaceData.playerAttribute.model + ".ser", CAR_SCALE);
		mRaceData.playerCar = CarFactory.build(CarFactory.CarType.PLAYER_OF_NORMAL_RACE,
				mRaceData.playerAttribute, context);
		CarFactory.CarType npcType = getType() == RaceType.TIMING ? CarFactory.CarType.NPC_OF_TIMING_RACE
				: CarFactory.CarType.NPC_OF_NORMAL_RACE;
		mRaceData.npcCars = new GameEntity[mRaceData.npcNum];
		for (int i = 0; i < mRaceData.npcNum; i++) {
			CarAttribute npc = mRaceData.npcAttributes[i];
			load(npc.model, CAR_DIR + npc.model + ".ser", CAR_SCALE);
			mRaceData.npcCars[i] = CarFactory.build(npcType, npc, context);
		}

		// the objects on the track
		List<Object3D> accTriggers = new ArrayList<Object3D>();
		if (mRaceData.obstacles != null) {
			for (NormalRaceData.Obstacle obstacle : mRaceData.obstacles) {
				Object3D src = load(obstacle.type, TRACK_DIR + obstacle.type + ".ser", scaleOf(obstacle.type));
				obstacle.object = Util3D.clone(src, true, true);
				obstacle.object.setOrigin(new SimpleVector(obstacle.x, obstacle.y, obstacle.z));
				world.addObject(obstacle.object);
				if ("acc".equals(obstacle.type)) {
					accTriggers.add(obstacle.object);
				}
			}
		}
		mRaceData.accTriggers = accTriggers.toArray(new Object3D[accTriggers.size()]);
	}

	/** Size of the objects on the track: coin 8, mystery box 10, strip 20, parked kart 16 units. */
	private static float scaleOf(String type) {
		if ("prop".equals(type)) {
			return 5f;
		} else if ("acc".equals(type)) {
			return 10f;
		} else if ("car".equals(type)) {
			return CAR_SCALE;
		}
		return 4f;
	}

	/** The model registered under name, loaded from path (at that scale) the first time. */
	private static Object3D load(String name, String path, float scale) {
		if (Res.object3d.contain(name)) {
			return Res.object3d.get(name);
		}
		Object3D obj = Res.object3d.load(name, path);
		obj.setScale(scale);
		return obj;
	}
}
