package com.belletra.jsbc.view2d.init2d;

/**
 * One driver of the driver table. Item times are per level (index = level, last = max level),
 * on the 1-10 scale of the select screen's bars.
 */
public class Player {

	private final int id;
	private final int[] price;
	private final int priceRmb;
	private final int[] enhancePrice;
	private final float[] citie_time;
	private final float[] acc_time;
	private final float[] shield_time;

	Player(int id, int[] price, int priceRmb, int[] enhancePrice, float[] citie_time, float[] acc_time,
			float[] shield_time) {
		this.id = id;
		this.price = price;
		this.priceRmb = priceRmb;
		this.enhancePrice = enhancePrice;
		this.citie_time = citie_time;
		this.acc_time = acc_time;
		this.shield_time = shield_time;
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

	/** Magnet time. */
	public float[] getCitie_time() {
		return citie_time;
	}

	/** Speed-up time. */
	public float[] getAcc_time() {
		return acc_time;
	}

	/** Shield time. */
	public float[] getShield_time() {
		return shield_time;
	}
}
