package com.belletra.jsbc.play.data;

import com.belletra.jsbc.play.item.data.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * The items a car takes into a race, with their numbers. Types: 1 missile, 3 shield, 4 speed-up,
 * 5 bubble, 22 magnet.
 */
public class EquipItemInfo {

	public static class EquipItem {
		public int type;
		public int num;
		/** Chosen for the race. */
		public boolean selected;

		public EquipItem(int type, int num, boolean selected) {
			this.type = type;
			this.num = num;
			this.selected = selected;
		}
	}

	private final List<EquipItem> mItems = new ArrayList<EquipItem>();

	/** No items. */
	public EquipItemInfo() {
	}

	public EquipItemInfo(EquipItem[] items) {
		for (EquipItem item : items) {
			mItems.add(item);
		}
	}

	/** Slot of an item type on the race HUD (the order of its item buttons). */
	public static int typeToIndex(int type) {
		switch (type) {
		case Item.DEFENSE:
			return 0;
		case Item.CITIE:
			return 1;
		case Item.SPEED_UP:
			return 2;
		case Item.MISSILE:
			return 3;
		case Item.BIG_BOMB:
			return 4;
		default:
			throw new RuntimeException("错误的道具类型: " + type);
		}
	}

	public EquipItem[] getEquipItems() {
		return mItems.toArray(new EquipItem[mItems.size()]);
	}

	/** The item of that type, or null. */
	public EquipItem getEquipItem(int type) {
		for (EquipItem item : mItems) {
			if (item.type == type) {
				return item;
			}
		}
		return null;
	}

	public int getItemNum(int type) {
		EquipItem item = getEquipItem(type);
		return item == null ? 0 : item.num;
	}

	public void addItemNum(int type, int num) {
		EquipItem item = getEquipItem(type);
		if (item == null) {
			mItems.add(new EquipItem(type, num, true));
		} else {
			item.num += num;
		}
	}
}
