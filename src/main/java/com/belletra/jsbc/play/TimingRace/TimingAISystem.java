package com.belletra.jsbc.play.TimingRace;

import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.play.normalrace.NormalRace;
import com.belletra.jsbc.play.normalrace.NormalRaceData;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;

import java.util.ArrayList;

/**
 * Owns the handles of a timing race's objects: a TimingCoinHandler for each coin and a
 * TimingPropHandler for each mystery prop of the race file, stepped every update. A coin or prop
 * struck by an item is handed to a FlyingObjectHandler (removeNotShow / addObjectNotShow), which is
 * dropped when its flight is over. A restart puts every object back and makes new handles.
 */
public class TimingAISystem extends RaceGameSystem implements Race.QueryListener {

	/** Query: the current handles (ObjectHandle[]), for the items that can strike them. */
	public static final int QUERY_HANDLES = 150;

	private NormalRace mRace;
	private ArrayList<ObjectHandle> mHandles = new ArrayList<ObjectHandle>();
	/** the coin and prop models, with their rotation at the start */
	private ArrayList<Object3D> mObjects = new ArrayList<Object3D>();
	private ArrayList<Matrix> mRotations = new ArrayList<Matrix>();

	public TimingAISystem(NormalRace race) {
		super(race.getGameContext());
		mRace = race;
		NormalRaceData.Obstacle[] obstacles = race.getRaceData().obstacles;
		for (int i = 0; i < obstacles.length; i++) {
			if (isHandled(obstacles[i])) {
				mObjects.add(obstacles[i].object);
				mRotations.add(obstacles[i].object.getRotationMatrix().cloneMatrix());
			}
		}
		createHandles();
		race.registerQueryListener(QUERY_HANDLES, this);
	}

	private static boolean isHandled(NormalRaceData.Obstacle o) {
		return "coin".equals(o.type) || "prop".equals(o.type);
	}

	private void createHandles() {
		NormalRaceData.Obstacle[] obstacles = mRace.getRaceData().obstacles;
		for (int i = 0; i < obstacles.length; i++) {
			NormalRaceData.Obstacle o = obstacles[i];
			if ("coin".equals(o.type)) {
				mHandles.add(new TimingCoinHandler(o.object, this, mRace));
			} else if ("prop".equals(o.type)) {
				mHandles.add(new TimingPropHandler(o.object, this, mRace));
			}
		}
	}

	private void clearHandles() {
		for (ObjectHandle handle : mHandles) {
			handle.clear();
		}
		mHandles.clear();
	}

	/** Drops a handle; its models stay as they are (a new handle may take them over). */
	public void removeNotShow(ObjectHandle handle) {
		handle.clear();
		mHandles.remove(handle);
	}

	/** Adds a handle whose models are already in the world. */
	public void addObjectNotShow(ObjectHandle handle) {
		mHandles.add(handle);
	}

	@Override
	public Object onQuery(int queryId, Object[] queryData) {
		return mHandles.toArray(new ObjectHandle[mHandles.size()]);
	}

	@Override
	public void update(long delta) {
		for (int i = mHandles.size() - 1; i >= 0; i--) {
			if (mHandles.get(i).update(delta)) {
				mHandles.remove(i).clear();
			}
		}
	}

	/** Undoes magnet pulls and flights; the race then shows the hidden objects again. */
	@Override
	public void reset() {
		clearHandles();
		for (int i = 0; i < mObjects.size(); i++) {
			mObjects.get(i).clearTranslation();
			mObjects.get(i).setRotationMatrix(mRotations.get(i).cloneMatrix());
		}
		createHandles();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		clearHandles();
	}
}
