package com.belletra.jsbc.play.components;

import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.play.data.EquipItemInfo;
import com.belletra.jsbc.play.item.ColdTimeHandler;

/**
 * The items a car carries into the race and their charge (cold time).
 */
public class ComItem extends Component {

	private EquipItemInfo mEquipItemInfo;
	private ColdTimeHandler mColdTimeHandler;

	@Override
	public ComponentType getType() {
		return ComponentType.ITEM;
	}

	/** The skill is not needed by the item stock itself. */
	public void init(EquipItemInfo equipItemInfo, ComSkill skill) {
		mEquipItemInfo = equipItemInfo;
		mColdTimeHandler = new ColdTimeHandler();
	}

	public ColdTimeHandler getColdTimeHandler() {
		return mColdTimeHandler;
	}

	public EquipItemInfo getEquipItemInfo() {
		return mEquipItemInfo;
	}

	/** Whether the car has chosen items of that type for the race. */
	public boolean hasSelectedItem(int type) {
		EquipItemInfo.EquipItem item = mEquipItemInfo.getEquipItem(type);
		return item != null && item.selected;
	}

	public void addItemNum(int type, int num) {
		mEquipItemInfo.addItemNum(type, num);
	}
}
