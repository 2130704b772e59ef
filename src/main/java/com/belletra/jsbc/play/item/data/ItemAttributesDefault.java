package com.belletra.jsbc.play.item.data;

/**
 * Default item attributes: the missile and the mine are projectiles.
 */
public class ItemAttributesDefault extends ItemAttributes {

	public ItemAttributesDefault() {
		// range, acc, maxSpeed
		add(Item.MISSILE, new ItemAttributeProjectile(1500f, 2000f, 2000f));
		add(Item.MINE, new ItemAttributeProjectile(800f, 600f, 2000f));
	}
}
