/*
 * Drives the player's boost visuals from ComEffect.showSpeedUpEffect, called after each draw.
 * State 1 turns on skid marks and moves to 2. State 2 shows a model parented to the player, cycles
 * its textures every 100 ms, stretches a full-screen overlay and widens the camera FOV up to a
 * cap. Once the SPEED buff is gone, state 3 narrows the FOV back, then returns to 0 and releases
 * the boost item flag.
 */
package com.belletra.jsbc.play.effect;

import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.resource.Res;
import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.config.SelectMapConfig;
import com.belletra.jsbc.play.buff.Buff;
import com.belletra.jsbc.play.components.ComBuff;
import com.belletra.jsbc.play.components.ComEffect;
import com.belletra.jsbc.play.data.RuntimeGameInfo;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.World;

/**
 * 使用加速镜头效果
 * 
 */
public class EffectSpeedUp {

	
	private ComEffect mPlayerEffect;
	private ComBuff mPlayerBuff;//玩家buff
	// jiasu
	private Texture mSpeedUpTexture;
	/**
	 * Tangent of the configured main camera angle, which is the value getFOV is compared against.
	 */
	private float mDefaultFov = 0f;
	private Object3D mJiaSuObject3d = null;// 加速时镜头图片
	private Object3D mPlayerObj = null;// 玩家
	// 背景图片数组
	private String[] mJiasuImg = { "jiguangzi1", "jiguangzi2", "jiguangzi3",
			"jiguangzi4" };
	/** 
	 * 当前特效显示时间
	 */
	private  float showTime = 0f;
	
	private int mWidth;//surface宽
	private int mHeight;//surface高
	
	/**
	 * 最大Fov
	 */
	private float mFovLimit;
	
	private static final float FOV_CHANGE_TIME = 50.0f;

	private static final float FOV_CHANGE_VALUE = 0.1f;

	public EffectSpeedUp(GameEntity player, World world, Object3D playerObject3d) {
		// 玩家特效与buff组件
		mPlayerEffect = (ComEffect) player.getComponent(Component.ComponentType.EFFECT);
		
		mPlayerBuff = (ComBuff) player.getComponent(Component.ComponentType.BUFF);
		
		mWidth = player.getGameContext().getFrameBuffer().getWidth();
		mHeight = player.getGameContext().getFrameBuffer().getHeight();
		// 主相机默认FOV
		float cameraFov = RuntimeGameInfo.getInstance().getCameraConfigManager().getCameraConfig("main").getCameraFov();
		mDefaultFov = (float) Math.tan(Math.toRadians(cameraFov));
		// The cap is the tangent of the angle plus 3 degrees; for 45 degrees, the default is 1.0
		// and the cap is about 1.111.
		mFovLimit = (float) Math.tan(Math.toRadians(cameraFov+3));
		mPlayerObj = playerObject3d;//玩家
		initJiaSu(world);
	}

	/**
	 * 后渲染
	 */
	public void onPostDraw(World world, FrameBuffer frameBuffer, long delta) {
		switch (mPlayerEffect.showSpeedUpEffect) {
		case 1:
			mPlayerEffect.showSpeedUpEffect = 2;
			mPlayerEffect.showSkidMarkEffect = true;//显示加速尾行
			break;
		case 2:
			mJiaSuObject3d.setVisibility(true);
			showTime += delta;
			if (showTime < 100) {
				mSpeedUpTexture = Res.texture.get("jiasu_jia1");
				mJiaSuObject3d.setTexture(mJiasuImg[0]);

			} else if (showTime < 200) {
				mSpeedUpTexture = Res.texture.get("jiasu_jia2");
				mJiaSuObject3d.setTexture(mJiasuImg[1]);

			} else if (showTime < 300) {
				mSpeedUpTexture = Res.texture.get("jiasu_jia3");
				mJiaSuObject3d.setTexture(mJiasuImg[2]);

			} else if (showTime < 400) {
				mSpeedUpTexture = Res.texture.get("jiasu_jia2");
				mJiaSuObject3d.setTexture(mJiasuImg[3]);

			} else {
				showTime = 0;
			}
			// The 256x128 region of the current texture is stretched over the whole framebuffer at
			// full opacity on every frame of state 2; the fourth step reuses jiasu_jia2.
			frameBuffer.blit(mSpeedUpTexture, 0, 0, 0, 0, 256, 128, mWidth,
					mHeight, 255, false);

			//保证不会超过一个固定值
			if(WooUtils.mainCamera.getCamera().getFOV()<mFovLimit){
				// Each call changes FOV by 0.002 per ms, e.g. 0.032 at delta 16, so from 1.0 the
				// cap is passed in about four frames. The check comes before the step, so the last
				// step can go past the cap.
				WooUtils.mainCamera.getCamera().increaseFOV(FOV_CHANGE_VALUE *delta / FOV_CHANGE_TIME);
			}
			if (!mPlayerBuff.hasBuff(Buff.BuffType.SPEED)) {
				mPlayerEffect.showSpeedUpEffect = 3;
				mJiaSuObject3d.setVisibility(false);
			}
			break;
		case 3:
			WooUtils.mainCamera.getCamera().decreaseFOV(FOV_CHANGE_VALUE * delta / FOV_CHANGE_TIME);
			// The narrowing ends once FOV falls to or below the default, then snaps exactly to it.
			if (WooUtils.mainCamera.getCamera().getFOV() <= mDefaultFov) {
				mPlayerEffect.showSpeedUpEffect = 0;
				WooUtils.mainCamera.getCamera().setFOV(mDefaultFov);
				SelectMapConfig.CanUseJiaSu = true;
			}
			
			break;
		default:
			break;
		}

	}
	
	
	/**
	 * 重置镜头
	 */
	public void onReset() {
		WooUtils.mainCamera.getCamera().setFOV(mDefaultFov);
		// Setting state 3 after restoring the FOV lets the next onPostDraw finish in one frame:
		// the first decrease goes below the default, which moves the state to 0 and releases the
		// flag again.
		mPlayerEffect.showSpeedUpEffect = 3;
		SelectMapConfig.CanUseJiaSu = true;
		mJiaSuObject3d.setVisibility(false);
	}

	/**
	 * 初始化 加速图片
	 * 
	 */
	private void initJiaSu(World world) {
		// The shared resource object is used as is, not cloned, then moved to the player's origin
		// and parented to the player.
		mJiaSuObject3d = Res.object3d.get("jiasu");
		SimpleVector v = mPlayerObj.getOrigin();
		mJiaSuObject3d.translate(v);
		mJiaSuObject3d.setTransparency(255);
		mJiaSuObject3d.scale(1f);
		mJiaSuObject3d.setVisibility(false);
		mJiaSuObject3d.addParent(mPlayerObj);
		mJiaSuObject3d.setCulling(false);
		world.addObject(mJiaSuObject3d);

	}

}
