/*
 * Loads and saves the player's progress and reads the game's JSON tables from assets. Saving
 * serializes the result of createInstanceForSave to a private file. Loading reads that file back
 * and calls transfer() so the Info in memory is masked again, and it yields null when the file
 * cannot be read. A new player's Info is built from the first-run JSON file. The map, car, player
 * and shop tables are parsed into the static lists, each replaced by a new list rather than filled
 * in place; bad asset JSON is rethrown with the file path, while save errors are only logged.
 */
package com.belletra.jsbc.view2d.init2d;

import android.content.Context;
import android.util.Log;

import com.belletra.jsbc.config.SelectMapConfig;
import com.belletra.jsbc.view2d.task.Task;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Save and load of PlayerInfo.Info (file "playerData" in the app's files dir, a serialized
 * Info), and the tables read from assets/data: maps, cars, drivers, shop, and the first-run save.
 */
public class Init {

	/** Set by a screen before it starts the next one, so BaseActivity.onPause keeps the music on. */
	public static boolean DontPauseBGMusic;

	/**
	 * The Read methods replace these lists wholesale, so a reference taken earlier keeps pointing
	 * at the old list.
	 */
	public static List<MapInfo> ALL_MAP = new ArrayList<MapInfo>();
	public static List<Car> ALL_CAR = new ArrayList<Car>();
	public static List<Player> ALL_PLAYER = new ArrayList<Player>();
	/** Goods of the map briefing's item shop: {item id (-1 = one of each item), count, coins, diamonds}. */
	public static List<int[]> ALL_SHOP = new ArrayList<int[]>();

	private static final String SAVE_FILE = "playerData";
	private static final String MAP_FILE = "data/map.json";
	private static final String CAR_FILE = "data/car.json";
	private static final String PLAYER_FILE = "data/player.json";
	private static final String SHOP_FILE = "data/shop.json";
	private static final String FIRST_SAVE_FILE = "data/first_save.json";

	/** Loads the save, or makes the first one, into the PlayerInfo singleton. */
	public static void load(Context context) {
		PlayerInfo.createSingleton(context);
	}

	public static void save(Context context) {
		save(context, PlayerInfo.getInstance());
	}

	/** Writes info as createInstanceForSave gives it: the fields transfer() lists unmasked. */
	public static synchronized void save(Context context, PlayerInfo.Info info) {
		// save and loadFromSavedFile are both synchronized on the Init class, so a load never
		// reads the file while a save is writing it.
		try {
			ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(SAVE_FILE, Context.MODE_PRIVATE));
			// The finally closes the stream even when writeObject throws; the exception then
			// reaches the catch below and is only logged, so the caller gets no sign that the save
			// failed.
			try {
				out.writeObject(info.createInstanceForSave());
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Log.e("Init", "save failed", e);
		}
	}

