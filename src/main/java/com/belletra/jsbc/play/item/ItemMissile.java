/*
 * Drives a missile fired from one race entity at another. The constructor builds an entity from a
 * cloned missile model scaled by 2, with acceleration and top speed read from the missile's
 * projectile attributes. use places the model at the firing car's position, heading and speed,
 * adds it to the world and records the target's model. Each update then either flies it forward
 * for up to 2000 ms or homes in on the target at a reduced time step. On a hit, checkDefense
 * decides between the defense tips and hitted, which applies counters, a chance of a speed buff
 * for the shooter, the target-side effects and a wait buff. setItemPosition is a separate static
 * helper that offsets one launch position in a group of missiles.
 */
package com.belletra.jsbc.play.item;

import android.util.Log;

import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.resource.Res;
import com.belletra.jsbc.config.SelectMapConfig;
import com.belletra.jsbc.play.CarEffectSystem;
import com.belletra.jsbc.play.CarSpecialAttrbuteSystem;
import com.belletra.jsbc.play.RaceContext;
import com.belletra.jsbc.play.buff.Buff;
import com.belletra.jsbc.play.buff.BuffDefense;
import com.belletra.jsbc.play.buff.BuffSpeed;
import com.belletra.jsbc.play.buff.BuffWait;
import com.belletra.jsbc.play.components.ComBuff;
import com.belletra.jsbc.play.components.ComEffect;
import com.belletra.jsbc.play.components.ComSkill;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.play.item.data.ItemAttributeProjectile;
import com.belletra.jsbc.util.Handler2D;
import com.belletra.jsbc.util.Handler3D;
import com.belletra.jsbc.util.Rand;
import com.belletra.jsbc.util.Util3D;
import com.belletra.jsbc.view2d.game.GameViewManager;
import com.belletra.jsbc.view2d.skill.initiative.Missile;
import com.belletra.jsbc.view2d.skill.passive.SKMissileHit;
import com.belletra.jsbc.view2d.util.R;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

/**
 * 道具导弹
 */

public class ItemMissile extends ItemBase {

	/** model skin */
	private static final String MISSILE_MODEL_NAME = "missile";

	/**
	 * Tip codes matched by the switch in showHittedTip, which throws for any other value when the
	 * posted runnable runs.
	 */
	protected static final int HID_NORMAL = 0;
	protected static final int HID_SPEED = 1;
	protected static final int RANGE_SMALL = 2;
	protected static final int DEFENSE_EFFECT = 3;
	protected static final int DEFENSE_ABSOR_EFFECT = 4;

	protected ComMove mMove;
	/**
	 * Milliseconds accumulated only while the missile has no target; it drives the 2000 ms
	 * self-removal.
	 */
	protected long mTime;

	protected ComModel3D mDestModel;

	protected ComModel3D mModel;
	protected boolean mIsOver;

	/** speed ratio while homing on the target */
	private final float adjust = 0.8f;

	private BuffDefense mLastDefenseBuff = null;

	@Override
	public boolean isOver() {
		return mIsOver;
	}

	protected ItemMissile(GameContext gameContext) {
		super(gameContext);
		
		String name = Item.getInstance().getPayItem(Item.MISSILE).name;
		mItemEntity = GameEntity.create(createItemName(name), gameContext);

		ComModel3D model = new ComModel3D();
		Object3D obj = Res.object3d.get(MISSILE_MODEL_NAME);
		Object3D itemObj = Util3D.clone(obj, true, true);
		model.init(itemObj); 
		model.getObject3d().scale(2.0f);
		mItemEntity.addComponent(model);

		// set move component
		ComMove move = new ComMove();
		ItemAttributeProjectile attri = ((ItemAttributeProjectile) Item
				.getInstance().getAttribute(Item.MISSILE));
		// Acceleration and top speed come from the item data's projectile attributes, not from
		// constants in this class.
		move.init(attri.acc, attri.maxSpeed, 10);

		mItemEntity.addComponent(move);

		mMove = move;
		mModel = model;
	}

