/*
 * Defines integer codes for item, car, fragment and reward kinds, maps five combat item codes to
 * names, and routes attribute and payment lookups to two helper objects. The constructor builds
 * the pay info first and then the attribute table, so the lookup methods work on any constructed
 * instance. getInstance creates one shared instance on its first call and returns that same
 * instance afterwards.
 */
package com.belletra.jsbc.play.item.data;

import com.belletra.jsbc.view2d.util.ItemPayInfo;

/**
 * 道具参数配置
 */

public final class Item {

	/**
	 * Set in the constructor to the free-pay implementation; read by getPayItem and getPayInfo.
	 */
	private ItemPayInfo mPayInfo;
	/**
	 * Set in the constructor to the default attribute table; every getAttribute call reads it.
	 */
	private ItemAttributes mItemAttributes;

	public Item() {
	    
		initPayInfo();
		initAttributes();
	}

	private static Item mInstance;

	public static Item getInstance() {
		if (mInstance == null) {
			mInstance = new Item();
		}
		return mInstance;
	}

	/** 道具类型。 */
	/** 无 */
	public static final int NONE = -1;
	/** 金币 */
	public static final int GOLD = 0;
	/** 道具 */
	public static final int MISSILE = 1;
	public static final int MINE = 2;
	public static final int DEFENSE = 3;
	public static final int SPEED_UP = 4;
	public static final int BIG_BOMB = 5;
	public static final int GOLD_RACE_TICKET = 6;
	public static final int GOLD_ADD_TIME = 7;
	public static final int GOLD_AUTO_EAT = 8;
	public static final int GOLD_SPEED_UP = 9;
	public static final int GOLD_DOUBLE_PRIZE = 10;
	/** 钻石 */
	public static final int ZUAN = 11;
	public static final int CITIE = 22;

	/**
	 * PLAYER_n is 50 plus n, so PLAYER_3 is 53.
	 */
	public static final int PLAYER_1 = 51;
	public static final int PLAYER_2 = 52;
	public static final int PLAYER_3 = 53;
	public static final int PLAYER_4 = 54;
	public static final int PLAYER_5 = 55;

	public static final int CUP = 401;
	public static final int MAP = 402;
	public static final int OIL = 404;
	public static final int NEW_PLAYER_GIFT = 405;

	/** 金币 */
	public static final int GOLD_1 = 303;
	/**
	 * GOLD_n is 302 plus n, running from 303 to 308; the fragment codes continue directly after
	 * 308.
	 */
	public static final int GOLD_2 = 304;
	public static final int GOLD_3 = 305;
	public static final int GOLD_4 = 306;
	public static final int GOLD_5 = 307;
	public static final int GOLD_6 = 308;

	/** 车辆类型 */
	/** 1 */
	public static final int CAR_1 = 101;

	/**
	 * Test-drive codes are 110 plus the car number, as car codes are 100 plus it: CAR_4_TEST_DRIVE
	 * is 114, beside CAR_4 at 104.
	 */
	public static final int CAR_1_TEST_DRIVE = 111;
	public static final int CAR_2_TEST_DRIVE = 112;
	public static final int CAR_3_TEST_DRIVE = 113;
	public static final int CAR_4_TEST_DRIVE = 114;
	public static final int CAR_5_TEST_DRIVE = 115;
	public static final int CAR_6_TEST_DRIVE = 116;
	public static final int CAR_7_TEST_DRIVE = 117;
	public static final int CAR_8_TEST_DRIVE = 118;

	/** 2 */
	public static final int CAR_2 = 102;
	/** 3 */
	public static final int CAR_3 = 103;
	/** 4 */
	public static final int CAR_4 = 104;
	/** 5 */
	public static final int CAR_5 = 105;
	/** 6 */
	public static final int CAR_6 = 106;
	/** 7 */
	public static final int CAR_7 = 107;
	/** 8 */
	public static final int CAR_8 = 108;

	/**
	 * Enhance codes are 200 plus the car number.
	 */
	public static final int CAR_1_ENHANCE = 201;
	public static final int CAR_2_ENHANCE = 202;
	public static final int CAR_3_ENHANCE = 203;
	public static final int CAR_4_ENHANCE = 204;
	public static final int CAR_5_ENHANCE = 205;
	public static final int CAR_6_ENHANCE = 206;
	public static final int CAR_7_ENHANCE = 207;
	public static final int CAR_8_ENHANCE = 208;

	/** 添加槽 */
	public static final int ADD_SLOT_4 = 301;
	public static final int ADD_SLOT_5 = 302;

	/**
	 * Each fragment code is 308 plus its number: FRAGMENT_1 is 309, FRAGMENT_10 is 310 + 8 = 318,
	 * and FRAGMENT_12 ends the run at 320.
	 */
	public static final int FRAGMENT_1 = 309;
	public static final int FRAGMENT_10 = 310 + 8;
	public static final int FRAGMENT_11 = 310 + 9;
	public static final int FRAGMENT_12 = 310 + 10;
	public static final int FRAGMENT_2 = 310;
	public static final int FRAGMENT_3 = 310 + 1;
	public static final int FRAGMENT_4 = 310 + 2;
	public static final int FRAGMENT_5 = 310 + 3;
	public static final int FRAGMENT_6 = 310 + 4;
	public static final int FRAGMENT_7 = 310 + 5;
	public static final int FRAGMENT_8 = 310 + 6;
	public static final int FRAGMENT_9 = 310 + 7;
	/**
	 * Fills 403 in the 400 range, between MAP and OIL.
	 */
	public static final int CAR_6_CHEAP = 403;

	/**
	 * Only the five combat codes MISSILE to BIG_BOMB (1 to 5) have names; SPEED_UP maps to
	 * "speed", not "speed_up".
	 */
	public static String itemTypeToName(int type) {

		String name = null;
		switch (type) {
		case MISSILE:
			name = "missile";
			break;
		case MINE:
			name = "mine";
			break;
		case DEFENSE:
			name = "defense";
			break;
		case SPEED_UP:
			name = "speed";
			break;
		case BIG_BOMB:
			name = "big_bomb";
			break;
		// Any other code, including NONE and GOLD, throws rather than returning null, with the
		// code in the message.
		default:
			throw new RuntimeException("错误的道具类型： " + type);
		}

		return name;
	}

	/**
	 * The result is typed Object, so callers cast it to whatever the attribute table holds for
	 * that code.
	 */
	public final Object getAttribute(int item) {
		return mItemAttributes.get(item);
	}

	private void initAttributes() {
		mItemAttributes = new ItemAttributesDefault();
	}

	private void initPayInfo() {
		mPayInfo = new ItemPayInfo_Free();
	}

	public final ItemPayInfo.PayItem getPayItem(int item) {
		return mPayInfo.getPayInfo(item);
	}

	public final ItemPayInfo getPayInfo() {
		return mPayInfo;
	}
}
