/*
 * Builds a fixed catalogue of purchasable items by overriding initPayInfo. Each entry is a fresh
 * PayItem whose name, prices, quantity, pay identifier and description are filled in, then passed
 * to the inherited add with an integer key. Keys group the entries: 1 to 10 for consumable props
 * and gold-race extras, 10x for cars, 20x for car upgrades, 30x for slots and gold packs, and 40x
 * for other goods. The gold packs come from parallel arrays in the nested MultiGold holder, whose
 * static block derives their names and descriptions before the loop reads them. priceRmb is in
 * hundredths of a yuan, as the 600 to 6元 pairs and MultiGold's division by 100 show.
 */
package com.belletra.jsbc.play.item.data;

import com.belletra.jsbc.view2d.util.ItemPayInfo;

/**
 * Package-private, so only code in this package refers to it directly; everything beyond the
 * catalogue contents comes from ItemPayInfo.
 */
class ItemPayInfo_Free extends ItemPayInfo {

	@Override
	protected void initPayInfo() {
		PayItem item;

		// A new PayItem is created before every block because the item variable is reused; setting
		// fields without it would alter the object already passed to add, unless add copies it.
		item = new PayItem();
		item.name = "道具: 油箱";
		// Each item can carry two prices: priceGold, and priceRmb in hundredths of a yuan. Here
		// 600 is the 6 yuan the description quotes for a buyNum of 10.
		item.priceGold = 10;
		item.priceRmb = 600;
		item.buyNum = 10;
		item.payId = "Oil";
		item.desc = "加油桶，用以进行在线PK，6元10个！";
		add(404, item);

		item = new PayItem();
		item.name = "流星飞弹";
		item.priceGold = 6;
		item.priceRmb = 100;
		item.buyNum = 5;
		item.payId = "Missile";
		item.desc = "流星飞弹，追踪索敌，1元5枚！";
		add(1, item);

		item = new PayItem();
		item.name = "霹雳暴雷";
		item.priceGold = 6;
		item.priceRmb = 100;
		item.buyNum = 5;
		item.payId = "Mine";
		item.desc = "霹雳暴雷，阻敌利器，1元5枚！";
		add(2, item);

		item = new PayItem();
		item.name = "雷霆极速";
		item.priceGold = 5;
		item.priceRmb = 100;
		item.buyNum = 6;
		item.payId = "SpeedUp";
		item.desc = "风驰电掣，雷霆极速，1元6枚！";
		add(4, item);

		item = new PayItem();
		item.name = "钢铁壁垒";
		item.priceGold = 5;
		item.priceRmb = 100;
		item.buyNum = 5;
		item.payId = "Defense";
		item.desc = "钢铁壁垒，逢凶化吉，1元5枚";
		add(3, item);

		item = new PayItem();
		item.name = "雷霆万钧";
		item.priceGold = 388;
		item.priceRmb = 600;
		item.buyNum = 2;
		item.payId = "Big";
		item.desc = "雷霆万钧，绝世杀器，6元2枚, 其他道具各加10枚！";
		add(5, item);

		item = new PayItem();
		item.name = "车：宝马";
		// Car entries set no buyNum, so it keeps whatever default PayItem gives it.
		item.priceRmb = 600;
		item.priceGold = 256;
		item.payId = "Car_2";
		item.desc = "购买兰博基尼需6元，支付6元即可直接购买，是否购买？";
		add(102, item);

		item = new PayItem();
		item.name = "车：迈凯轮";
		item.priceRmb = 600;
		item.priceGold = 512;
		item.payId = "Car_3";
		item.desc = "购买兰博基尼需6元，支付6元即可直接购买，是否购买？";
		add(103, item);

		item = new PayItem();
		item.name = "车：兰博基尼";
		item.priceRmb = 600;
		item.priceGold = 1024;
		item.payId = "Car_4";
		item.desc = "购买兰博基尼需6元，支付6元即可直接购买，是否购买？";
		add(104, item);

		item = new PayItem();
		item.name = "车：科尼塞克";
		item.priceRmb = 600;
		item.priceGold = 2048;
		item.payId = "Car_5";
		item.desc = "购买科尼塞克需6元，支付6元即可直接购买，是否购买？";
		add(105, item);

		item = new PayItem();
		item.name = "车：布加迪";
		// 600 * 5 = 3000 hundredths, the 30 yuan named in the description; only these three cars
		// also set payType 5001.
		item.priceRmb = 600 * 5;
		item.priceGold = 4096;
		item.payId = "Car_6";
		item.desc = "购买柯尼塞格需30元，支付30元即可直接购买，是否购买？";
		item.payType = 5001;
		add(106, item);

		item = new PayItem();
		item.name = "车：法拉利";
		item.priceRmb = 600 * 5;
		item.priceGold = 4096;
		item.payId = "Car_7";
		item.desc = "购买法拉利需30元，支付30元即可直接购买，是否购买？";
		item.payType = 5001;
		add(107, item);

		item = new PayItem();
		item.name = "车：公牛";
		item.priceRmb = 600 * 5;
		item.priceGold = 4096;
		item.payId = "Car_8";
		item.desc = "购买公牛需30元，支付30元即可直接购买，是否购买？";
		item.payType = 5001;
		add(108, item);

		item = new PayItem();
		item.name = "强化: 大黄蜂";
		item.priceRmb = 400;
		item.priceGold = 128;
		item.payId = "EnchanceCar_1";
		item.desc = "全方位强化大黄蜂，极限超越，永久有效，仅需4元！";
		add(201, item);

		item = new PayItem();
		item.name = "强化: 宝马";
		item.priceRmb = 400;
		item.priceGold = 128;
		item.payId = "EnchanceCar_2";
		item.desc = "全方位强化宝马，极限超越，永久有效，仅需4元！";
		add(202, item);

		item = new PayItem();
		item.name = "强化: 迈凯轮";
		item.priceRmb = 400;
		item.priceGold = 256;
		item.payId = "EnchanceCar_3";
		item.desc = "全方位强化迈凯轮，极限超越，永久有效，仅需4元！";
		add(203, item);

		item = new PayItem();
		item.name = "强化: 兰博基尼";
		item.priceRmb = 400;
		item.priceGold = 512;
		item.payId = "EnchanceCar_4";
		item.desc = "全方位强化兰博基尼，极限超越，永久有效，仅需4元！";
		add(204, item);

		item = new PayItem();
		item.name = "强化: 科尼塞克";
		item.priceRmb = 400;
		item.priceGold = 768;
		item.payId = "EnchanceCar_5";
		item.desc = "全方位强化科尼塞克，极限超越，永久有效，仅需4元！";
		add(205, item);

		item = new PayItem();
		item.name = "强化: 布加迪";
		item.priceRmb = 400;
		item.priceGold = 1024;
		item.payId = "EnchanceCar_6";
		item.desc = "全方位强化布加迪，极限超越，永久有效，仅需4元！";
		add(206, item);

		item = new PayItem();
		item.name = "强化: 法拉利";
		item.priceRmb = 400;
		item.priceGold = 1280;
		item.payId = "EnchanceCar_7";
		item.desc = "全方位强化法拉利，极限超越，永久有效，仅需4元！";
		add(207, item);

		item = new PayItem();
		item.name = "强化: 公牛";
		// This upgrade breaks the 400 pattern of the others: 2000 hundredths matches the 20 yuan
		// in its text.
		item.priceRmb = 2000;
		item.priceGold = 1640;
		item.payId = "EnchanceCar_8";
		item.desc = "全方位强化公牛，极限超越，永久有效，仅需20元！";
		add(208, item);

		// gold race
		item = new PayItem();
		// Gold-race entries set only priceRmb, leaving priceGold at PayItem's default.
		item.name = "黄金赛道具：加速";
		item.priceRmb = 200;
		item.payId = "AddSpeed";
		item.desc = "越快钱越多！提升你的爱车速度！仅需2元！";
		item.buyNum = 1;
		add(9, item);

		item = new PayItem();
		item.name = "黄金赛道具：加时";
		item.payId = "AddTime";
		item.buyNum = 1;
		item.priceRmb = 200;
		item.desc = "续光阴！让你拥有两倍的比赛时间！仅需2元！";
		add(7, item);

		item = new PayItem();
		item.name = "黄金赛道具：双倍";
		item.payId = "DoublePrize";
		item.buyNum = 1;
		item.priceRmb = 200;
		item.desc = "钱生钱！本场比赛你所获得的金币数量将加倍计算！仅需2元！";
		add(10, item);

		item = new PayItem();
		item.name = "黄金赛道具：吸金";
		item.payId = "AutoEatGold";
		item.buyNum = 1;
		item.priceRmb = 200;
		item.desc = "所见即所得！自动拾取你所看见的全部金币！仅需2元！";
		add(8, item);

		item = new PayItem();
		item.name = "黄金赛门票";
		item.payId = "GoldRaceTicket";
		item.buyNum = 1;
		item.priceRmb = 200;
		item.desc = "时间未到，花费2元即可直接进入！";
		add(6, item);
		
		// add slot
		item = new PayItem();
		item.name = "道具槽4";
		item.payId = "AddSlot_4";
		item.buyNum = 1;
		item.priceRmb = 100;
		item.desc = "道具槽，可多带一种道具，1元一个！";
		add(301, item);

		item = new PayItem();
		item.name = "道具槽5";
		item.payId = "AddSlot_5";
		item.buyNum = 1;
		item.priceRmb = 100;
		item.desc = "道具槽，可多带一种道具，1元一个！";
		add(302, item);

		item = new PayItem();
		item.name = "奖杯";
		item.payId = "Cup";
		item.buyNum = 10;
		item.priceRmb = 600;
		item.desc = "奖杯，用以解锁关卡，6元10个！";
		add(401, item);
		// new player gift
		item = new PayItem();
		item.name = "新手礼包";
		item.payId = "NewPlayerGift";
		item.buyNum = 1;
		item.priceRmb = 200;
		item.desc = "新手礼包，超值划算，只能购买一次，2元一个！";
		add(405, item);

		// multi gold
		for (int i = 0; i < MultiGold.COUNT; i++) {
			item = new PayItem();
			item.name = MultiGold.NAME[i];
			item.priceRmb = MultiGold.PRICE_RMB[i];
			item.giveGold = MultiGold.GIVE_GOLD[i];
			item.payId = MultiGold.PAY_ID[i];
			item.desc = MultiGold.DESC[i];
			add(i + 303, item);
		}
	}

