package com.belletra.jsbc.play.normalrace;

import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.play.TimingRace.ObjectHandle;

import com.threed.jpct.Object3D;

import java.util.ArrayList;

/**
 * Owns the handles of the race objects of a normal race: a NormalCoinHandler for each coin and a
 * NormalPropHandler for each mystery prop of the race file, stepped every update.
 */
public class NormalAISystem extends RaceGameSystem {

	private NormalRace mRace;
	private ArrayList<ObjectHandle> mHandles = new ArrayList<ObjectHandle>();

	public NormalAISystem(NormalRace race) {
		super(race.getGameContext());
		mRace = race;
		createHandles();
	}

	private void createHandles() {
		NormalRaceData.Obstacle[] obstacles = mRace.getRaceData().obstacles;
		for (int i = 0; i < obstacles.length; i++) {
			NormalRaceData.Obstacle o = obstacles[i];
			if ("coin".equals(o.type)) {
				mHandles.add(new NormalCoinHandler(o.object, this, mRace));
			} else if ("prop".equals(o.type)) {
				mHandles.add(new NormalPropHandler(o.object, this, mRace));
			}
		}
	}

	private void clearHandles() {
		for (ObjectHandle handle : mHandles) {
			handle.clear();
			// undo a magnet's pull
			for (Object3D obj : handle.getObjects()) {
				obj.clearTranslation();
			}
		}
		mHandles.clear();
	}

	@Override
	public void update(long delta) {
		for (int i = mHandles.size() - 1; i >= 0; i--) {
			if (mHandles.get(i).update(delta)) {
				mHandles.remove(i).clear();
			}
		}
	}

	/** The race shows the picked-up objects again (RaceManager.ResetObstacle); new handles for them. */
	@Override
	public void reset() {
		clearHandles();
		createHandles();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		clearHandles();
	}
}
