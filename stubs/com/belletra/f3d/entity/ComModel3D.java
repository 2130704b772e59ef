// Stand-in for the maker's 3D engine com.belletra.f3d (not rebuilt): the MODEL3D component, one jPCT
// Object3D plus extra objects attached to it (rider, wheels, shadow).
// Pose: position() = the object's transformed centre (world), heading() = the z axis of its rotation
// matrix, upSide() = the y axis (the game takes +y as up), setOrientation(dir, up) sets that matrix.
// widthX / heightY / lengthZ are the sizes of the object's box (scale included) when init() runs.
// release() drops the objects of the models whose game has been destroyed (called once a game is over;
// a game started meanwhile keeps its models).
package com.belletra.f3d.entity;

import java.util.ArrayList;
import java.util.Iterator;

import com.belletra.f3d.context.GameController;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class ComModel3D extends Component {

	private static final ArrayList<ComModel3D> sModels = new ArrayList<ComModel3D>();

	public float widthX;
	public float heightY;
	public float lengthZ;

	private Object3D mObject3d;
	private final ArrayList<Object3D> mExtraObjects = new ArrayList<Object3D>();
	private final ArrayList<String> mExtraTags = new ArrayList<String>();

	public ComModel3D() {
		synchronized (sModels) {
			sModels.add(this);
		}
	}

	@Override
	public ComponentType getType() {
		return ComponentType.MODEL3D;
	}

	public void init(Object3D obj) {
		mObject3d = obj;
		float[] box = obj.getMesh().getBoundingBox();
		float scale = obj.getScale();
		widthX = (box[1] - box[0]) * scale;
		heightY = (box[3] - box[2]) * scale;
		lengthZ = (box[5] - box[4]) * scale;
	}

	public Object3D getObject3d() {
		return mObject3d;
	}

	public void addExtraObject3d(Object3D obj, String tag) {
		mExtraObjects.add(obj);
		mExtraTags.add(tag);
	}

	public SimpleVector position() {
		return mObject3d.getTransformedCenter();
	}

	public SimpleVector heading() {
		return mObject3d.getZAxis();
	}

	public SimpleVector heading(SimpleVector toFill) {
		toFill.set(mObject3d.getZAxis());
		return toFill;
	}

	public SimpleVector upSide() {
		return mObject3d.getYAxis();
	}

	public SimpleVector upSide(SimpleVector toFill) {
		toFill.set(mObject3d.getYAxis());
		return toFill;
	}

	/** Turns the object to look along dir with the given up vector. */
	public void setOrientation(SimpleVector dir, SimpleVector up) {
		mObject3d.setRotationMatrix(dir.getRotationMatrix(up));
	}

	public static void release() {
		synchronized (sModels) {
			Iterator<ComModel3D> it = sModels.iterator();
			while (it.hasNext()) {
				ComModel3D model = it.next();
				GameEntity entity = model.getParentGameEntity();
				if (entity != null && (entity.getGameContext() == null || entity.getGameContext()
						.getGameController().getGameState() == GameController.GameState.DESTROYED)) {
					model.mObject3d = null;
					model.mExtraObjects.clear();
					model.mExtraTags.clear();
					it.remove();
				}
			}
		}
	}
}