	/**
	 * Parallel arrays indexed 0 to COUNT-1. COUNT must not exceed any array's length, or the loops
	 * throw ArrayIndexOutOfBoundsException, which inside the static block surfaces as an
	 * ExceptionInInitializerError.
	 */
	private static final class MultiGold {
		public static final int COUNT = 6;
		public static final String[] NAME = new String[6];
		public static final int[] PRICE_RMB = { 100, 200, 600, 1000, 1500, 2000 };
		public static final int[] GIVE_GOLD = { 60, 128, 600, 718, 988, 1588 };
		public static final String[] PAY_ID = { "Gold_1", "Gold_2", "Gold_6", "Gold_10", "Gold_15", "Gold_20" };
		public static final String[] DESC = new String[6];

		static {
			for (int i = 0; i < COUNT; i++) {
				NAME[i] = "金币: " + GIVE_GOLD[i];
				// Integer division turns hundredths into whole yuan, and all six prices are
				// multiples of 100, so nothing is lost. For i = 2: 600 / 100 = 6, so NAME becomes
				// "金币: 600" and DESC "金币，用以购买赛车道具，6元600！".
				int price = PRICE_RMB[i] / 100;
				DESC[i] = String.format("金币，用以购买赛车道具，%1$d元%2$d！", price, GIVE_GOLD[i]);
			}
		}
	}
}
