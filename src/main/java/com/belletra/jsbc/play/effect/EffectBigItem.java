/*
 * Runs the bubble item effect for the player and every NPC: each car gets a hidden bubble model
 * parented to it, and a per-entity state in ComEffect.showBigItemEffect drives it. State 1 lifts
 * the car by FLY_HEIGHT, saves its rotation and moves to 2. State 2 shows the bubble and cycles
 * its five textures. State 3 hides the bubble, stops movement and lets the car fall back along a
 * quadratic curve. State 4 restores movement at zero speed and returns to 0. All arrays share one
 * index, with the player at 0 and NPC k at k+1, and update expects the elapsed milliseconds each
 * frame.
 */
package com.belletra.jsbc.play.effect;

import com.belletra.f3d.debug.ZLog;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.resource.Res;
import com.belletra.jsbc.config.SelectMapConfig;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.components.ComEffect;
import com.belletra.jsbc.util.Handler3D;
import com.belletra.jsbc.util.Util3D;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

/**
 * 使用大道具气泡效果
 * 
 */
public class EffectBigItem {
	/**
	 * Static, so it outlives this instance; state 4 sets it for whichever entity finishes falling,
	 * not only the player.
	 */
	public static boolean payerUsedBigIteam=false;
	private Race mRace;
	private static final float FLY_HEIGHT = 50.0f;
	private Object3D[] effectObjects;// 特效对象
	private Object3D[] mObj3ds;
	private ComEffect[] mEffects;// 特效组件
	private ComMove[] mMoves;// 移动对象
	/**
	 * Drop distance applied so far; drop translates only the difference between this and the new
	 * value.
	 */
	private float[] mLen;// 高度
	/**
	 * Milliseconds since the drop began, zeroed at take-off.
	 */
	private long[] mTime;// 时间
	/**
	 * Rotation saved at take-off and restored once on the first drop step; null means nothing is
	 * saved.
	 */
	private Matrix[] mRotateMatrixs;// 旋转矩阵
	/** 
	 * 当前特效显示时间
	 */
	private  float showTime = 0f;

	/**
	 * 为玩家和所有npc创建气泡模型并挂到车辆上
	 */
	public EffectBigItem(Race race, GameEntity[] npc, GameEntity player) {
		
		// npc must hold at least one entity, because the world is read from npc[0].
		mRace = race;
		
		// 获取游戏场景
		World world = npc[0].getGameContext().getWorld();

		GameEntity[] all = new GameEntity[npc.length + 1];
		all[0] = player;
		System.arraycopy(npc, 0, all, 1, all.length - 1);

		effectObjects = new Object3D[all.length];
		mEffects = new ComEffect[all.length];
		mObj3ds = new Object3D[all.length];
		mRotateMatrixs = new Matrix[all.length];
		mMoves = new ComMove[all.length];
		mLen = new float[all.length];
		mTime = new long[all.length];

		for (int i = 0; i < all.length; i++) {
			mEffects[i] = (ComEffect) all[i]
					.getComponent(Component.ComponentType.EFFECT);
			ComModel3D model = (ComModel3D) all[i]
					.getComponent(Component.ComponentType.MODEL3D);
			mObj3ds[i] = (model.getObject3d());
			mMoves[i]= (ComMove) all[i]
					.getComponent(Component.ComponentType.MOVE);
			
			final Object3D object3d = Util3D.clone(Res.object3d.get("qipao"),
					true,false);
			effectObjects[i] = object3d;
			object3d.setVisibility(false);
			object3d.setTexture("qipao_1");
			object3d.setCulling(false);

			// The bubble is placed at the car's transformed center and then parented to the car,
			// so it follows the car without per-frame placement.
			object3d.translate(model.getObject3d().getTransformedCenter());
			object3d.addParent(model.getObject3d());

			world.addObject(object3d);

		}

	}

	public   void onReset() {
		for (int i = 0; i < mEffects.length; i++) {
			reset(i);
			mEffects[i].showBigItemEffect = 0;
			mRotateMatrixs[i] = null;
			mLen[i] = 0;
			mTime[i] = 0;
		}
		// 使用大道具（气泡）标志复位
		SelectMapConfig.CanUseQiPao = true;
	}
	