	/** The saved Info, masked again for play, or null when the file cannot be read. */
	public static synchronized PlayerInfo.Info loadFromSavedFile(Context context) {
		try {
			ObjectInputStream in = new ObjectInputStream(context.openFileInput(SAVE_FILE));
			try {
				PlayerInfo.Info info = (PlayerInfo.Info) in.readObject();
				// The file holds the unmasked form written by save, so transfer() must run before
				// the Info is handed out.
				info.transfer();
				return info;
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.e("Init", "load failed", e);
			return null;
		}
	}

	/** A new player's Info from the first-run file; masked fields go through the setters. */
	public static PlayerInfo.Info loadFromAssetsFile(Context context) {
		try {
			JSONObject o = new JSONObject(readAsset(context, FIRST_SAVE_FILE));
			PlayerInfo.Info info = new PlayerInfo.Info();
			info.setMoney(o.getInt("money"), false);
			info.setZuan(o.getInt("zuan"), false);
			info.setMaxLevel(0);
			info.setNowTili(o.getInt("tili"));
			info.setIsMaxTili(0);
			info.setlastAddTiliTime(0);
			info.setVip(0);
			// The loop bounds come from the arrays Info already allocates, so the sizes of these
			// tables are set by Info, not by the JSON.
			for (int i = 0; i < info.isTimingBuy.length; i++) {
				info.setIsTimingBuy(i, 0);
			}
			info.setToDayTimingBuy(0);
			info.setLastShowTimingBuyTime(0);
			info.setBuyNewPlayerGift(0);
			for (int i = 0; i < info.carLevel.length; i++) {
				info.setCarLevel(i, 0, false);
			}
			for (int i = 0; i < info.playerLevel.length; i++) {
				info.setPlayerLevel(i, 0, false);
			}
			for (int i = 0; i < info.levelstars.length; i++) {
				info.setLevelStars(i, 0);
				info.setFinishBestTime(i, 0);
			}
			JSONObject items = o.getJSONObject("items");
			info.setItemSpeedUp(items.getInt("speedUp"), false);
			info.setItemMissile(items.getInt("missile"), false);
			info.setItemMine(items.getInt("mine"));
			info.setItemDefense(items.getInt("defense"), false);
			info.setItemBig(items.getInt("big"), false);
			info.setItemCitie(items.getInt("citie"), false);
			info.setCup(0);
			info.setOil(o.getInt("oil"));
			info.setOilDate(0);
			info.setDouble(0);
			info.setAttrace(0);
			info.setNitrogen(0);
			info.setOverTime(0);
			info.setAvailableSlot(o.getInt("slot"));

			info.isVoiceEnable = o.getBoolean("voice");
			info.OperationMode = o.getInt("operation_mode");
			info.car = toIntList(o.getJSONArray("car"));
			info.CAR_ID = o.getInt("car_id");
			info.player = toIntList(o.getJSONArray("player"));
			info.PLAYER_ID = o.getInt("player_id");
			info.streng = new ArrayList<Integer>();
			info.MAP_ID = 1;
			info.MAP_ID_INDEX = 1;
			info.Guide = true;
			info.mGoldGuide = true;
			info.mNewPlayerGift = true;

			// An empty record for every stage of the map table, with 3 empty task slots.
			info.map = new ArrayList<MapSave>();
			// Parses map.json again rather than using ALL_MAP, so this works even when ReadMap has
			// not run yet.
			for (MapInfo m : readMaps(context)) {
				MapSave mapSave = new MapSave();
				mapSave.setMapid(m.getId());
				List<ModelSave> models = new ArrayList<ModelSave>();
				for (MapModel model : m.getMapModels()) {
					ModelSave modelSave = new ModelSave();
					modelSave.setModelindex(model.getId());
					// A fresh zero-filled array for each stage; task ids from readMaps start at 1,
					// so a zero entry never matches a real task.
					modelSave.setSuccessTaskId(new int[3]);
					models.add(modelSave);
				}
				mapSave.setModelList(models);
				info.map.add(mapSave);
			}
			return info;
		} catch (JSONException e) {
			// A broken first-run file stops with the file path as the message instead of returning
			// a half-filled Info.
			throw new RuntimeException(FIRST_SAVE_FILE, e);
		}
	}

	/** Fills ALL_MAP and the briefing tables of SelectMapConfig. */
	public static void ReadMap(Context context) {
		List<MapInfo> maps = readMaps(context);
		int n = maps.size();
		String[] condition = new String[n];
		String[] one = new String[n];
		String[] two = new String[n];
		String[] three = new String[n];
		int[] car = new int[n];
		for (int i = 0; i < n; i++) {
			// Only the first stage of each map feeds the briefing, and get(0) throws if a map
			// lists no stages.
			MapModel first = maps.get(i).getMapModels().get(0);
			car[i] = maps.get(i).car;
			// Three stars need rank 1; the star rewards are the coins of ranks 3, 2 and 1.
			condition[i] = first.getType() == 1 ? "获得第一名" : (first.getType() == 2 ? "淘汰所有对手" : "限时内到达终点");
			one[i] = String.valueOf(first.getThree());
			two[i] = String.valueOf(first.getTwo());
			three[i] = String.valueOf(first.getOne());
		}
		SelectMapConfig.RECOMMEND_CAR_ID = car;
		SelectMapConfig.THREESTAR_CONDITION = condition;
		SelectMapConfig.ONESTAR_REWARD = one;
		SelectMapConfig.TWOSTAR_REWARD = two;
		SelectMapConfig.THREESTAR_REWARD = three;
		// All five arrays are sized n and indexed by position in map.json, not by map id.
		ALL_MAP = maps;
	}

	private static List<MapInfo> readMaps(Context context) {
		try {
			JSONArray arr = new JSONObject(readAsset(context, MAP_FILE)).getJSONArray("maps");
			List<MapInfo> maps = new ArrayList<MapInfo>();
			for (int i = 0; i < arr.length(); i++) {
				JSONObject m = arr.getJSONObject(i);
				JSONArray stages = m.getJSONArray("stages");
				List<MapModel> models = new ArrayList<MapModel>();
				for (int j = 0; j < stages.length(); j++) {
					JSONObject s = stages.getJSONObject(j);
					JSONArray t = s.getJSONArray("tasks");
					Task[] tasks = new Task[t.length()];
					for (int k = 0; k < tasks.length; k++) {
						// Tasks are numbered 1, 2, 3 and so on, in their order in the stage's
						// tasks array.
						tasks[k] = new Task(k + 1, t.getString(k));
					}
					// A missing key or a value that is not a number throws JSONException, which
					// fails the whole read of map.json.
					models.add(new MapModel(s.getInt("id"), s.getInt("pos"), s.getInt("type"),
							toIntArray(s.getJSONArray("gold")), tasks));
				}
				maps.add(new MapInfo(m.getInt("id"), m.getInt("door"), m.getInt("car"), models));
			}
			return maps;
		} catch (JSONException e) {
			throw new RuntimeException(MAP_FILE, e);
		}
	}

	public static void ReadCar(Context context) {
		try {
			JSONArray arr = new JSONObject(readAsset(context, CAR_FILE)).getJSONArray("cars");
			List<Car> cars = new ArrayList<Car>();
			for (int i = 0; i < arr.length(); i++) {
				JSONObject c = arr.getJSONObject(i);
				// The arguments are positional: id, price, rmb and enhance, then the speed, acc
				// and control arrays per level; nothing checks that the per-level arrays have the
				// same length.
				cars.add(new Car(c.getInt("id"), toIntArray(c.getJSONArray("price")), c.getInt("rmb"),
						toIntArray(c.getJSONArray("enhance")), toFloatArray(c.getJSONArray("speed")),
						toFloatArray(c.getJSONArray("acc")), toFloatArray(c.getJSONArray("control"))));
			}
			ALL_CAR = cars;
		} catch (JSONException e) {
			throw new RuntimeException(CAR_FILE, e);
		}
	}

	public static void ReadPlayer(Context context) {
		try {
			JSONArray arr = new JSONObject(readAsset(context, PLAYER_FILE)).getJSONArray("players");
			List<Player> players = new ArrayList<Player>();
			for (int i = 0; i < arr.length(); i++) {
				JSONObject p = arr.getJSONObject(i);
				// The same layout as the cars, with citie, acc and shield as the per-level arrays.
				players.add(new Player(p.getInt("id"), toIntArray(p.getJSONArray("price")), p.getInt("rmb"),
						toIntArray(p.getJSONArray("enhance")), toFloatArray(p.getJSONArray("citie")),
						toFloatArray(p.getJSONArray("acc")), toFloatArray(p.getJSONArray("shield"))));
			}
			ALL_PLAYER = players;
		} catch (JSONException e) {
			throw new RuntimeException(PLAYER_FILE, e);
		}
	}

	public static void readShop(Context context) {
		try {
			JSONArray arr = new JSONObject(readAsset(context, SHOP_FILE)).getJSONArray("goods");
			List<int[]> goods = new ArrayList<int[]>();
			for (int i = 0; i < arr.length(); i++) {
				// Each good is taken as a plain int array, with no check on its length.
				goods.add(toIntArray(arr.getJSONArray(i)));
			}
			ALL_SHOP = goods;
		} catch (JSONException e) {
			throw new RuntimeException(SHOP_FILE, e);
		}
	}

	/** The text of an assets file (UTF-8). */
	public static String readAsset(Context context, String path) {
		try {
			InputStream in = context.getAssets().open(path);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				// read returns -1 at end of stream; with a 4096-byte buffer it only returns a
				// count that is not positive at the end, so the loop stops there.
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				// Decoded only after the whole file is read, so a multi-byte character split
				// across two reads stays whole.
				return out.toString("UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// A missing asset is fatal: the caller gets a RuntimeException carrying the path, with
			// no fallback.
			throw new RuntimeException(path, e);
		}
	}

	private static int[] toIntArray(JSONArray arr) throws JSONException {
		int[] a = new int[arr.length()];
		for (int i = 0; i < a.length; i++) {
			a[i] = arr.getInt(i);
		}
		return a;
	}

	private static float[] toFloatArray(JSONArray arr) throws JSONException {
		float[] a = new float[arr.length()];
		for (int i = 0; i < a.length; i++) {
			// Read as double and narrowed to float, so values keep only about seven significant
			// digits.
			a[i] = (float) arr.getDouble(i);
		}
		return a;
	}

	private static ArrayList<Integer> toIntList(JSONArray arr) throws JSONException {
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < arr.length(); i++) {
			list.add(arr.getInt(i));
		}
		return list;
	}
}
