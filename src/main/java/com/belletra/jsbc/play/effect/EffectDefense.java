/*
 * Attaches a rotating shield model to the player and to each NPC car, and shows it while that
 * entity's ComEffect.showDefenseEffect is true. Index 0 is the player and index k+1 is NPC k.
 * onReset hides every shield and sets SelectMapConfig.CanUseDunPai back to true.
 */
package com.belletra.jsbc.play.effect;

import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.resource.Res;
import com.belletra.jsbc.config.SelectMapConfig;
import com.belletra.jsbc.play.components.ComEffect;
import com.belletra.jsbc.util.Util3D;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

/**
 * 防御效果
 * 
 */
public class EffectDefense {

	private ComEffect[] mComEffect;

	// 盾牌模型
	private Object3D[] mEffectModel_1;// 无敌特效模型

	public EffectDefense(GameEntity player, GameEntity[] npc) {

		// A null npc array gives a setup with only the player.
		GameEntity[] all = new GameEntity[(npc == null ? 0 : npc.length) + 1];
		all[0] = player;
		for (int i = 1; i < all.length; i++) {
			all[i] = npc[i - 1];
		}

		mComEffect = new ComEffect[all.length];
		Object3D[] cars = new Object3D[all.length];
		mEffectModel_1 = new Object3D[all.length];

		// 获取游戏场景
		World world = player.getGameContext().getWorld();

		for (int i = 0; i < all.length; i++) {
			mComEffect[i] = (ComEffect) all[i]
					.getComponent(Component.ComponentType.EFFECT);
			ComModel3D model = (ComModel3D) all[i]
					.getComponent(Component.ComponentType.MODEL3D);
			cars[i] = model.getObject3d();

			mEffectModel_1[i] = buildEffectmodel_1(world, cars[i]);
		}
	}

	/**
	 * 销毁（当前无需释放数据）
	 */
	public void onDestroy() {

	}

	/**
	 * 重置
	 */
	public void onReset() {
		for (int i = 0; i < mComEffect.length; i++) {
			mComEffect[i].showDefenseEffect = false;
			mEffectModel_1[i].setVisibility(false);
		}
		// 使用防御道具标志复位
		SelectMapConfig.CanUseDunPai = true;

	}

	/**
	 * 更新
	 */
	public void update(long delta) {

		for (int i = 0; i < mComEffect.length; i++) {
			if (mComEffect[i].showDefenseEffect) {
				mEffectModel_1[i].setVisibility(true);
				// The rotation is 0.1 radian per call and is not scaled by delta, so the spin
				// speed follows the frame rate.
				mEffectModel_1[i].rotateY(0.1f);
			} else {
				mEffectModel_1[i].setVisibility(false);
			}
		}
	}

	/**
	 * 构建无敌效果模型
	 * 
	 */
	private Object3D buildEffectmodel_1(World world, Object3D car) {

		final Object3D object3d = Util3D.clone(
				Res.object3d.get("dunpai"), true,false);
		object3d.setVisibility(false);
		object3d.setTexture("dunpai");
		object3d.setCulling(false);

		// The clone is moved to the car's center and parented to it, so it tracks the car with no
		// per-frame placement.
		object3d.translate(car.getTransformedCenter());
		object3d.addParent(car);

		world.addObject(object3d);

		return object3d;
	}

}