	/**
	 * Moves oldPos in place and returns it, spreading a group of num items around one point. For
	 * num 2, i 0 goes left one model width and any other i goes right. For num 3, i 0, 1 and 2 go
	 * left, up and right by two widths or heights. Any num other than 2 to 5 leaves the position
	 * unchanged. For num 3 to 5, an i outside the listed cases throws.
	 */
	public static SimpleVector setItemPosition(int num, int i,
			SimpleVector oldPos, ComModel3D itemModel) {
		if (num == 2) {
			if (i == 0)
				oldPos.x -= itemModel.widthX;
			else
				oldPos.x += itemModel.widthX;
		} else if (num == 3) {
			switch (i) {
			case 0:
				oldPos.x -= itemModel.widthX * 2.0f; // 0--左
				break;
			case 1:
				oldPos.y += itemModel.heightY * 2.0f; // 1--上
				break;
			case 2:
				oldPos.x += itemModel.widthX * 2.0f; // 2--右
				break;
			default:
				throw new RuntimeException("i is error");
			}
		} else if (num == 4) {
			switch (i) {
			case 0:
				oldPos.x = (float) (oldPos.x - itemModel.widthX * 2.5); 
				break;
			case 1:
				oldPos.x = (float) (oldPos.x + itemModel.widthX * 2.5);
				break;
			case 2:
				// Both terms scale with widthX, so the rise is widthX times sqrt(25 - 6.25), about
				// 4.33 widths; with widthX 2 that is about 8.66, and case 3 rises half as far.
				oldPos.y = (float) (oldPos.y + Math.sqrt(Math.pow(itemModel.widthX * 5.0f, 2d) - Math.pow(itemModel.widthX * 2.5,2d)));
				break;
			case 3:
				oldPos.y = (float) (oldPos.y + Math.sqrt(Math.pow(itemModel.widthX * 5.0f, 2d) - Math.pow(itemModel.widthX * 2.5,2d)) * 0.5);
				break;
			default:
				throw new RuntimeException("i is error");
			}
		}
		else if (num == 5) {
			// With five items every slot is lifted by one model height: slots 0 and 1 also shift
			// 2.5 widths sideways, and slots 3 and 4 move 2.5 widths up or down on y.
			switch (i) {
			case 0:
				oldPos.x = (float) (oldPos.x - itemModel.widthX * 2.5); 
				oldPos.y += itemModel.heightY;
				break;
			case 1:
				oldPos.x = (float) (oldPos.x + itemModel.widthX * 2.5);
				oldPos.y += itemModel.heightY;
				break;
			case 2:
				oldPos.y += itemModel.heightY;
				break;
			case 3:
				oldPos.y = (float) (oldPos.y + itemModel.widthX * 2.5);
				oldPos.y += itemModel.heightY;
				break;
			case 4:
				oldPos.y = (float) (oldPos.y - itemModel.widthX * 2.5);
				oldPos.y += itemModel.heightY;
				break;
			default:
				throw new RuntimeException("i is error");
			}
		}
		return oldPos;
	}

	@Override
	public void update(long delta) {
		super.update(delta);
		// Unlike the mine, an untargeted missile moves forward, and it is removed once mTime
		// exceeds 2000 ms.
		if (mDest == null) {

			mMove.accelerate(delta);
			mMove.forward(delta);

			mTime += delta;
			if (mTime > 2000) {
				destroy();
				mIsOver = true;
			}

		} else { // --> destntion car is exist...

			// Homing runs at a scaled time step: with a 20 ms frame, arrive is given 16 ms, so the
			// missile closes on the target more slowly than its raw frame time.
			Debug.assertNotNull(mDestModel);
			// get destination position...
			SimpleVector destPos = mDestModel.position();
			// move forward...
			mMove.arrive(destPos, (long) (delta * adjust));

			mModel.getObject3d().rotateZ(0.3f);

			if (isHitted(mModel, destPos)) { // is hitted by the missile...
				mIsOver = true;
				hittedVoice();

				ComEffect effect = (ComEffect) mDest
						.getComponent(Component.ComponentType.EFFECT);
				// The hit effect is flagged on the target before the defense check, so it shows
				// even when a defense buff blocks the damage.
				effect.showHittedEffect = 1;
				if (!checkDefense()) // defined not success
					hitted();
				destroy();
			}
		}
		// Runs on every update after the missile is over, not just once; mSrc must be set by then
		// because it is read without a null check.
		if (mIsOver == true)
			if (mSrc.isPlayer())
				SelectMapConfig.CanUseDaoDan = true;
	}

