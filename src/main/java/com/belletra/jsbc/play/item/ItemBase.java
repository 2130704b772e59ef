package com.belletra.jsbc.play.item;

import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.item.data.Item;
import com.threed.jpct.SimpleVector;

/**
 * An item in use. Missile (1) and mine (2) fly and are updated by the item system until isOver();
 * defense (3), speed-up (4) and bubble (5) act at once in use().
 */
public abstract class ItemBase {

	/** distance under which a flying item hits its target */
	private static final float HIT_DISTANCE = 40f;

	private static int sItemCount = 0;

	private final GameContext mGameContext;
	protected GameEntity mItemEntity;
	protected GameEntity mSrc;
	protected GameEntity mDest;
	private ItemUsageInfo.ItemListener mListener;
	private Object mUserObject;

	public ItemBase(GameContext gameContext) {
		mGameContext = gameContext;
	}

	public static ItemBase create(int type, GameContext gameContext) {
		switch (type) {
		case Item.MISSILE:
			return new ItemMissile(gameContext);
		case Item.MINE:
			return new ItemMine(gameContext);
		case Item.DEFENSE:
			return new ItemDefense(gameContext);
		case Item.SPEED_UP:
			return new ItemSpeedUp(gameContext);
		case Item.BIG_BOMB:
			return new ItemBig(gameContext);
		default:
			throw new RuntimeException("错误的道具类型：" + type);
		}
	}

	public static ItemBase[] createMulit(int type, GameContext gameContext, int num) {
		ItemBase[] items = new ItemBase[num];
		for (int i = 0; i < num; i++) {
			items[i] = create(type, gameContext);
		}
		return items;
	}

	public void use(GameEntity src, GameEntity dst, ItemUsageInfo.ItemListener listener) {
		mSrc = src;
		mDest = dst;
		mListener = listener;
	}

	/** Use on several targets at once (bubble); the item applies itself to each. */
	public void use(GameEntity src, GameEntity[] dst, ItemUsageInfo.ItemListener listener) {
		mSrc = src;
		mListener = listener;
	}

	public void update(long delta) {
	}

	public abstract boolean isOver();

	protected abstract int getType();

	public GameEntity getDest() {
		return mDest;
	}

	public GameEntity getGameEntity() {
		return mItemEntity;
	}

	public void setUserObject(Object userObject) {
		mUserObject = userObject;
	}

	public Object getUserObject() {
		return mUserObject;
	}

	public GameContext getGameContext() {
		return mGameContext;
	}

	/** A unique entity name for an item called name. */
	public String createItemName(String name) {
		return name + "_" + (sItemCount++);
	}

	/** Tells the listener that the item reached its target. */
	public void onHitted() {
		if (mListener != null) {
			mListener.onHitted(this);
		}
	}

	/** True when the item is close enough to the target position. */
	public boolean isHitted(ComModel3D itemModel, SimpleVector destPos) {
		return itemModel.position().distance(destPos) < HIT_DISTANCE;
	}
}
