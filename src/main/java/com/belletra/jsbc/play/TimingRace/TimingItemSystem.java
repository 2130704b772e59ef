package com.belletra.jsbc.play.TimingRace;

import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.item.ItemBase;
import com.belletra.jsbc.play.item.ItemUsageInfo;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.play.normalrace.ItemSystem;
import com.threed.jpct.Object3D;

import java.util.ArrayList;

/**
 * Items in a timing race. The NPCs here do not race (no AI, no score), so nothing is aimed at them:
 * a missile flies straight ahead, and a coin or prop it passes through is knocked away
 * (ComHandler.gotHit). The bubble catches every other car.
 */
public class TimingItemSystem extends ItemSystem {

	private Race mRace;
	private GameEntity[] mNpcCars;
	/** items in flight with no target */
	private ArrayList<ItemBase> mFreeItems = new ArrayList<ItemBase>();

	public TimingItemSystem(Race race) {
		super(race);
		mRace = race;
		mNpcCars = race.getRaceData().npcCars;
	}

	@Override
	protected GameEntity getMissileTarget(GameEntity who) {
		return null;
	}

	@Override
	protected void useItemBig(GameEntity who, ItemUsageInfo.ItemListener listener) {
		if (!who.isPlayer()) {
			return;
		}
		GameEntity[] dest = new GameEntity[mNpcCars.length];
		for (int i = 0; i < mNpcCars.length; i++) {
			dest[i] = mNpcCars[i];
		}
		mRaceContext.mTaskInfo.mUseItem = true;
		mRaceContext.mTaskInfo.mUsetItemBigCounts++;
		ItemBase item = ItemBase.create(Item.BIG_BOMB, getGameContext());
		item.use(who, dest, listener);
	}

	@Override
	protected void add(ItemBase item) {
		super.add(item);
		if (item.getDest() == null) {
			mFreeItems.add(item);
		}
	}

	@Override
	public void update(long delta) {
		super.update(delta);
		hitObjects();
	}

	@Override
	public void reset() {
		super.reset();
		mFreeItems.clear();
	}

	/** Knocks away the coins and props the free items reach. */
	private void hitObjects() {
		if (mFreeItems.isEmpty()) {
			return;
		}
		ObjectHandle[] handles = (ObjectHandle[]) mRace.query(TimingAISystem.QUERY_HANDLES, null);
		for (int i = mFreeItems.size() - 1; i >= 0; i--) {
			ItemBase item = mFreeItems.get(i);
			if (item.isOver()) {
				mFreeItems.remove(i);
				continue;
			}
			if (handles == null) {
				continue;
			}
			ComModel3D itemModel = (ComModel3D) item.getGameEntity()
					.getComponent(Component.ComponentType.MODEL3D);
			for (ObjectHandle handle : handles) {
				GameEntity entity = handle.getGameEntity();
				if (entity == null) {
					continue;
				}
				Object3D obj = ((ComModel3D) entity.getComponent(Component.ComponentType.MODEL3D))
						.getObject3d();
				if (obj.getVisibility() && item.isHitted(itemModel, obj.getTransformedCenter())) {
					((ComHandler) entity.getComponent(Component.ComponentType.HANDLER)).gotHit();
				}
			}
		}
	}
}
