/*
 * Holds the single in-memory player profile and applies rewards to it. PlayerInfo keeps one static
 * Info that createSingleton fills through load, from the saved file or, when there is none or it
 * fails to deserialize, from an asset file that is then saved at once; getInstance works only
 * after that. Info keeps most values XORed with sMagicNumber, so code reads and writes them
 * through getters and setters that remove and apply the mask. createInstanceForSave makes a copy
 * with a subset of fields unmasked for storage. givensForProduct parses a JSON gift list, maps
 * each gift to an item id, credits it through setPlayerInfoByItemId, which saves after every
 * change, and then shows one notice dialog.
 */
package com.belletra.jsbc.view2d.init2d;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.belletra.base.util.StringUtil;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.play.normalrace.SkillTree;
import com.belletra.jsbc.view2d.dialog.BuyManual;
import com.belletra.jsbc.view2d.dialog.EveryDay_task;
import com.belletra.jsbc.view2d.dialog.EveryDay_task.PropType;
import com.belletra.jsbc.view2d.util.ItemPayInfo;
import com.belletra.jsbc.view2d.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerInfo {
	
	/**
	 * Shared by every static method here; null until createSingleton runs, and null again after
	 * destroy.
	 */
	private static Info mInfo;
	
	private PlayerInfo() {
	}

	/**
	 * Loads only when no instance exists, so repeated calls keep the current profile; after
	 * destroy, the next call reads it from storage again.
	 */
	public static void createSingleton(Context context) {
		if (mInfo == null) {
			load(context);
		}
	}

	public static void destroy() {
		mInfo = null;
	}

	/**
	 * Throws rather than loading on demand, so every caller, including setPlayerInfoByItemId and
	 * recordRanking, needs createSingleton to have run first.
	 */
	public static Info getInstance() {
		if (mInfo == null) {
			throw new RuntimeException("you should create the instance first!");
		} else {
			return mInfo;
		}
	}
	//购买礼物赠与通过
	public static void givensForProduct(Activity activity,String givensProduct)
	{
	
		// Expects an object with a "givens" array whose elements carry gift_identifier, num and
		// gift_count. A null string does nothing. JSON that cannot be parsed is only printed,
		// which leaves jsobj null and skips the rest.
		if(givensProduct !=null)	
		{
			JSONObject jsobj = null;
			try {
				jsobj = new JSONObject(givensProduct);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			if(jsobj != null && jsobj.length() >0)
			{
				// optString returns an empty string when the key is missing, and new JSONArray("")
				// throws JSONException, which the catch below swallows, so no gift is granted and
				// no dialog appears.
				String givens = jsobj.optString("givens");//获得数组
				try {
					JSONArray jsarr =  new JSONArray(givens);
					if(jsarr != null && jsarr.length() > 0)
					{
						ItemPayInfo payInfo = Item.getInstance().getPayInfo();
						// The dialog after this loop is shown once whenever the array is
						// non-empty, even if every entry was skipped.
						for(int i = 0;i < jsarr.length(); i++)
						{
							JSONObject	obj = jsarr.optJSONObject(i);
							if(obj != null)
							{
								String	gift_identifier = obj.optString("gift_identifier");
								int	num = obj.optInt("num");
								int	gift_count = obj.optInt("gift_count");
								obj.optString("expired");
								// The map starts with type -1, so an entry is skipped whenever
								// getItemIdByPayId leaves the type unchanged.
								Map<String,String> map = new HashMap<String, String>();
								map .put("type", "-1");
								map.put("num", "0");
								
								payInfo.getItemIdByPayId(gift_identifier,num,map);
								int giftType = StringUtil.stringToInt(map.get("type"));
								if(giftType != -1)
								{
									// Grants gift_count of the item; num is used only in the
									// lookup above. An item id that setPlayerInfoByItemId does not
									// handle throws RuntimeException, which the JSONException
									// catch does not stop. Each grant also saves the profile.
									setPlayerInfoByItemId(activity,StringUtil.stringToInt(map.get("type")),gift_count);
								}
							}
						}
						//赠礼物提示对话框
						giveGiftDialog(activity);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		}
		
		
	}
	
	
	/**
	 * 提示赠送的礼物已发放
	 */

	private static void giveGiftDialog(Context context)
	{
		// Needs a context that can show a window, which is why givensForProduct passes its
		// Activity; the neutral button only dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("购买赠送礼物已发放！请在刷新界面后查收！");
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Reads the current value through its getter, writes current plus itemNum through its setter,
	 * and then saves. For example, money of 500 and a GOLD_3 item with itemNum 200 give 700. The
	 * ownership, enhance and slot cases ignore itemNum and add exactly one list entry or one slot.
	 */
	public static void setPlayerInfoByItemId(Context c,int itemID,int itemNum){
		Info pInfo = getInstance();
		
		switch (itemID) {
		case Item.GOLD:
		case Item.GOLD_1:
		case Item.GOLD_2:
		case Item.GOLD_3:
		case Item.GOLD_4:
		case Item.GOLD_5:
		case Item.GOLD_6:
			// Passing false keeps granted coins, and likewise the missiles, shields, speed-ups,
			// bubbles and diamonds below, out of the daily-task purchase statistics.
			pInfo.setMoney(pInfo.getMoney() + itemNum,false);
			break;
		case Item.MISSILE:
			pInfo.setItemMissile(pInfo.getItemMissile() + itemNum,false);
			break;
		case Item.MINE:
			pInfo.setItemMine(pInfo.getItemMine() + itemNum);
			break;
		case Item.DEFENSE:
			pInfo.setItemDefense(pInfo.getItemDefense() + itemNum,false);
			break;
		case Item.SPEED_UP:
			pInfo.setItemSpeedUp(pInfo.getItemSpeedUp() + itemNum,false);
			break;
		case Item.BIG_BOMB:
			pInfo.setItemBig(pInfo.getItemBig() + itemNum,false);
			break;
		case Item.GOLD_ADD_TIME:
			pInfo.setOverTime(pInfo.getOverTime() + itemNum);
			break;
		case Item.GOLD_AUTO_EAT:
			pInfo.setAttrace(pInfo.getAttrace() + itemNum);
			break;
		case Item.GOLD_SPEED_UP:
			pInfo.setNitrogen(pInfo.getNitrogen() + itemNum);
			break;
		case Item.GOLD_DOUBLE_PRIZE:
			pInfo.setDouble(pInfo.getDouble() + itemNum);
			break;
		case Item.ZUAN:
			pInfo.setZuan(pInfo.getZuan() + itemNum,false);
			break;
		case Item.PLAYER_1:
			// The ownership lists are ArrayLists, so granting a driver or car that is already
			// owned adds a second copy of the same index. For cars the index is the car number
			// minus one, e.g. CAR_2 adds 1.
			pInfo.player.add(0);
			break;
		case Item.PLAYER_2:
			pInfo.player.add(1);
			break;
		case Item.PLAYER_3:
			pInfo.player.add(2);
			break;
		case Item.PLAYER_4:
			pInfo.player.add(3);
			break;
		case Item.PLAYER_5:
			pInfo.player.add(4);
			break;
		case Item.CAR_2:
			pInfo.car.add(1);
			break;
		case Item.CAR_3:
			pInfo.car.add(2);
			break;
		case Item.CAR_4:
			pInfo.car.add(3);
			break;
		case Item.CAR_5:
			pInfo.car.add(4);
			break;
		case Item.CAR_6:
			pInfo.car.add(5);
			break;
		case Item.CAR_7:
			pInfo.car.add(6);
			break;
		case Item.CAR_8:
			pInfo.car.add(7);
			break;
		case Item.CAR_5_TEST_DRIVE:
			// Capped at 99: a stored 95 plus itemNum 10 gives min(99, 105) = 99.
			pInfo.setCar5TestDrive(Math.min(99, pInfo.getCar5TestDrive() + itemNum));
			break;
		case Item.CAR_7_TEST_DRIVE:
			pInfo.setCar7TestDrive(Math.min(99, pInfo.getCar7TestDrive() + itemNum));
			break;
		case Item.CAR_1_ENHANCE:
			pInfo.streng.add(0);
			break;
		case Item.CAR_2_ENHANCE:
			pInfo.streng.add(1);
			break;
		case Item.CAR_3_ENHANCE:
			pInfo.streng.add(2);
			break;
		case Item.CAR_4_ENHANCE:
			pInfo.streng.add(3);
			break;
		case Item.CAR_5_ENHANCE:
			pInfo.streng.add(4);
			break;
		case Item.CAR_6_ENHANCE:
			pInfo.streng.add(5);
			break;
		case Item.CAR_7_ENHANCE:
			pInfo.streng.add(6);
			break;
		case Item.CAR_8_ENHANCE:
			pInfo.streng.add(7);
			break;
		case Item.ADD_SLOT_4:
			// Each slot item adds exactly one skill slot, whatever itemNum is.
			pInfo.setAvailableSlot(pInfo.getAvailableSlot() + 1);
			break;
		case Item.ADD_SLOT_5:
			pInfo.setAvailableSlot(pInfo.getAvailableSlot() + 1);
			break;
		case Item.FRAGMENT_1:
		case Item.FRAGMENT_2:
		case Item.FRAGMENT_3:
		case Item.FRAGMENT_4:
		case Item.FRAGMENT_5:
		case Item.FRAGMENT_6:
		case Item.FRAGMENT_7:
		case Item.FRAGMENT_8:
		case Item.FRAGMENT_9:
		case Item.FRAGMENT_10:
		case Item.FRAGMENT_11:
		case Item.FRAGMENT_12:
			// 碎片道具从309开始依次对应碎片索引
			pInfo.setFragment(itemID - Item.FRAGMENT_1,itemNum > 0);
			break;
		case Item.CUP:
			pInfo.setCup(pInfo.getCup() + itemNum);
			break;
		case Item.OIL:
			pInfo.setOil(pInfo.getOil() + itemNum);
			break;
		// Unlisted ids, CAR_1 among them, throw before anything is changed or saved.
		default:
			throw new RuntimeException("道具错误: " + itemID);
		}
		// Runs after every successful grant and uses the application context, so a batch of gifts
		// triggers one save per gift.
		Init.save(c.getApplicationContext());
	}

	/**
	 * <ul>
	 * Info 将存储在存盘中的createInstanceForSave作处理后，存入存盘。存盘下次 <br/>
	 * 将存盘中的内容赋值给实际游戏中可修改的info(作为载入操作中的一环：将处于白盒<br/>
	 *   状态的判定信息转换成可以游玩中修改的黑盒的状态，以防变换破绽 )   
	 * </ul>
	 * 
	 */
	public static class Info implements Serializable {
		private static final long serialVersionUID = 1L;
		public int nowMaxlevel; //地图游玩到哪一关的索引，用于控制解锁地图关卡的显示
		/**
		 * nowTili, isMaxTili, ishasvip, the timing-buy fields and the level arrays are public, but
		 * their setters store masked values, so reading the fields directly returns the masked
		 * form.
		 */
		public int nowTili;
		public int isMaxTili;
		public long lastAddTiliTime;
		public int ishasvip;
		public int[] isTimingBuy;
		public int toDayTimingBuy;
		public long lastShowTimingBuyTime;
		/**
		 * The private counters from here on hold value ^ sMagicNumber in memory, so touch them
		 * only through their getters and setters; a raw number written to a field would read back
		 * XORed with the mask.
		 */
		private int money;
		private int zuan;
		public int[] carLevel; // 赛车升级至哪一级
		public int[] playerLevel; // 车手升级至哪一级

		public int[] levelstars;
		public long[] finishBestTime;
		private int item_speedUp;
		private int item_missile;
		private int item_mine;
		private int item_defense;
		private int item_big;
		private int item_citie;
		private int cup;
		private int oil;
		private long oildate;

		/** true表示音效 */
		public boolean isVoiceEnable;
		/** true表示震动*/
		public boolean isVibEnable;
		/**
		 * These constants are instance fields, not static, so they are read through an Info
		 * object; OperationMode holds one of them.
		 */
		public final int OPERATION_MODE_SENSOR = 0;// 重力感应
		public final int OPERATION_MODE_TOUCH = 1; // 触屏模式
		public int OperationMode;

		public ArrayList<Integer> car; // 拥有的的赛车
		public int CAR_ID; // 当前队伍的赛车ID
		public ArrayList<Integer> player; // 拥有的的车手
		public int PLAYER_ID; // 当前玩家

		public int MAP_ID; // 当前地图
		public int MAP_ID_INDEX; //当前地图的第几关
		public int MAP_ID_TYPE; //地图的类型

		/**
		 * recordRanking searches this list by map id; each MapSave holds one ModelSave per stage.
		 */
		public List<MapSave> map;
		public ArrayList<Integer> streng;

		private int mDouble; // 双倍时间
		private int mAttrace; // 进攻BUFF
		private int mNitrogen; // 氮气补充
		private int mOverTime; // 致命护甲

		public boolean Guide;

		public boolean mGoldGuide; //金币关的向导提示
		public boolean mNewPlayerGift; // 新手礼包是否禁用
		public long mLastLoginDate; // 上次登录的时间
		public SkillTree skillTree; // 技能树

		private int availableSlot; // 可应用的技能的个数
		public long[] toolslastUsedTime; // 道具最后一次使用的时间
		public boolean thirdInstruction;

		public int neededrevenge; // 成功复仇的次数
		public long revengedate;
		public int spacialattr;

		/**
		 * Stored unmasked, with exactly 12 entries, one for each FRAGMENT item, indexed 0 to 11.
		 */
		private boolean[] fragments; // 碎片

		private int luckDrawLucky; // 幸运抽奖
		public int luckDrawCount; // 幸运抽奖次数
		public long luckDrawLastDate; // 幸运抽奖的时间
		public int luckDrawTodayCount; // 幸运抽奖当天次数

		private int extraBig_SpecialCarAttribute;
		
		public int pkGiftLostCount;//pk中输的时候掉落的礼品个数
		
		/**
		 * Mask for the int fields. The long fields use 0xffffffff99e0cd9fL, which is this int
		 * sign-extended to 64 bits, and in both cases (x ^ m) ^ m == x.
		 */
		public final static int sMagicNumber = 0x99e0cd9f;
		private int buyNewPlayerGift;
		
		private int car5TestDrive;
		
		private int car7TestDrive;
		
		/**
		 * The array sizes fix the valid indices: 7 car levels, 5 driver levels, 30 entries for
		 * star and best-time records, 4 timing-buy flags and 4 tool times. Fields set to
		 * sMagicNumber read back as 0 through their getters, e.g. getLuckDrawLucky gives
		 * 0x99e0cd9f ^ 0x99e0cd9f = 0. car, player, streng and map stay null.
		 */
		Info() {
			carLevel = new int[7];
			playerLevel = new int[5];
			levelstars = new int[30];
			nowMaxlevel = 0;
			finishBestTime = new long[30];
			nowTili = 0;
			isMaxTili = 0;
			lastAddTiliTime = 0L;
			ishasvip = 0;
			isTimingBuy = new int[4];
			toDayTimingBuy = 0;
			lastShowTimingBuyTime = 0L;
			extraBig_SpecialCarAttribute = sMagicNumber;
			isVoiceEnable = true;
			toolslastUsedTime = new long[4];
			fragments = new boolean[12];
			luckDrawLucky = sMagicNumber;
			car5TestDrive = sMagicNumber;
			car7TestDrive = sMagicNumber;
			skillTree = new SkillTree();
		}

		// copy constructor
		private Info(Info another) {
			// Copies field by field without unmasking. The car, player, streng and map lists and
			// every int and long array are shared with the source, so a change through either
			// object shows in both. Only fragments is cloned, and skillTree is built through
			// SkillTree's copy constructor.
			nowMaxlevel = another.nowMaxlevel;
			nowTili = another.nowTili;
			isMaxTili = another.isMaxTili;
			lastAddTiliTime = another.lastAddTiliTime;
			ishasvip = another.ishasvip;
			money = another.money;
			zuan = another.zuan;
			car = another.car;
			carLevel = another.carLevel;
			player = another.player;
			playerLevel = another.playerLevel;
			isTimingBuy = another.isTimingBuy;
			toDayTimingBuy = another.toDayTimingBuy;
			lastShowTimingBuyTime = another.lastShowTimingBuyTime;

			levelstars = another.levelstars;
			finishBestTime = another.finishBestTime;
			streng = another.streng;
			map = another.map;
			item_speedUp = another.item_speedUp;
			item_missile = another.item_missile;
			item_mine = another.item_mine;
			item_defense = another.item_defense;
			item_big = another.item_big;
			item_citie = another.item_citie;
			cup = another.cup;
			oil = another.oil;
			oildate = another.oildate;
			mDouble = another.mDouble;
			mAttrace = another.mAttrace;
			mNitrogen = another.mNitrogen;
			mOverTime = another.mOverTime;
			isVoiceEnable = another.isVoiceEnable;
			isVibEnable = another.isVibEnable;
			OperationMode = another.OperationMode;
			CAR_ID = another.CAR_ID;
			PLAYER_ID = another.PLAYER_ID;
			MAP_ID = another.MAP_ID;
			MAP_ID_INDEX = another.MAP_ID_INDEX;
			MAP_ID_TYPE = another.MAP_ID_TYPE;
			Guide = another.Guide;
			mGoldGuide = another.mGoldGuide;
			mNewPlayerGift = another.mNewPlayerGift;
			mLastLoginDate = another.mLastLoginDate;
			skillTree = new SkillTree(another.skillTree);
			availableSlot = another.availableSlot;
			toolslastUsedTime = another.toolslastUsedTime;
			thirdInstruction = another.thirdInstruction;
			neededrevenge = another.neededrevenge;
			fragments = another.fragments.clone();
			revengedate = another.revengedate;
			spacialattr = another.spacialattr;
			buyNewPlayerGift = another.buyNewPlayerGift;
			extraBig_SpecialCarAttribute = another.extraBig_SpecialCarAttribute;
			pkGiftLostCount = another.pkGiftLostCount;
			luckDrawCount = another.luckDrawCount;
			luckDrawLastDate = another.luckDrawLastDate;
			luckDrawTodayCount = another.luckDrawTodayCount;
			luckDrawLucky = another.luckDrawLucky;
			car5TestDrive = another.car5TestDrive;
			car7TestDrive = another.car7TestDrive;
		}

		/**
		 * Reports the new total, not the change, to EveryDay_task, and only when isBuy is true.
		 * The one-argument overload below always reports; the zuan and item setters follow the
		 * same pattern.
		 */
		public void setMoney(int money, boolean isBuy)
		{
			if (isBuy == true)
				EveryDay_task.PropNumStatistics(PropType.coin, money); // 更新“任务”中关于道具的数量
			this.money = money ^ sMagicNumber;
		}

		public void setMoney(int money)
		{
			EveryDay_task.PropNumStatistics(PropType.coin, money); // 更新“任务”中关于道具的数量
			this.money = money ^ sMagicNumber;
		}

		public void setZuan(int zuan, boolean isBuy)
		{
			if (isBuy == true)
				EveryDay_task.PropNumStatistics(PropType.diamond, zuan); // 更新“任务”中关于道具的数量
			this.zuan = zuan ^ sMagicNumber;
		}

		public void setZuan(int zuan)
		{
			EveryDay_task.PropNumStatistics(PropType.diamond, zuan); // 更新“任务”中关于道具的数量
			this.zuan = zuan ^ sMagicNumber;
		}

		/**
		 * Stores into the public nowMaxlevel, so readers must call getMaxLevel to get the plain
		 * level.
		 */
		public void setMaxLevel(int nowMaxlevel)
		{
			this.nowMaxlevel = nowMaxlevel ^ sMagicNumber;
		}

		public void setVip(int ishasvip)
		{
			this.ishasvip = ishasvip ^ sMagicNumber;
		}

		/**
		 * Always passes the new total to the daily-task statistics before storing it masked.
		 */
		public void setNowTili(int nowTili)
		{
			EveryDay_task.PropNumStatistics(PropType.manual, nowTili); // 更新“任务”中关于道具的数量
			this.nowTili = nowTili ^ sMagicNumber;
		}

		/**
		 * With isShowDialog true, BuyManual.updateTili() runs before the read. The no-argument
		 * overload passes true, so call getNowTili(false) where that call is not wanted.
		 */
		public int getNowTili(boolean isShowDialog)
		{
			if (isShowDialog == true)
				BuyManual.updateTili();

			return nowTili ^ sMagicNumber;
		}
		
		public int getNowTili()
		{
			return getNowTili(true);
		}

		public void setIsMaxTili(int isMaxTili)
		{
			this.isMaxTili = isMaxTili ^ sMagicNumber;
		}
		
		public int getIsMaxTili()
		{
			return isMaxTili ^ sMagicNumber;
		}
			
		/**
		 * Time values use the 64-bit mask, so a time t round-trips as (t ^ m) ^ m == t.
		 */
		public void setlastAddTiliTime(long time)
		{
			this.lastAddTiliTime = time ^ 0xffffffff99e0cd9fL;
		}
		
		public long getlastAddTiliTime()
		{
			return lastAddTiliTime ^ 0xffffffff99e0cd9fL;
		}
		
		public int getMoney()
		{
			return money ^ sMagicNumber;
		}
		
		public int getZuan()
		{
			return zuan ^ sMagicNumber;
		}
		
		public int getMaxLevel()
		{
			return nowMaxlevel ^ sMagicNumber;
		}
		
		public int getVip(){
			return ishasvip ^ sMagicNumber;
		}

		/**
		 * isUpdata true sets the daily-task upgrade flag before storing. index must be 0..6, or
		 * the array access throws ArrayIndexOutOfBoundsException.
		 */
		public void setCarLevel(int index, int value, boolean isUpdata)
		{
			if (isUpdata == true)
				EveryDay_task.setUpgradeFlag(); // 更新“任务”中的升级标记

			this.carLevel[index] = value ^ sMagicNumber;
		}

		/**
		 * index must be 0..4, the size of playerLevel.
		 */
		public void setPlayerLevel(int index, int value, boolean isUpdata)
		{
			if (isUpdata == true)
				EveryDay_task.setUpgradeFlag(); // 更新“任务”中的升级标记

			this.playerLevel[index] = value ^ sMagicNumber;
		}

		public int getCarLevel(int index)
		{
			return carLevel[index] ^ sMagicNumber;
		}
		
		/**
		 * index must be 0..3, the size of isTimingBuy.
		 */
		public void setIsTimingBuy(int index, int value)
		{
			this.isTimingBuy[index] = value ^ sMagicNumber;
		}

		public int getIsTimingBuy(int index)
		{
			return isTimingBuy[index] ^ sMagicNumber;
		}

		public void setToDayTimingBuy(int value)
		{
			this.toDayTimingBuy = value ^ sMagicNumber;
		}

		public int getToDayTimingBuy()
		{
			return toDayTimingBuy ^ sMagicNumber;
		}

		public void setLastShowTimingBuyTime(long time)
		{
			this.lastShowTimingBuyTime = time ^ 0xffffffff99e0cd9fL;
		}

		public long getLastShowTimingBuyTime()
		{
			return lastShowTimingBuyTime ^ 0xffffffff99e0cd9fL;
		}
		
		public int getBuyNewPlayerGift(){
			return buyNewPlayerGift ^ sMagicNumber;
		}
		
		public void setBuyNewPlayerGift(int value){
			this.buyNewPlayerGift = value ^ sMagicNumber;
		}

		/**
		 * whichlevel must be 0..29, matching the 30-entry levelstars array.
		 */
		public void setLevelStars(int whichlevel, int value)
		{
			this.levelstars[whichlevel] = value ^ sMagicNumber;
		}

		public int getLevelStars(int whichlevel)
		{
			return levelstars[whichlevel] ^ sMagicNumber;
		}

		public void setFinishBestTime(int level, long time)
		{
			this.finishBestTime[level] = time ^ 0xffffffff99e0cd9fL;
		}

		/**
		 * The long result of the XOR is autoboxed into the Long return type.
		 */
		public Long getFinishBestTime(int level)
		{
			return finishBestTime[level] ^ 0xffffffff99e0cd9fL;
		}
		
		public int getPlayerLevel(int index)
		{
			return playerLevel[index] ^ sMagicNumber;
		}

		public void setItemSpeedUp(int itemSpeedUp, boolean isBuy)
		{
			if (isBuy == true)
				EveryDay_task
						.PropNumStatistics(PropType.accelerate, itemSpeedUp); // 更新“任务”中关于道具的数量

			this.item_speedUp = itemSpeedUp ^ sMagicNumber;
		}

		public void setItemSpeedUp(int itemSpeedUp)
		{
			EveryDay_task.PropNumStatistics(PropType.accelerate, itemSpeedUp); // 更新“任务”中关于道具的数量

			this.item_speedUp = itemSpeedUp ^ sMagicNumber;
		}

		public int getItemSpeedUp()
		{
			return item_speedUp ^ sMagicNumber;
		}

		public void setItemMissile(int item_missile, boolean isBuy)
		{
			if (isBuy == true)
				EveryDay_task
						.PropNumStatistics(PropType.missile, item_missile); // 更新“任务”中关于道具的数量

			this.item_missile = item_missile ^ sMagicNumber;
		}

		public void setItemMissile(int item_missile)
		{
			EveryDay_task.PropNumStatistics(PropType.missile, item_missile); // 更新“任务”中关于道具的数量

			this.item_missile = item_missile ^ sMagicNumber;
		}

		public int getItemMissile()
		{
			return item_missile ^ sMagicNumber;
		}
		
		/**
		 * Unlike most item setters, it has no statistics hook and no isBuy overload.
		 */
		public void setItemMine(int item_mine)
		{
			this.item_mine = item_mine ^ sMagicNumber;
		}
		
		public int getItemMine()
		{
			return item_mine ^ sMagicNumber;
		}
		
		public void setItemDefense(int item_defense, boolean isBuy)
		{
			if (isBuy == true)
				EveryDay_task.PropNumStatistics(PropType.shield, item_defense); // 更新“任务”中关于道具的数量

			this.item_defense = item_defense ^ sMagicNumber;
		}
		
		public void setItemDefense(int item_defense)
		{
			EveryDay_task.PropNumStatistics(PropType.shield, item_defense); // 更新“任务”中关于道具的数量

			this.item_defense = item_defense ^ sMagicNumber;
		}
		
		public int getItemDefense()
		{
			return item_defense ^ sMagicNumber;
		}
		
		public void setItemBig(int item_big)
		{
			EveryDay_task.PropNumStatistics(PropType.bubble, item_big); // 更新“任务”中关于道具的数量

			this.item_big = item_big ^ sMagicNumber;
		}

		public void setItemBig(int item_big, boolean isBuy)
		{
			if (isBuy == true)
				EveryDay_task.PropNumStatistics(PropType.bubble, item_big); // 更新“任务”中关于道具的数量

			this.item_big = item_big ^ sMagicNumber;
		}
		
		public int getItemBig()
		{
			return item_big ^ sMagicNumber;
		}
		
		public void setItemCitie(int itemCitie, boolean isBuy)
		{
			if (isBuy == true)
				EveryDay_task.PropNumStatistics(PropType.magnet, itemCitie); // 更新“任务”中关于道具的数量

			this.item_citie = itemCitie ^ sMagicNumber;
		}

		public void setItemCitie(int itemCitie)
		{
			EveryDay_task.PropNumStatistics(PropType.magnet, itemCitie); // 更新“任务”中关于道具的数量

			this.item_citie = itemCitie ^ sMagicNumber;
		}
		
		public int getItemCitie()
		{
			return item_citie ^ sMagicNumber;
		}

		
		/**
		 * The cup, oil, buff and slot setters only mask the value; none of them feeds the
		 * daily-task statistics.
		 */
		public void setCup(int cup)
		{
			this.cup = cup ^ sMagicNumber;
		}
		
		public int getCup()
		{
			return cup ^ sMagicNumber;
		}
		
		public void setOil(int oil)
		{
			this.oil = oil ^ sMagicNumber;
		}

		public int getOil()
		{
			return oil ^ sMagicNumber;
		}
		
		/**
		 * Dates share the 64-bit mask used by the other time fields.
		 */
		public void setOilDate(long date)
		{
			this.oildate = date ^ 0xffffffff99e0cd9fL;
		}
		
		public long getOilDate()
		{
			return oildate ^ 0xffffffff99e0cd9fL;
		}
		
		public void setDouble(int mDouble)
		{
			this.mDouble = mDouble ^ sMagicNumber;
		}
		
		public int getDouble()
		{
			return mDouble ^ sMagicNumber;
		}

		public void setAttrace(int mAttrace)
		{
			this.mAttrace = mAttrace ^ sMagicNumber;
		}
		
		public int getAttrace()
		{
			return mAttrace ^ sMagicNumber;
		}
		
		public void setNitrogen(int mNitrogen)
		{
			this.mNitrogen = mNitrogen ^ sMagicNumber;
		}

		public int getNitrogen()
		{
			return mNitrogen ^ sMagicNumber;
		}

		public void setOverTime(int mOverTime)
		{
			this.mOverTime = mOverTime ^ sMagicNumber;
		}
		
		public int getOverTime()
		{
			return mOverTime ^ sMagicNumber;
		}

		public void setAvailableSlot(int value)
		{
			this.availableSlot = value ^ sMagicNumber;
		}
		
		public int getAvailableSlot()
		{
			return availableSlot ^ sMagicNumber;
		}

		/**
		 * Ids outside 0..11 are ignored without error, and flags are stored unmasked.
		 */
		public void setFragment(int id, boolean val)
		{
			if (id >= 0 && id < fragments.length)
				fragments[id] = val;
		}

		/**
		 * Returns false for any id outside 0..11 instead of throwing.
		 */
		public boolean getFragment(int id)
		{
			if (id >= 0 && id < fragments.length)
				return fragments[id];
			else
				return false;
		}

		public void setLuckDrawLucky(int value)
		{
			this.luckDrawLucky = value ^ sMagicNumber;
		}

		public int getLuckDrawLucky()
		{
			return luckDrawLucky ^ sMagicNumber;
		}
		
		public void setCar5TestDrive(int value)
		{
			car5TestDrive = value ^ sMagicNumber;
		}
		
		public int getCar5TestDrive()
		{
			return car5TestDrive ^ sMagicNumber;
		}
		
		public void setCar7TestDrive(int value)
		{
			car7TestDrive = value ^ sMagicNumber;
		}
		
		public int getCar7TestDrive()
		{
			return car7TestDrive ^ sMagicNumber;
		}

		/**
		 * Maps each FRAGMENT constant to its index 0..11 one case at a time, so it does not rely
		 * on the constants being consecutive; any other type returns false.
		 */
		public boolean getFragmentByItemType(int type)
		{
			int id = -1;

			switch (type) {
			case Item.FRAGMENT_1:
				id = 0;
				break;
			case Item.FRAGMENT_2:
				id = 1;
				break;
			case Item.FRAGMENT_3:
				id = 2;
				break;
			case Item.FRAGMENT_4:
				id = 3;
				break;
			case Item.FRAGMENT_5:
				id = 4;
				break;
			case Item.FRAGMENT_6:
				id = 5;
				break;
			case Item.FRAGMENT_7:
				id = 6;
				break;
			case Item.FRAGMENT_8:
				id = 7;
				break;
			case Item.FRAGMENT_9:
				id = 8;
				break;
			case Item.FRAGMENT_10:
				id = 9;
				break;
			case Item.FRAGMENT_11:
				id = 10;
				break;
			case Item.FRAGMENT_12:
				id = 11;
				break;
			default:
				break;
			}

			if (id >= 0)
				return fragments[id];
			else
				return false;
		}
		
		/**
		 * Returns a copy, so callers can change ownership only through setFragment.
		 */
		public boolean[] getFragments(){
			return fragments.clone();
		}

		/**
		 * Leaves this live object masked and returns a copy with the fields listed in transfer
		 * toggled. For example, money of 500, held in memory as 500 ^ m, becomes a plain 500 in
		 * the copy. The copy shares its lists and arrays with this object, so only those scalars,
		 * fragments and skillTree are separate.
		 */
		public Info createInstanceForSave()
		{
			Info other = new Info(this);
			other.transfer();
			return other;
		}

		/**
		 * Toggles the mask on the listed private fields and on the skill tree; because XOR undoes
		 * itself, two calls restore the original values. Fields that are not listed, such as
		 * nowMaxlevel, nowTili, item_citie, buyNewPlayerGift and the arrays, keep their current
		 * form.
		 */
		public void transfer()
		{
			money ^= sMagicNumber;
			zuan ^= sMagicNumber;
			item_speedUp ^= sMagicNumber;
			item_missile ^= sMagicNumber;
			item_mine ^= sMagicNumber;
			item_defense ^= sMagicNumber;
			item_big ^= sMagicNumber;
			cup ^= sMagicNumber;
			oil ^= sMagicNumber;
			oildate ^= 0xffffffff99e0cd9fL;
			mDouble ^= sMagicNumber;
			mAttrace ^= sMagicNumber;
			mNitrogen ^= sMagicNumber;
			mOverTime ^= sMagicNumber;
			availableSlot ^= sMagicNumber;
			extraBig_SpecialCarAttribute ^= sMagicNumber;
			luckDrawLucky ^= sMagicNumber;
			car5TestDrive ^= sMagicNumber;
			car7TestDrive ^= sMagicNumber;
			skillTree.transfer();
		}
		
		public int getExtraBig_SpecialCarAttribute() {
			return extraBig_SpecialCarAttribute ^ sMagicNumber;
		}

		public void setExtraBig_SpecialCarAttribute(int extraBig_SpecialCarAttribute) {
			this.extraBig_SpecialCarAttribute = extraBig_SpecialCarAttribute ^ sMagicNumber;
		}
	}
	
	/**
	 * A missing "playerData" file means a new player, so defaults come from the assets file and
	 * are saved at once. Otherwise the saved file is deserialized, and a null result is treated as
	 * corrupt and replaced the same way.
	 */
	private static void load(Context context) {
		if (Util.isFileExist("playerData", context) == false) {// 不存在或是没有玩家档案文件
			Log.i("msg", "新玩家，从assetsFile创建存盘文件！");
			mInfo = Init.loadFromAssetsFile(context);
			Init.save(context, mInfo);
		}else{
			Log.i("msg", "读取存盘");
			mInfo = Init.loadFromSavedFile(context);
			if (mInfo == null) {
				Log.i("msg", "存盘文件损坏，反序列化失败，创建新存盘文件");
				mInfo = Init.loadFromAssetsFile(context);
				Init.save(context, mInfo);
			} else{
				Log.i("msg", "反序列化成功");
				Log.i("msg", "车的个数="+mInfo.car.size());
				Log.i("msg", "streng的个数="+mInfo.streng.size());
			}
		}
	}

	/**
	 * Keeps the lower of the stored and new rankings for the current map stage. A stored 0 means no
	 * record yet, so any ranking replaces it. MAP_ID_INDEX counts from 1, so stage 1 is element 0 of
	 * the model list.
	 */
	public static void recordRanking(int ranking){
		// Calls getInstance on every access, so createSingleton must have run. For example, a
		// stored 3 and a new 2 give 2, while a stored 2 and a new 5 keep 2.
		for (int i = 0; i < PlayerInfo.getInstance().map.size(); i++) {
			MapSave ms = PlayerInfo.getInstance().map.get(i);
			if (ms.getMapid() == PlayerInfo.getInstance().MAP_ID) { // 当前地图
				ModelSave modelSave = ms.getModelList().get(PlayerInfo.getInstance().MAP_ID_INDEX - 1); // 地图关卡
				int oldRanking = modelSave.getRanking(); // 取出该关卡原来记录
				
				// 更新记录
				if(oldRanking > ranking || oldRanking == 0 ){
					modelSave.setRanking(ranking);
				}
				
				// Stops at the first map whose id matches; if none matches, nothing is recorded.
				// This method does not save the change to disk.
				break;
			}
		}
	}

}