	@Override
	public void use(GameEntity src, GameEntity dst, ItemUsageInfo.ItemListener listener) {

		super.use(src, dst, listener);
		// get center position of the missile...
		SimpleVector center = mModel.position();

		ComModel3D srcModel = (ComModel3D) src
				.getComponent(Component.ComponentType.MODEL3D);
		// The offset from the missile's current center to the source position becomes the object's
		// origin, moving it onto the firing car.
		SimpleVector trans = srcModel.position().calcSub(center);

		mModel.getObject3d().setOrigin(trans);

		ComMove srcMove = (ComMove) src.getComponent(Component.ComponentType.MOVE);
		ComMove itemMove = (ComMove) mItemEntity
				.getComponent(Component.ComponentType.MOVE);
		itemMove.setSpeed(srcMove.currentSpeed);

		mModel.setOrientation(srcModel.heading(), srcModel.upSide());

		mItemEntity.getGameContext().getWorld()
				.addObject(mModel.getObject3d());

		if (dst != null) {
			mDestModel = (ComModel3D) dst
					.getComponent(Component.ComponentType.MODEL3D);

			if (dst.isPlayer()) {
				Runnable runnable = new Runnable() {

					@Override
					public void run() {
						GameViewManager.getInstance().showAimedByMissile();
					}
				};
				getGameContext().getGameView().post(runnable);
			}
		}
	}

	/**
	 * An existing SPEED buff on the shooter skips the roll entirely, so the bonus cannot stack.
	 * Otherwise the chance and duration come from the shooter's skill tree.
	 */
	protected void checkSpeedUpBuffTrigger() {
		// check has speed up buff?
		ComBuff buff = (ComBuff) mSrc.getComponent(Component.ComponentType.BUFF);
		if (buff.hasBuff(Buff.BuffType.SPEED))
			return;

		// get attack ctrl entity's skill component
		ComSkill skill = (ComSkill) mSrc.getComponent(Component.ComponentType.SKILL);
		// get speedup buff info
		SKMissileHit.MissileSpeedUpInfo info = Missile
				.getSpeedUpInfo(skill.getSkillTree());
		// get hit rate
		float rate = info.mHidRate;

		// calculate trigger state, true if trigger succeed...
		if (Rand.getInstance().isTrigger(rate)) {
			// if player is the one who fired the missile, show the hitted text
			if (mSrc.isPlayer())
				showHittedTip(HID_SPEED);

			// The counter and the BuffSpeed are only applied when a race context exists, though
			// the tip is posted before that check.
			RaceContext raceContext = ((RaceContext) getUserObject());
			if (raceContext != null) {
				raceContext.mTaskInfo.mTriggerGaleCounts++;
				buff.addBuff(new BuffSpeed(info.mHidedSpeedTime, raceContext));
				Log.i("msg", "触发了神风！counts="+raceContext.mTaskInfo.mTriggerGaleCounts);

			}

		}
	}

