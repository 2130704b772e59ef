package com.belletra.jsbc.play.item;

import com.belletra.f3d.entity.GameEntity;

/**
 * A request to use an item (payload of message 4000).
 */
public class ItemUsageInfo {

	/** Told when an item reaches its target. */
	public interface ItemListener {
		void onHitted(ItemBase item);
	}

	public int type;
	/** the user; null means the player */
	public GameEntity who;
	/** the target; null lets the item system choose it when autoAim is on */
	public GameEntity toWho;
	/** on by default: the HUD sets only the type */
	public boolean autoAim = true;
	public ItemListener listener;
}