	 /**
     * 更新
     */
	public   void update(long delta) {
		for (int i = 0; i < mEffects.length; i++) {
			switch (mEffects[i].showBigItemEffect) {
			case 1:
				if(mEffects[i].getParentGameEntity().isPlayer()) {
					Handler3D.sendMessage(4300, null);
				}
				// Zeroing the drop counters here makes each fall start from t = 0 with no previous
				// offset.
				mLen[i] = 0;
				mTime[i] = 0;
				fly(i);
				mEffects[i].showBigItemEffect = 2;
				break;
			
			case 2:
				updateTexture(i,delta);
				break;
				
			// State 3 repeats every frame until drop reaches FLY_HEIGHT and switches to 4, so the
			// message, reset and CanUseQiPao release run on each of those frames.
			case 3:
				if(mEffects[i].getParentGameEntity().isPlayer()){
					mRace.handleMessage(4301, null);
				}
				mMoves[i].setMoveable(false);
				drop(i, delta);
				reset(i);
				// 使用大道具（气泡）标志复位
				SelectMapConfig.CanUseQiPao = true;
				break;
				
			case 4:
				mMoves[i].setMoveable(true);
				mMoves[i].currentSpeed=0;
				mMoves[i].setExtraSpeed(0);
				mEffects[i].showBigItemEffect = 0;
				payerUsedBigIteam=true;
				break;
			}
		}
	}

	// 下落
	private void drop(int i, long delta) {
		Object3D object3d = mObj3ds[i];

		if (mRotateMatrixs[i] != null) {
			object3d.setRotationMatrix(mRotateMatrixs[i]);
			mRotateMatrixs[i] = null;
		}

		mTime[i] += delta;// 累加时间
		// len = 0.000025 * t²; for example, t = 1000 ms gives 25, and FLY_HEIGHT 50 is reached at
		// about 1414 ms.
		float len = 5 * mTime[i] * mTime[i] * 0.000005f;
		if (len >= FLY_HEIGHT) {
			len = FLY_HEIGHT;
			mEffects[i].showBigItemEffect = 4;
		}
		// Moving by the change in len keeps the total drop equal to len, so the car comes down
		// exactly the FLY_HEIGHT it was lifted.
		object3d.translate(0, -len + mLen[i], 0);
		mLen[i] = len;
	}

	// 飞
	private void fly(int i) {
		ZLog.d("gold", "fly: " + i);
		Object3D object3d = mObj3ds[i];
		// Zeroing the Y translation before lifting keeps repeated take-offs from stacking heights.
		object3d.getTranslationMatrix().set(3, 1, 0); // 清除Y方向平移
		object3d.translate(0, FLY_HEIGHT, 0);

		if (mRotateMatrixs[i] == null) {
			mRotateMatrixs[i] = object3d.getRotationMatrix().cloneMatrix();
		}
	}

	// 复位
	private void reset(int i) {
		effectObjects[i].setVisibility(false);

	}
	
	/**  
	* @Title: updateTexture   
	* @Description:更新气泡纹理（每个100ms）
	* @return void 返回类型   
	*/
	private void updateTexture(int i,long delta) {
		effectObjects[i].setVisibility(true);
		// showTime is one field for all entities, so each bubble in state 2 advances it in the
		// same frame. At 500 ms it wraps to 0 without changing the texture on that call.
		showTime += delta;
		if (showTime < 100) {
			effectObjects[i].setTexture("qipao_1");

		} else if (showTime < 200) {
			effectObjects[i].setTexture("qipao_2");

		} else if (showTime < 300) {
			effectObjects[i].setTexture("qipao_3");

		} else if (showTime < 400) {
			effectObjects[i].setTexture("qipao_4");

		} else if (showTime < 500) {
			effectObjects[i].setTexture("qipao_5");

		} else {
			showTime = 0;
		}

	}


}