	protected void destroy() {
		getGameContext().getWorld().removeObject(mModel.getObject3d());
		Log.e("destroy!!!", "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
	}

	@Override
	protected int getType() {
		return Item.MISSILE;
	}

	/**
	 * Plays the minehitted sound on every hit, before the defense check.
	 */
	protected void hittedVoice() {
		SoundPlayer.getSingleton().playSound(R.raw("minehitted")); // minehitted
	}

	private void addWaitBuff(GameEntity dest) {
		ComBuff comBuff = (ComBuff) dest.getComponent(Component.ComponentType.BUFF);

		ComSkill skill = (ComSkill) mSrc.getComponent(Component.ComponentType.SKILL);
		// The wait comes from the shooter's skill tree and doubles if the shooter is ANGRY; a
		// player target also triggers the car's injured handling for missiles.
		long waitTime = Missile.getWait(skill.getSkillTree());

		// if the attacker is angry, the wait time doubles
		ComBuff srcComBuff = (ComBuff) mSrc.getComponent(Component.ComponentType.BUFF);
		if (srcComBuff.hasBuff(Buff.BuffType.ANGRY))
			waitTime *= 2;

		comBuff.addBuff(new BuffWait(waitTime));
		if (dest.isPlayer()) {
			CarSpecialAttrbuteSystem.triggerInjured(Item.MISSILE);
		}
	}

	/**
	 * Any defense buff blocks the hit and returns true. Tips, counters and absorption only happen
	 * when the target is the player, and counters are skipped when there is no race context.
	 */
	private boolean checkDefense() {

		ComBuff comBuff = (ComBuff) mDest.getComponent(Component.ComponentType.BUFF);
		BuffDefense buffDefense = (BuffDefense) comBuff
				.getBuff(Buff.BuffType.DEFENSE);
		// if has defense buff...
		if (buffDefense != null) { // defined success

			if (mDest.isPlayer()) {
				showHittedTip(DEFENSE_EFFECT);

				RaceContext raceContext = ((RaceContext) getUserObject());
				if (raceContext != null)
					raceContext.mTaskInfo.mDefensedCounts++;
				
				// Absorption also counts a life trigger and posts the absorb tip; a buff that
				// cannot absorb still blocks the hit, just without these steps.
				if (buffDefense.canAbsorbDamage()) // continue defense
				{
					if (raceContext != null)
						raceContext.mTaskInfo.mTriggerLifeCounts++;
					buffDefense.absorbDamage();

					// show defense effect
					showHittedTip(DEFENSE_ABSOR_EFFECT);
					Handler3D.sendMessage(3600,
							Integer.valueOf(Item.MISSILE));

				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Order matters: the shooter's tip and speed roll come first, then counters, then effects on a
	 * player target, the wait buff, and finally the base hit handling.
	 */
	private void hitted() {
		mIsOver = true;

		if (mSrc.isPlayer())
			showHittedTip(HID_NORMAL);
		checkSpeedUpBuffTrigger();

		// add hit counts
		if (mSrc.isPlayer()) {
			RaceContext raceContext = ((RaceContext) getUserObject());
			if (raceContext != null) {
				raceContext.mTaskInfo.mMissileHidCounts++;
				Log.i("msg", "完美击中  次数="+raceContext.mTaskInfo.mMissileHidCounts);
				
				// Shifts the previous target's name into the last slot before storing this one, so
				// the two most recent missile victims are kept.
				raceContext.mTaskInfo.mMissileHidLastNpcName = raceContext.mTaskInfo.mMissileHidNowNpcName;
				raceContext.mTaskInfo.mMissileHidNowNpcName = mDest.getName();
			}
		}

		if (mDest.isPlayer()) {

			// The hit sound only plays when nowTimeDis is zero; loading mTimeDis into it blocks a
			// replay until it reaches zero again.
			if (CarEffectSystem.nowTimeDis == 0) {
				CarEffectSystem.nowTimeDis = CarEffectSystem.mTimeDis;
				SoundPlayer.getSingleton().playSound(R.raw("beijizhong"));
			}
			// The item state flags are updated to show that the player was hit by a missile.
			Handler2D.updateItemState_Defense(false);
			Handler2D.updateItemState_Missile(true);

			// add beHited counts
			RaceContext raceContext = ((RaceContext) getUserObject());
			if (raceContext != null)
				raceContext.mTaskInfo.mBeHidCounts++;

			ComEffect effect = (ComEffect) mDest
					.getComponent(Component.ComponentType.EFFECT);

			effect.showCameraShakeEffect = true; // camera shaking...

			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					GameViewManager.getInstance().showGotHitByMissle();
				}
			};
			getGameContext().getGameView().post(runnable);
		}
		// The wait buff is applied to every target that reaches this method, player or not.
		addWaitBuff(mDest);
		super.onHitted();
	}

	// show hitting text
	private void showHittedTip(final int type) {
		// UI calls are queued through the game view's post; an unknown type only throws when the
		// queued runnable runs, not at this call.
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				switch (type) {
				case HID_NORMAL:
					GameViewManager.getInstance().showMissileHit();
					break;
				case HID_SPEED:
					GameViewManager.getInstance().mCustomAnimation
							.showItemNoticeMissileSpeed();
					break;
				case RANGE_SMALL:
					GameViewManager.getInstance().mCustomAnimation
							.showItemNoticeMissileRange();
					break;
				case DEFENSE_EFFECT:
					GameViewManager.getInstance().mCustomAnimation
							.showDefenseHit();
					break;
				case DEFENSE_ABSOR_EFFECT:

					GameViewManager.getInstance().mCustomAnimation
							.showItemNoticeDefenseAbsor("\u6d41\u661f\u98de\u5f39");
					break;
				default:
					throw new RuntimeException("the type is error");
				}
			}
		};
		getGameContext().getGameView().post(runnable);
	}
}
