/*
 * Static helpers that link the game's menus to two shared sources: the save held by the PlayerInfo
 * singleton and the fixed configuration lists in Init (ALL_MAP, ALL_CAR, ALL_PLAYER). The save
 * holds per-map progress records, owned car and player ids, money, diamonds, cups, the
 * strengthened-car list and the current MAP_ID and MAP_ID_INDEX. Lookups scan these lists for a
 * matching map id and then pick a model with modelindex - 1, so model indexes are 1-based
 * throughout. Progress helpers such as addSuccessfulTask, updateMapTime and canGoNextMap write
 * straight into the singleton, and the query helpers read the same records back. A second group
 * turns numbers and millisecond timers into digit images placed on views, chosen by the NUM_IMG_*
 * and GAME_* selector constants.
 */
package com.belletra.jsbc.view2d.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belletra.f3d.debug.WLog;
import com.belletra.gui.customview.ImageView2;
import com.belletra.gui.customview.TextView2;
import com.belletra.jsbc.constant.Constant;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.MapSave;
import com.belletra.jsbc.view2d.init2d.ModelSave;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.task.Task;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Util {

	/**
	 * Selector codes passed as imgType or _imgIndex to showTime and showNumFixLength; each picks
	 * one digit-image mapper, and a code that a method's switch does not list makes that method
	 * throw.
	 */
	public static final int NUM_IMG_7_DAY = 11;
	public static final int NUM_IMG_MAP_POWER = 13;
	public static final int NUM_IMG_UPDATE_NEED_GOLD = 10;
	public static final int NUM_IMG_YELLOW = 2;
	public static final int PUBLIC_NUM_IMG = 1;
	public static final int NUM_IMG_GOLD_TILI_ZUAN = 3;
	public static final int NUM_IMG_25_PX = 0;
	public static final int NUM_RED = 7;

	public static final int GAME_GOLD_NUM = 50;
	public static final int GOLD_FINISH_BEISHU = 51;
	public static final int GAME_SUDU = 8;
	public static final int GAME_SHIJIAN = 6;

	/**
	 * Width thresholds in pixels, which returnScreenType also returns as the screen category.
	 */
	public static final int SCREEN_SIZE_BIG = 1040;
	public static final int SCREEN_SIZE_MIDDLE = 640;
	public static final int SCREEN_SIZE_SMALL = 480;

	public static boolean unLockAll_Car;
	public static boolean unLockAll_Player;

	/**
	 * The Intent is built with the application context, but startActivity is called on the given
	 * activity, so the new screen is launched from that activity.
	 */
	public static void startActivity(Activity from, Class<?> to) {
		Intent intent = new Intent(from.getApplicationContext(), to);
		from.startActivity(intent);
	}

	/** 增加一个成功的比赛 */
	public static void addSuccessfulTask(int mapid, int modelindex, int taskid) {
		// Records taskid in the first slot of the model's successTaskId array that still holds 0,
		// so 0 marks an empty slot. If every slot is filled, or mapid has no save record, nothing
		// changes. Existing entries are not compared, so the same taskid can be stored twice.
		for (int i = 0; i < PlayerInfo.getInstance().map.size(); i++) {
			if (PlayerInfo.getInstance().map.get(i).getMapid() == mapid) {
				int[] successTaskId = PlayerInfo.getInstance().map.get(i)
						.getModelList().get(modelindex - 1).getSuccessTaskId();

				for (int j = 0; j < successTaskId.length; j++) {
					if (successTaskId[j] == 0) {
						successTaskId[j] = taskid;
						break;
					}
				}
				break;
			}
		}
	}

	/**
	 * 切换到下一关并返回结果：0 可以进入，-1 地图未开放，-2 奖杯不足，-3 金币赛已有成绩
	 */
	public static int canGoNextMap() {
		// Advances the current position held in PlayerInfo. When MAP_ID_INDEX equals the current
		// map's model count, play moves to model 1 of the next map, wrapping to map 1 when MAP_ID
		// equals the number of maps: with 5 maps, map 5 on its last model goes to map 1, model 1.
		// Otherwise the model index grows by one on the same map.
		int mapid = 0;
		int modelindex = 0;
		for (int i = 0; i < Init.ALL_MAP.size(); i++) {
			if (Init.ALL_MAP.get(i).getId() == PlayerInfo.getInstance().MAP_ID) {
				if (Init.ALL_MAP.get(i).getMapModels().size() == PlayerInfo
						.getInstance().MAP_ID_INDEX) {
					if (PlayerInfo.getInstance().MAP_ID == Init.ALL_MAP.size()) {
						mapid = 1;
					} else {
						mapid = PlayerInfo.getInstance().MAP_ID + 1;
					}
					modelindex = 1;
				} else {
					mapid = PlayerInfo.getInstance().MAP_ID;
					modelindex = PlayerInfo.getInstance().MAP_ID_INDEX + 1;
				}
				break;
			}
		}

		// The new position is written back before any check, so it stays advanced even when -1, -2
		// or -3 is returned. If the current MAP_ID matched no configured map, both fields become
		// 0.
		PlayerInfo.getInstance().MAP_ID = mapid;
		PlayerInfo.getInstance().MAP_ID_INDEX = modelindex;
		// Checks run in order. First the map must be within the open range. Then the player's cups
		// must reach the map's threshold from returnMapNeedCupNum, which throws for an id not
		// present in Init.ALL_MAP.
		if (checkIsHasMap(mapid)) {
			if (PlayerInfo.getInstance().getCup() < returnMapNeedCupNum(mapid)) {
				return -2;
			}
			if (isGoldRace(mapid)) {
				if(getMapTime(PlayerInfo.getInstance().MAP_ID,PlayerInfo.getInstance().MAP_ID_INDEX)!=0){
					return -3;
				}
			}
		} else {
			return -1;
		}
		return 0;
	}

	public static boolean isGoldRace(int mapid) {
		return false;
	}

	public static int challengeIndexToResImgId(int index) {
		return 0;
	}

	/**
	 * True only when the model's record has no empty (0) slot left; a mapid missing from the save
	 * also yields true.
	 */
	public static boolean checkAllTaskIsSuccess(int mapid, int modelindex) {
		for (int i = 0; i < PlayerInfo.getInstance().map.size(); i++) {
			if (PlayerInfo.getInstance().map.get(i).getMapid() == mapid) {
				int[] successTaskId = PlayerInfo.getInstance().map.get(i)
						.getModelList().get(modelindex - 1).getSuccessTaskId();

				for (int j = 0; j < successTaskId.length; j++) {
					if (successTaskId[j] == 0) {
						return false;
					}
				}
				return true;
			}
		}
		return true;
	}

	/**
	 * android中检查当前网络的状态
	 * 
	 * @param context
	 * @return true 有效，false 无效.
	 */
	public static boolean checkConnState(Context context) {
		// Returns false when there is no active network or when it is not in the connected state.
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connMgr
				.getActiveNetworkInfo();
		if (activeNetwork == null || !activeNetwork.isConnected()) {
			return false;
		}
		return true;
	}

	/**
	 * 查询mapID是否已开放（不超过玩家最高关卡+1）
	 * 
	 * @param mapID
	 */
	public static boolean checkIsHasMap(int mapID) {
		// A map counts as open when its id is at most one above the player's highest level: with
		// getMaxLevel() at 3, maps 1 to 4 pass. The save's map list is not consulted.
		return mapID <= (PlayerInfo.getInstance().getMaxLevel()+1);
	}

	/**
	 * Index 4 and index 6 also count as strengthened while their test-drive counters
	 * (getCar5TestDrive, getCar7TestDrive) are above zero. Any other index is strengthened only if
	 * it appears in the save's streng list.
	 */
	public static boolean checkStreng(int carIndex) {
		if(carIndex==4&&PlayerInfo.getInstance().getCar5TestDrive()>0){
			return true;
		}
		if(carIndex==6&&PlayerInfo.getInstance().getCar7TestDrive()>0){
			return true;
		}
		for (int i = 0; i < PlayerInfo.getInstance().streng.size(); i++) {
			if (PlayerInfo.getInstance().streng.get(i) == carIndex) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The bonus is 1.0 when carIndex is in the streng list and 0.0 otherwise; unlike checkStreng,
	 * the test-drive counters are ignored. The speed and acceleration variants below use the same
	 * lookup but give 2.0.
	 */
	public static float getControlStreng(int carIndex) {
		for (int i = 0; i < PlayerInfo.getInstance().streng.size(); i++) {
			if (PlayerInfo.getInstance().streng.get(i) == carIndex) {
				return 1.0f;
			}
		}
		return 0.0f;
	}

	public static float getSpeedStreng(int carIndex) {
		for (int i = 0; i < PlayerInfo.getInstance().streng.size(); i++) {
			if (PlayerInfo.getInstance().streng.get(i) == carIndex) {
				return 2.0f;
			}
		}
		return 0.0f;
	}

	public static float getAccelerateStreng(int carIndex) {
		for (int i = 0; i < PlayerInfo.getInstance().streng.size(); i++) {
			if (PlayerInfo.getInstance().streng.get(i) == carIndex) {
				return 2.0f;
			}
		}
		return 0.0f;
	}

	/**
	 * 检查任务通过
	 * 
	 * @param mapid
	 * @param modelindex
	 * @param taskId
	 * @return true 通过
	 */
	public static boolean checkTheTaskIsSuccess(int mapid, int modelindex,
			int taskId) {
		// True when taskId is among the model's stored success ids; false when it is not, or when
		// mapid has no save record.
		for (int i = 0; i < PlayerInfo.getInstance().map.size(); i++) {
			if (PlayerInfo.getInstance().map.get(i).getMapid() == mapid) {
				int[] successTaskId = PlayerInfo.getInstance().map.get(i)
						.getModelList().get(modelindex - 1).getSuccessTaskId();

				for (int j = 0; j < successTaskId.length; j++) {
					if (successTaskId[j] == taskId) {
						return true;
					}
				}
				return false;
			}
		}
		return false;
	}

	public static Animation getBtnAnimation(Context context) {
		return AnimationUtils.loadAnimation(context,
				R.anim("btn_anim"));
	}

	/**
	 * 地图上奖励的金币数量
	 * 
	 * @param mapId
	 * @param modelindex
	 * @param ranking
	 *            第几名
	 * @return
	 */
	public static int getMapReward(int mapId, int modelindex, int ranking) {

		// Reads the gold reward from the configured model, with modelindex 1-based. Rankings 1, 2
		// and 3 use getOne, getTwo and getThree; rankings 0 and 4 to 7 give 0; any other ranking
		// throws. A mapId missing from Init.ALL_MAP also throws, although the message names the
		// model index.
		for (int i = 0; i < Init.ALL_MAP.size(); i++) {
			if (Init.ALL_MAP.get(i).getId() == mapId) {
				int gold = 0;
				switch (ranking) {
				case 0:

					return 0;
				case 1:

					gold = Init.ALL_MAP.get(i).getMapModels()
							.get(modelindex - 1).getOne();
					break;
				case 2:

					gold = Init.ALL_MAP.get(i).getMapModels()
							.get(modelindex - 1).getTwo();
					break;
				case 3:

					gold = Init.ALL_MAP.get(i).getMapModels()
							.get(modelindex - 1).getThree();
					break;
				case 4:
				case 5:
				case 6:
				case 7:
					return 0;
				default:
					throw new RuntimeException("this is error ranking="
							+ ranking);
				}
				return gold;
			}
		}
		throw new RuntimeException(
				"this is error! not find the modelIndex=" + modelindex);
	}

	/**
	 * Returns the saved time of a model. A mapid with no save record gives 0, whereas getModelTime
	 * below throws for the same case.
	 */
	public static long getMapTime(int mapid, int modelIndex) {
		for (int i = 0; i < PlayerInfo.getInstance().map.size(); i++) {
			if (PlayerInfo.getInstance().map.get(i).getMapid() == mapid) {
				return PlayerInfo.getInstance().map.get(i).getModelList()
						.get(modelIndex - 1).getTime();
			}
		}
		return 0;
	}


	public static int getMaxPrizeOfCurrentRaces() {
		return 0;
	}

	/**
	 * Same read as getMapTime, but a mapid with no save record throws instead of returning 0.
	 */
	public static long getModelTime(int mapid, int modelindex) {
		for (int i = 0; i < PlayerInfo.getInstance().map.size(); i++) {
			if (PlayerInfo.getInstance().map.get(i).getMapid() == mapid) {
				return PlayerInfo.getInstance().map.get(i).getModelList()
						.get(modelindex - 1).getTime();
			}
		}
		throw new RuntimeException("this is error! not find! mapid=" + mapid);
	}

	/**
	 * Maps an Item type constant to the matching saved item counter; a type not listed throws.
	 */
	public static int getPlayerItemNum(int type) {
		PlayerInfo.Info info = PlayerInfo.getInstance();
		switch (type) {
		case Item.MISSILE:
			return info.getItemMissile();
		case Item.MINE:
			return info.getItemMine();
		case Item.DEFENSE:
			return info.getItemDefense();
		case Item.SPEED_UP:
			return info.getItemSpeedUp();
		case Item.BIG_BOMB:
			return info.getItemBig();
		default:
			throw new RuntimeException("错误的道具类型: " + type);
		}
	}

	/**
	 * 当前地图中获得的cup，任务不计奖杯，结果始终为0
	 * 
	 * @param mapid
	 * @return
	 */
	public static int getPrizeCupInTheMap(int mapid) {
		int cup = 0;
		for (int i = 0; i < PlayerInfo.getInstance().map.size(); i++) {
			if (PlayerInfo.getInstance().map.get(i).getMapid() == mapid) {
				List<ModelSave> modelList = PlayerInfo.getInstance().map.get(i)
						.getModelList();
				for (int j = 0; j < modelList.size(); j++) {
					int[] successTaskId = modelList.get(j).getSuccessTaskId();

					for (int k = 0; k < successTaskId.length; k++) {
						int flag = successTaskId[k];
					}
				}
				break;
			}
		}
		return cup;
	}

	/**
	 * 指定mapid指定modelindex中获得的cup，任务不计奖杯，结果始终为0
	 * 
	 * @param mapid
	 * @param modelindex
	 * @return
	 */
	public static int getPrizeCupInTheModel(int mapid, int modelindex) {
		int cup = 0;
		for (int i = 0; i < PlayerInfo.getInstance().map.size(); i++) {
			if (PlayerInfo.getInstance().map.get(i).getMapid() == mapid) {
				int[] successTaskId = PlayerInfo.getInstance().map.get(i)
						.getModelList().get(modelindex - 1).getSuccessTaskId();

				for (int j = 0; j < successTaskId.length; j++) {
					int flag = successTaskId[j];
				}
				break;
			}
		}
		return cup;
	}

	/** 检查玩家是否有此车 */
	public static boolean hasCar(int carId) {
		// Ownership means the car id is present in the save's car list, as checked by isCarBought.
		return isCarBought(carId);
	}

	/** 检查玩家是否有此车手 */
	public static boolean hasPlayer(int playerId) {
		return isPlayerBought(playerId);
	}

	public static boolean isCarBought(int carId) {
		for (int i = 0; i < PlayerInfo.getInstance().car.size(); i++) {
			if (carId == PlayerInfo.getInstance().car.get(i)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isPlayerBought(int playerId) {
		for (int i = 0; i < PlayerInfo.getInstance().player.size(); i++) {
			if (playerId == PlayerInfo.getInstance().player.get(i)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * carIndex here is a position in Init.ALL_CAR, not an id. getPrice()[0] is the gold price and
	 * is compared with the player's money. The player and diamond variants below read the same
	 * array, where index 1 holds the diamond price checked against getZuan.
	 */
	public static boolean hasEnoughGoldToBuy(int carIndex) {
		int price = Init.ALL_CAR.get(carIndex).getPrice()[0];
		return PlayerInfo.getInstance().getMoney() >= price;
	}

	public static boolean hasEnoughGoldToBuy_Player(int playerIndex) {
		int price = Init.ALL_PLAYER.get(playerIndex).getPrice()[0];
		return PlayerInfo.getInstance().getMoney() >= price;
	}

	public static boolean hasEnoughZuanToBuy(int carIndex) {
		int price = Init.ALL_CAR.get(carIndex).getPrice()[1];
		return PlayerInfo.getInstance().getZuan() >= price;
	}

	public static boolean hasEnoughZuanToBuy_PLAYER(int playerIndex) {
		int price = Init.ALL_PLAYER.get(playerIndex).getPrice()[1];
		return PlayerInfo.getInstance().getZuan() >= price;
	}

	/**
	 * Treats the larger number as the better car.
	 */
	public static boolean isBetterCar(int first, int second) {
		return first > second;
	}

	/**
	 * Builds the path under the app's internal files directory and reports whether that file
	 * exists. A null files directory yields false.
	 */
	public static boolean isFileExist(String fileName, Context context) {
		WLog.d("isFileExist 1");
		File folder = context.getFilesDir();
		WLog.d("isFileExist 2");
		if (folder == null) {
			WLog.d("isFileExist 3");
			return false;
		}
		String fullPath = folder.getAbsolutePath() + "/" + fileName;
		WLog.d("full path: " + fullPath);
		File file = new File(fullPath);
		if (file.exists()) {
			return true;
		} else {
			return false;
		}
	}

	/** 是否第一次选金币赛 */
	public static boolean isFirstEntryGoldRace() {
		return PlayerInfo.getInstance().mGoldGuide;
	}

	/** 判断是否第一个地图 */
	public static boolean isFirstMap() {
		return PlayerInfo.getInstance().MAP_ID == 1;
	}

	/** mapID不在玩家存档中则为锁定 */
	public static boolean mapIsLock(int mapID) {
		// A map is locked when its id has no record in the save's map list. This differs from
		// checkIsHasMap, which goes by the highest level instead.
		for (int i = 0; i < PlayerInfo.getInstance().map.size(); i++) {
			if (PlayerInfo.getInstance().map.get(i).getMapid() == mapID) {
				return false;
			}
		}
		return true;
	}

	public static int numToImg25(int num) {
		return -1;
	}

	/** 比赛时间的数字图片 */
	public static int numToImgGameShijian(int num) {
		// Digits 0 to 9 are passed by name to R.drawable, and any other value returns -1, so
		// callers must split numbers into single digits first. numToImgSudu below uses the same
		// names.
		switch (num) {
		case 0:
			return R.drawable("num_bottom_0");
		case 1:
			return R.drawable("num_bottom_1");
		case 2:
			return R.drawable("num_bottom_2");
		case 3:
			return R.drawable("num_bottom_3");
		case 4:
			return R.drawable("num_bottom_4");
		case 5:
			return R.drawable("num_bottom_5");
		case 6:
			return R.drawable("num_bottom_6");
		case 7:
			return R.drawable("num_bottom_7");
		case 8:
			return R.drawable("num_bottom_8");
		case 9:
			return R.drawable("num_bottom_9");
		}
		return -1;
	}

	public static int numToImg35Red(int num) {
		return -1;
	}

	public static int numToImgSudu(int num) {
		switch (num) {
		case 0:
			return R.drawable("num_bottom_0");
		case 1:
			return R.drawable("num_bottom_1");
		case 2:
			return R.drawable("num_bottom_2");
		case 3:
			return R.drawable("num_bottom_3");
		case 4:
			return R.drawable("num_bottom_4");
		case 5:
			return R.drawable("num_bottom_5");
		case 6:
			return R.drawable("num_bottom_6");
		case 7:
			return R.drawable("num_bottom_7");
		case 8:
			return R.drawable("num_bottom_8");
		case 9:
			return R.drawable("num_bottom_9");
		}
		return -1;
	}

	/** 金币数字图片 */
	public static int numToImgGold(int num) {
		// Same digit mapping as above, but with the gold_num_ names; values outside 0 to 9 return
		// -1.
		switch (num) {
		case 0:
			return R.drawable("gold_num_0");
		case 1:
			return R.drawable("gold_num_1");
		case 2:
			return R.drawable("gold_num_2");
		case 3:
			return R.drawable("gold_num_3");
		case 4:
			return R.drawable("gold_num_4");
		case 5:
			return R.drawable("gold_num_5");
		case 6:
			return R.drawable("gold_num_6");
		case 7:
			return R.drawable("gold_num_7");
		case 8:
			return R.drawable("gold_num_8");
		case 9:
			return R.drawable("gold_num_9");
		}
		return -1;
	}

	public static int numToImgGoldBeiShu(int num) {
		return -1;
	}

	public static int numToImgPublic(int num) {
		return -1;
	}

	public static int numToImgYellow(int num) {
		return -1;
	}

	/**
	 * The map's getDoor value serves as the number of cups needed to enter it; canGoNextMap
	 * compares getCup with it. An unknown mapId throws.
	 */
	public static int returnMapNeedCupNum(int mapId) {
		for (int i = 0; i < Init.ALL_MAP.size(); i++) {
			if (Init.ALL_MAP.get(i).getId() == mapId) {
				return Init.ALL_MAP.get(i).getDoor();
			}
		}
		throw new RuntimeException("this is error the map is lock! mapId="
				+ mapId);
	}

	/** 存档中的名次，找不到地图时返回-1 */
	public static int returnMapRanking(int mapId, int modelIndex) {
		// modelIndex is 1-based and indexes the map's saved model list.
		for (int i = 0; i < PlayerInfo.getInstance().map.size(); i++) {
			if (PlayerInfo.getInstance().map.get(i).getMapid() == mapId) {
				return PlayerInfo.getInstance().map.get(i).getModelList()
						.get(modelIndex - 1).getRanking();
			}
		}
		return -1;
	}

	/** 按屏幕宽度返回屏幕类型 */
	public static int returnScreenType() {
		// Picks the largest category whose width the screen reaches: a width of 720 gives
		// SCREEN_SIZE_MIDDLE, 1080 gives SCREEN_SIZE_BIG, and anything under 640 gives
		// SCREEN_SIZE_SMALL.
		if (Constant.screenWidthPx >= SCREEN_SIZE_BIG) {
			return SCREEN_SIZE_BIG;
		}
		if (Constant.screenWidthPx >= SCREEN_SIZE_MIDDLE) {
			return SCREEN_SIZE_MIDDLE;
		}
		return SCREEN_SIZE_SMALL;
	}

	/**
	 * Same lookup as returnMapNeedCupNum; only the exception message differs.
	 */
	public static int returnTheMapNeedCupNum(int mapId) {
		for (int i = 0; i < Init.ALL_MAP.size(); i++) {
			if (Init.ALL_MAP.get(i).getId() == mapId) {
				return Init.ALL_MAP.get(i).getDoor();
			}
		}
		throw new RuntimeException("this is error mapId=" + mapId);
	}

	public static void showNum(TextView2 _left_top, Context context, long time,
			int imgType, LinearLayout.LayoutParams params) {
	}

	/**
	 * 用图片显示数字
	 * 
	 * @param _mainview
	 *            放数字图片的布局
	 * @param _context
	 * @param _time
	 *            要显示的数字
	 * @param _img
	 *            0-9对应的图片
	 */
	public static void setImageNum(ViewGroup _mainview, Context _context,
			long _time, int _img[]) {
		// Clears the layout, then peels decimal digits off _time, least significant first; _img
		// must hold one image for each of the ten digits. For 305 the list becomes 5, 0, 3, and
		// the reverse loop adds views for 3, 0, 5. A value of 0 still yields one digit because the
		// zero check follows the first pass, while a negative value adds no views.
		_mainview.removeAllViews();
		ArrayList<Integer> imgList = new ArrayList<Integer>();
		while (_time >= 0) {
			int img = (int) _time % 10;
			imgList.add(_img[img]);
			_time =_time / 10;
			if (_time == 0) {
				break;
			}
		}
		for (int i = imgList.size() - 1; i >= 0; i--) {
			ImageView iv = new ImageView2(_context);
			iv.setBackgroundResource(imgList.get(i));
			_mainview.addView(iv);
		}
	}

	/**
	 * 在layout中依次添加图片
	 * 
	 * @param _mainview
	 * @param _context
	 * @param _img
	 */
	public static void addImageNum(ViewGroup _mainview, Context _context,
			int... _img) {
		// Adds one image view per resource id, in argument order, without clearing the layout
		// first.
		for (int i : _img) {
			ImageView iv = new ImageView2(_context);
			iv.setBackgroundResource(i);
			_mainview.addView(iv);
		}
	}

	/**
	 * 用图片显示数字，不足位数时前面补0
	 * 
	 * @param _mainview
	 *            放数字图片的布局
	 * @param _context
	 * @param _length
	 *            显示的位数
	 * @param _time
	 *            要显示的数字
	 * @param _imgIndex
	 *            数字图片的类型
	 */
	public static void showNumFixLength(ViewGroup _mainview, Context _context,
			int _length, long _time, int _imgIndex) {
		// Digits are gathered least significant first, padded with zero images up to _length, then
		// added in reverse. For _length 4 and _time 37 the list is 7, 3, 0, 0, which is shown as 0
		// 0 3 7.
		_mainview.removeAllViews();
		ArrayList<Integer> imgList = new ArrayList<Integer>();
		// A value of 0 gives no digits in the loop below, so one zero image is added here and
		// padding supplies the rest.
		if (_time == 0) {
			switch (_imgIndex) {
			case NUM_IMG_25_PX:
				imgList.add(numToImg25(0));
				break;
			case PUBLIC_NUM_IMG:
				imgList.add(numToImgPublic(0));
				break;
			case NUM_IMG_YELLOW:
				imgList.add(numToImgYellow(0));
				break;
			case GAME_GOLD_NUM:
				imgList.add(numToImgGold(0));
				break;
			case GOLD_FINISH_BEISHU:
				imgList.add(numToImgGoldBeiShu(0));
				break;
			default:
				throw new RuntimeException("没有该类型" + _imgIndex);
			}
		}
		// Each pass takes the lowest digit and maps it with the selected mapper; a selector not
		// listed throws.
		while (_time > 0) {
			int img = (int) _time % 10;
			switch (_imgIndex) {
			case NUM_IMG_25_PX:
				imgList.add(numToImg25(img));
				break;
			case PUBLIC_NUM_IMG:
				imgList.add(numToImgPublic(img));
				break;
			case NUM_IMG_YELLOW:
				imgList.add(numToImgYellow(img));
				break;
			case GAME_GOLD_NUM:
				imgList.add(numToImgGold(img));
				break;
			case GOLD_FINISH_BEISHU:
				imgList.add(numToImgGoldBeiShu(img));
				break;
			default:
				throw new RuntimeException("没有该类型");
			}
			_time =  _time/ 10;
		}
		int length = imgList.size();
		// When the number already has _length digits or more, preFixZero is zero or negative, so
		// nothing is padded or cut off.
		int preFixZero = _length - length;
		for (int i = 0; i < preFixZero; i++) {
			switch (_imgIndex) {
			case NUM_IMG_25_PX:
				imgList.add(numToImg25(0));
				break;
			case PUBLIC_NUM_IMG:
				imgList.add(numToImgPublic(0));
				break;
			case NUM_IMG_YELLOW:
				imgList.add(numToImgYellow(0));
				break;
			case GAME_GOLD_NUM:
				imgList.add(numToImgGold(0));
				break;
			case GOLD_FINISH_BEISHU:
				imgList.add(numToImgGoldBeiShu(0));
				break;
			default:
				throw new RuntimeException("没有该类型" + _imgIndex);
			}
		}
		// Walking the list backwards puts the most significant digit first in the layout.
		for (int i = imgList.size() - 1; i >= 0; i--) {
			ImageView iv = new ImageView(_context);
			iv.setBackgroundResource(imgList.get(i));
			if (i == 0) {
				_mainview.addView(iv);
			} else {
				_mainview.addView(iv);
			}
		}
	}

	/** 比赛界面定时器 */
	public static void showTime(View left_top, View left_bottom,
			View right_top, View right_bottom, long time, int imgType) {
		// Converts milliseconds to whole seconds and shows MM:SS across four views: the tens and
		// units of minutes, then the tens and units of seconds. For 754000 ms, t is 754, which is
		// 12 minutes 34 seconds, giving 1, 2, 3, 4.
		int t = (int) (time / 1000);
		// | 00 : 00 |
		int A;
		int B;
		int C;
		int D;

		switch (imgType) {
		case NUM_IMG_25_PX:
			A = t / 60 / 10;
			B = t / 60 % 10;
			C = t % 60 / 10;
			D = t % 60 % 10;

			left_top.setBackgroundResource(numToImg25(A));
			left_bottom.setBackgroundResource(numToImg25(B));
			right_top.setBackgroundResource(numToImg25(C));
			right_bottom.setBackgroundResource(numToImg25(D));
			break;
		case PUBLIC_NUM_IMG:
			A = t / 60 / 10;
			B = t / 60 % 10;
			C = t % 60 / 10;
			D = t % 60 % 10;

			left_top.setBackgroundResource(numToImgPublic(A));
			left_bottom.setBackgroundResource(numToImgPublic(B));
			right_top.setBackgroundResource(numToImgPublic(C));
			right_bottom.setBackgroundResource(numToImgPublic(D));

			break;
		case NUM_IMG_YELLOW:
			A = t / 60 / 10;
			B = t / 60 % 10;
			C = t % 60 / 10;
			D = t % 60 % 10;

			left_top.setBackgroundResource(numToImgYellow(A));
			left_bottom.setBackgroundResource(numToImgYellow(B));
			right_top.setBackgroundResource(numToImgYellow(C));
			right_bottom.setBackgroundResource(numToImgYellow(D));
			break;

		// NUM_RED is not handled in this overload and throws.
		case GAME_SHIJIAN:
			A = t / 60 / 10;
			B = t / 60 % 10;
			C = t % 60 / 10;
			D = t % 60 % 10;

			left_top.setBackgroundResource(numToImgGameShijian(A));
			left_bottom.setBackgroundResource(numToImgGameShijian(B));
			right_top.setBackgroundResource(numToImgGameShijian(C));
			right_bottom.setBackgroundResource(numToImgGameShijian(D));

			break;
		default:
			throw new RuntimeException("imgIndex error ===" + imgType);
		}
	}

	public static void showTime(View left_top, View left_bottom,
			View right_top, View right_bottom, View right_right_top,
			View right_right_bottom, long time, int imgType) {
		// Shows the same MM:SS digits as the four-view version, plus two hundredths digits taken
		// from the millisecond remainder. For 83567 ms, timeNum is 83 and time_msec is 567, giving
		// 0, 1, 2, 3 for minutes and seconds and 5, 6 for E and F.
		int timeNum = (int) time / 1000;
		int time_msec = (int) time % 1000;
		// | 00 : 00 : 00 |
		int A;
		int B;
		int C;
		int D;
		int E;
		int F;

		switch (imgType) {
		case NUM_IMG_25_PX:
			A = timeNum / 60 / 10;
			B = timeNum / 60 % 10;
			C = timeNum % 60 / 10;
			D = timeNum % 60 % 10;
			E = time_msec / 10 / 10;
			F = time_msec / 10 % 10;

			left_top.setBackgroundResource(numToImg25(A));
			left_bottom.setBackgroundResource(numToImg25(B));
			right_top.setBackgroundResource(numToImg25(C));
			right_bottom.setBackgroundResource(numToImg25(D));
			right_right_top.setBackgroundResource(numToImg25(E));
			right_right_bottom.setBackgroundResource(numToImg25(F));

			break;
		case PUBLIC_NUM_IMG:
			A = timeNum / 60 / 10;
			B = timeNum / 60 % 10;
			C = timeNum % 60 / 10;
			D = timeNum % 60 % 10;
			E = time_msec / 10 / 10;
			F = time_msec / 10 % 10;

			left_top.setBackgroundResource(numToImgPublic(A));
			left_bottom.setBackgroundResource(numToImgPublic(B));
			right_top.setBackgroundResource(numToImgPublic(C));
			right_bottom.setBackgroundResource(numToImgPublic(D));
			right_right_top.setBackgroundResource(numToImgPublic(E));
			right_right_bottom.setBackgroundResource(numToImgPublic(F));

			break;
		case NUM_IMG_YELLOW:
			A = timeNum / 60 / 10;
			B = timeNum / 60 % 10;
			C = timeNum % 60 / 10;
			D = timeNum % 60 % 10;
			E = time_msec / 10 / 10;
			F = time_msec / 10 % 10;

			left_top.setBackgroundResource(numToImgYellow(A));
			left_bottom.setBackgroundResource(numToImgYellow(B));
			right_top.setBackgroundResource(numToImgYellow(C));
			right_bottom.setBackgroundResource(numToImgYellow(D));

			right_right_top.setBackgroundResource(numToImgYellow(E));
			right_right_bottom.setBackgroundResource(numToImgYellow(F));

			break;
		case NUM_RED:
			A = timeNum / 60 / 10;
			B = timeNum / 60 % 10;
			C = timeNum % 60 / 10;
			D = timeNum % 60 % 10;
			E = time_msec / 10 / 10;
			F = time_msec / 10 % 10;

			left_top.setBackgroundResource(numToImg35Red(A));
			left_bottom.setBackgroundResource(numToImg35Red(B));
			right_top.setBackgroundResource(numToImg35Red(C));
			right_bottom.setBackgroundResource(numToImg35Red(D));

			right_right_top.setBackgroundResource(numToImg35Red(E));
			right_right_bottom.setBackgroundResource(numToImg35Red(F));
			break;
		case GAME_SHIJIAN:
			A = timeNum / 60 / 10;
			B = timeNum / 60 % 10;
			C = timeNum % 60 / 10;
			D = timeNum % 60 % 10;
			E = time_msec / 10 / 10;
			F = time_msec / 10 % 10;

			left_top.setBackgroundResource(numToImgGameShijian(A));
			left_bottom.setBackgroundResource(numToImgGameShijian(B));
			right_top.setBackgroundResource(numToImgGameShijian(C));
			right_bottom.setBackgroundResource(numToImgGameShijian(D));

			right_right_top.setBackgroundResource(numToImgGameShijian(E));
			right_right_bottom.setBackgroundResource(numToImgGameShijian(F));
			break;
		default:
			throw new RuntimeException("imgIndex error ===" + imgType);
		}
	}

	/**
	 * 如果任务成功,返回true
	 * 
	 * @param mapid
	 * @param modelindex
	 * @param index
	 * @return
	 */
	public static boolean taskIsSuccess(int mapid, int modelindex, int index) {
		// Same test as checkTheTaskIsSuccess: true when index is among the model's stored success
		// ids; false otherwise, or when mapid has no save record.
		for (int i = 0; i < PlayerInfo.getInstance().map.size(); i++) {
			if (PlayerInfo.getInstance().map.get(i).getMapid() == mapid) {
				int[] successTaskId = PlayerInfo.getInstance().map.get(i)
						.getModelList().get(modelindex - 1).getSuccessTaskId();
				for (int j = 0; j < successTaskId.length; j++) {
					if (successTaskId[j] == index) {
						return true;
					}
				}
				return false;
			}
		}
		return false;
	}

	/**
	 * 当前地图是否有任务
	 */
	public static boolean theMaphasTask() {
		// Looks up the configured model at the current MAP_ID and MAP_ID_INDEX; the result is
		// false only when that model's task array is null. When the current map id matches no
		// configured map, the result is true.
		for (int i = 0; i < Init.ALL_MAP.size(); i++) {
			if (Init.ALL_MAP.get(i).getId() == PlayerInfo.getInstance().MAP_ID) {
				Task[] allTasks = Init.ALL_MAP.get(i).getMapModels()
						.get(PlayerInfo.getInstance().MAP_ID_INDEX - 1).getAllTasks();
				if (allTasks == null) {
					return false;
				}
				break;
			}
		}
		return true;
	}

	/**
	 * 
	 * @param time
	 * @return e.g. return "3 : 35"
	 */
	public static String timeToString(long time) {
		// Milliseconds are scaled to whole seconds by truncation, and seconds are not zero-padded:
		// 215000 gives "3 : 35" and 185000 gives "3 : 5".
		long t = (long) (time * 0.001);
		if (t > 3600) {
			t = 3599;
		}
		long minutes = t / 60;
		long seconds = t % 60;

		return "" + minutes + " : " + seconds;
	}

	/** 解锁所有车 */
	public static void unLockAllCars() {
		// Adds each configured car id the player does not yet have, so repeated calls add no
		// duplicates. unLockAllPlayers does the same for drivers.
		for (int i = 0; i < Init.ALL_CAR.size(); i++) {
			int id = Init.ALL_CAR.get(i).getId();
			if (!hasCar(id)) {
				PlayerInfo.getInstance().car.add(id);
			}
		}
	}

	/** 解锁所有车手 */
	public static void unLockAllPlayers() {
		for (int i = 0; i < Init.ALL_PLAYER.size(); i++) {
			int id = Init.ALL_PLAYER.get(i).getId();
			if (!hasPlayer(id)) {
				PlayerInfo.getInstance().player.add(id);
			}
		}
	}

	/** 把未开放的地图加入玩家存档 */
	public static void unLockAllMap() {
		// Runs only when the save holds a different number of map records than Init.ALL_MAP. It
		// then adds a record for each configured map that checkIsHasMap rejects, meaning any map
		// whose id exceeds getMaxLevel() + 1.
		if (PlayerInfo.getInstance().map.size() != Init.ALL_MAP.size()) {

			for (int i = 0; i < Init.ALL_MAP.size(); i++) {

				if (!checkIsHasMap(Init.ALL_MAP.get(i).getId())) {

						MapSave mapSave = new MapSave();
						mapSave.setMapid(Init.ALL_MAP.get(i).getId());
						List<ModelSave> modelList = new ArrayList<ModelSave>();

						// Each new record gets one ModelSave per configured model, keyed by the
						// model's id rather than its position.
						for (int j = 0; j < Init.ALL_MAP.get(i).getMapModels()
								.size(); j++) {
							ModelSave modelSave = new ModelSave();
							modelSave.setModelindex(Init.ALL_MAP.get(i)
									.getMapModels().get(j).getId());
							// The three zeroed slots are the empty successTaskId entries that
							// addSuccessfulTask later fills.
							modelSave.setSuccessTaskId(new int[3]);
							modelList.add(modelSave);
						}

						mapSave.setModelList(modelList);
						PlayerInfo.getInstance().map.add(mapSave);
					

				}

			}
		}

	}

	/**
	 * Appends carId to the owned list without checking whether it is already there.
	 */
	public static void unLockTheCars(int carId) {
		PlayerInfo.getInstance().car.add(carId);
	}

	/**
	 * Stores the time on the 1-based model of the saved map; a mapID with no save record is
	 * ignored.
	 */
	public static void updateMapTime(int mapID, int modelIndex, long time) {
		for (int i = 0; i < PlayerInfo.getInstance().map.size(); i++) {
			if (PlayerInfo.getInstance().map.get(i).getMapid() == mapID) {
				PlayerInfo.getInstance().map.get(i).getModelList()
						.get(modelIndex - 1).setTime(time);
				break;
			}
		}
	}

	/**
	 * Result of canBuyPlayer, telling the shop which purchase path applies or which currency is
	 * lacking.
	 */
	public enum CAN_BUY_PLAYER {
		/** 可以使用金币来购买 */
		YES_WITH_GOLD,
		/** 可以用人民币来购买 */
		YES_WITH_MONEY,
		/** 可以使用钻石来购买 */
		YES_WITH_ZUAN,
		/** 已经拥有 */
		ALREADY_HAVE,
		/** 金币不足 */
		NEED_GOLD,
		/** 钻石不足 */
		NEED_ZUAN
	}

	/**
	 * Checks run in order: already owned, then a positive RMB price, then a positive diamond price
	 * (getPrice()[1]) against getZuan, and otherwise the gold price against money. playerIdx
	 * serves both as a player id for ownership and as a position in Init.ALL_PLAYER.
	 */
	public static CAN_BUY_PLAYER canBuyPlayer(int playerIdx) {
		if (hasPlayer(playerIdx)) {
			return CAN_BUY_PLAYER.ALREADY_HAVE;
		} else if (Init.ALL_PLAYER.get(playerIdx).getPriceRmb() > 0) {
			return CAN_BUY_PLAYER.YES_WITH_MONEY;
		} else if (Init.ALL_PLAYER.get(playerIdx).getPrice()[1] > 0) {
			return hasEnoughZuanToBuy_PLAYER(playerIdx) ? CAN_BUY_PLAYER.YES_WITH_ZUAN
					: CAN_BUY_PLAYER.NEED_ZUAN; 
		} else {
			return hasEnoughGoldToBuy_Player(playerIdx) ? CAN_BUY_PLAYER.YES_WITH_GOLD
					: CAN_BUY_PLAYER.NEED_GOLD;
		}
	}

	/**
	 * Result of canBuyCar, with the same meanings as CAN_BUY_PLAYER.
	 */
	public enum CAN_BUY_CAR {
		/** 可以使用金币来购买 */
		YES_WITH_GOLD,
		/** 可以用人民币来购买 */
		YES_WITH_MONEY,
		/** 可以使用钻石来购买 */
		YES_WITH_ZUAN,
		/** 已经拥有 */
		ALREADY_HAVE,
		/** 金币不足 */
		NEED_GOLD,
		/** 钻石不足 */
		NEED_ZUAN
	}

	/**
	 * 先判断是否有此车，再按人民币、金币、钻石的价格判断
	 */
	public static CAN_BUY_CAR canBuyCar(int carIdx) {
		// Unlike canBuyPlayer, gold (getPrice()[0]) is checked before diamonds, and a car with no
		// positive price of any kind is reported as ALREADY_HAVE. carIdx serves both as the
		// owned-id key and as the position in Init.ALL_CAR.
		if (hasCar(carIdx)) {
			return CAN_BUY_CAR.ALREADY_HAVE;
		} else if (Init.ALL_CAR.get(carIdx).getPriceRmb() > 0) {
			return CAN_BUY_CAR.YES_WITH_MONEY;
		} else if (Init.ALL_CAR.get(carIdx).getPrice()[0] > 0) {
			return hasEnoughGoldToBuy(carIdx) ? CAN_BUY_CAR.YES_WITH_GOLD
					: CAN_BUY_CAR.NEED_GOLD;
		} else if (Init.ALL_CAR.get(carIdx).getPrice()[1] > 0) {
			return hasEnoughZuanToBuy(carIdx) ? CAN_BUY_CAR.YES_WITH_ZUAN
					: CAN_BUY_CAR.NEED_ZUAN;
		} else {
			return CAN_BUY_CAR.ALREADY_HAVE;
		}
	}

	/**
	 * Item ids for cars start at Item.CAR_1, so car id 2 becomes Item.CAR_1 + 2; playerIdToItemId
	 * uses Item.PLAYER_1 the same way.
	 */
	public static int carIdToItemId(int carId) {
		return carId + Item.CAR_1;
	}

	public static int playerIdToItemId(int playerId) {
		return playerId + Item.PLAYER_1;
	}

	public static int specialAttrToSmallResImgId(int specialAttr) {
		return -1;
	}

	public static int specialAttrToNormalResImgId(int specialAttr) {
		return -1;
	}

	public static int getCarImg(int mUseCarIndex) {
		int iret = 0;
		switch (mUseCarIndex) {
		case 0:

			break;
		default:
			throw new RuntimeException("not find mUseCarIndex="
					+ mUseCarIndex);
		}
		return iret;

	}

	public static int getCarLevelImg(int carIndex, int carLevel) {
		int iret = 0;
		switch (carIndex) {
		case 0:

			break;
		case 1:

			break;
		case 2:

			break;
		case 3:
			break;
		case 4:
			break;

		default:
			throw new RuntimeException("not find carIndex==" + carIndex);
		}
		return iret;
	}

	public static int getCarLevel_ChallengeImg(int carIndex, int carLevel) {
		int iret = 0;
		switch (carIndex) {
		case 0:

			break;

		default:
			throw new RuntimeException("not find carIndex==" + carIndex);
		}
		return iret;
	}

	public static void updateSpaecialPlayerAttribute(ImageView logo,
			TextView desc, TextView info, int index) {
	}

	/**
	 * First shows all three views, after which indexes 0, 1, 3 and 4 hide them all again. Indexes
	 * 2, 5, 6 and 7 set the trait text, which turns white with info hidden when checkStreng passes
	 * and grey (0xFFB0B0B0) with info left visible otherwise. Any other index leaves all three
	 * visible with their existing text.
	 */
	public static void updateSpaecialCarAttribute(ImageView logo,
			TextView desc, TextView info, int index) {
		logo.setVisibility(View.VISIBLE);
		desc.setVisibility(View.VISIBLE);
		info.setVisibility(View.VISIBLE);

		switch (index) {
		case 0:
		case 1:
		case 3:
		case 4:
			logo.setVisibility(View.INVISIBLE);
			desc.setVisibility(View.INVISIBLE);
			info.setVisibility(View.INVISIBLE);
			break;
		case 2:
			desc.setText("特性：单机比赛获胜金币翻倍");
			if (Util.checkStreng(index)) {
				desc.setTextColor(Color.WHITE);
				info.setVisibility(View.INVISIBLE);
			} else {
				desc.setTextColor(0xFFB0B0B0);
			}

			break;
		case 5:
			desc.setText("特性：使用雷霆万钧后所有道具+1");
			if (Util.checkStreng(index)) {
				desc.setTextColor(Color.WHITE);
				info.setVisibility(View.INVISIBLE);
			} else {
				desc.setTextColor(0xFFB0B0B0);
			}

			break;
		// checkStreng(6) also passes while getCar7TestDrive is above zero, so a test drive shows
		// this trait as active.
		case 6:
			desc.setText("特性：被命中后获得1个加速道具");
			if (Util.checkStreng(index)) {
				desc.setTextColor(Color.WHITE);
				info.setVisibility(View.INVISIBLE);
			} else {
				desc.setTextColor(0xFFB0B0B0);
			}

			break;
		case 7:
			desc.setText("特性：比赛中可以免费使用1次雷霆万钧");
			if (Util.checkStreng(index)) {
				desc.setTextColor(Color.WHITE);
				info.setVisibility(View.INVISIBLE);
			} else {
				desc.setTextColor(0xFFB0B0B0);
			}

			break;

		default:
			break;
		}

	}
}
