package com.belletra.jsbc.play.item.data;

/**
 * Attributes of a flying item: attack range, acceleration and top speed.
 */
public class ItemAttributeProjectile {

	public float range;
	public float acc;
	public float maxSpeed;

	public ItemAttributeProjectile(float range, float acc, float maxSpeed) {
		this.range = range;
		this.acc = acc;
		this.maxSpeed = maxSpeed;
	}
}
