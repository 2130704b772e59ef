package com.belletra.jsbc.play.data;

import com.threed.jpct.SimpleVector;

/**
 * What a car races with: its model and texture, start position, and per upgrade level its
 * acceleration (units/s^2), top speed (units/s) and turning speed (radians/s); for an NPC also the
 * chance in percent that it takes an opportunity (triggerRate).
 */
public class CarAttribute {

	public SimpleVector position;
	public String model;
	public String texture;
	public float[] acc;
	public float[] maxSpeed;
	public float[] maxRotationSpeed;
	public float triggerRate;

	/** A car with a single level (the NPCs of a race file). */
	public CarAttribute(String model, String texture, float speed, float acc, float rotationSpeed,
			SimpleVector position, float triggerRate) {
		this(model, texture, new float[] { acc }, new float[] { speed }, new float[] { rotationSpeed });
		this.position = position;
		this.triggerRate = triggerRate;
	}

	/** A car of the car table, one entry per upgrade level. */
	public CarAttribute(String model, String texture, float[] acc, float[] maxSpeed,
			float[] maxRotationSpeed) {
		this.model = model;
		this.texture = texture;
		this.acc = acc;
		this.maxSpeed = maxSpeed;
		this.maxRotationSpeed = maxRotationSpeed;
		this.triggerRate = 100f;
	}

	/** A copy that can be changed without touching this one. */
	public CarAttribute copy() {
		CarAttribute copy = new CarAttribute(model, texture, acc.clone(), maxSpeed.clone(),
				maxRotationSpeed.clone());
		copy.position = position == null ? null : new SimpleVector(position);
		copy.triggerRate = triggerRate;
		return copy;
	}
}
