package com.belletra.jsbc.play.TimingRace;

import com.belletra.f3d.entity.GameEntity;
import com.threed.jpct.Object3D;

import java.util.List;

/**
 * A race object (coin, prop, flying leftover) driven each frame by the AI system that owns it.
 */
public abstract class ObjectHandle {

	/** Stops handling the object (collision listeners off); the models stay in the world. */
	public abstract void clear();

	/** The entity carrying the object's MODEL3D and ComHandler. */
	public abstract GameEntity getGameEntity();

	public abstract List<Object3D> getObjects();

	/** Per-frame step; true when the handle is done and its owner should drop it. */
	public abstract boolean update(long tick);
}
