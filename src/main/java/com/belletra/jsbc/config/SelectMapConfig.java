package com.belletra.jsbc.config;

import com.belletra.jsbc.view2d.util.R;

/**
 * State shared by the 2D and 3D sides during a race, and the per-map briefing tables (index
 * mapId-1), which Init.ReadMap fills from the map table.
 */
public class SelectMapConfig {

	/** Coins picked up in the current race. */
	public static long GameCoins = 0;
	/** Mystery prop held: 0 none, 1 speed-up, 2 magnet, 3 shield, 4 missile, 5 bubble. */
	public static int what_msg = 0;
	/** Item buttons usable (false while the item cools down). */
	public static boolean CanUseDaoDan = true;
	public static boolean CanUseDunPai = true;
	public static boolean CanUseJiaSu = true;
	public static boolean CanUseQiPao = true;

	/** Car (1-based) offered by the open map briefing. */
	public static int NowTipCar;

	/** Voice of each driver, by driver id. */
	public static final int[] playerSounds = { R.raw("role_1datouerzi"), R.raw("role_2feixingyuan"),
			R.raw("role_3moshushi"), R.raw("role_4yuhangyuan"), R.raw("role_5superman") };

	/** Three-star condition of each map (its first stage's race type). */
	public static String[] THREESTAR_CONDITION;
	/** Coins rewarded for 1, 2 and 3 stars (ranks 3, 2 and 1). */
	public static String[] ONESTAR_REWARD;
	public static String[] TWOSTAR_REWARD;
	public static String[] THREESTAR_REWARD;
	/** Recommended car of each map, 1-based. */
	public static int[] RECOMMEND_CAR_ID;
}
