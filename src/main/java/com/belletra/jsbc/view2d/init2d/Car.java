package com.belletra.jsbc.view2d.init2d;

/**
 * One car of the car table. Stats are per level (index = level, last = max level), on the 1-10
 * scale of the select screen's bars.
 */
public class Car {

	private final int id;
	private final int[] price;
	private final int priceRmb;
	private final int[] enhancePrice;
	private final float[] max_speed;
	private final float[] acceleration;
	private final float[] control;

	Car(int id, int[] price, int priceRmb, int[] enhancePrice, float[] max_speed, float[] acceleration,
			float[] control) {
		this.id = id;
		this.price = price;
		this.priceRmb = priceRmb;
		this.enhancePrice = enhancePrice;
		this.max_speed = max_speed;
		this.acceleration = acceleration;
		this.control = control;
	}

	public int getId() {
		return id;
	}

	/** {coins, diamonds} to unlock; 0 when not sold for it. */
	public int[] getPrice() {
		return price;
	}

	/** Real-money price in fen; 0 when not sold for money. */
	public int getPriceRmb() {
		return priceRmb;
	}

	/** Coins to go from level i to level i+1. */
	public int[] getEnhancePrice() {
		return enhancePrice;
	}

	public float[] getMax_speed() {
		return max_speed;
	}

	public float[] getAcceleration() {
		return acceleration;
	}

	public float[] getControl() {
		return control;
	}
}
