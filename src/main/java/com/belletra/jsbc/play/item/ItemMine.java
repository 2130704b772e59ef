/*
 * Drives a mine fired from one race entity at another. The constructor builds an entity from a
 * cloned model scaled by 3 and billboarded, plus a move component. use then places that model at
 * the firing car's position, heading and speed, adds it to the world and records the target's
 * model. Each update moves it: with no target it accelerates backward and removes itself once its
 * elapsed time passes 2000 ms. With a target it homes in until a hit, where checkDefense chooses
 * between the defense tips and hitted, which applies the counters, prize roll and wait buff.
 */
package com.belletra.jsbc.play.item;

import android.util.Log;

import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.resource.Res;
import com.belletra.jsbc.play.RaceContext;
import com.belletra.jsbc.play.buff.Buff;
import com.belletra.jsbc.play.buff.BuffDefense;
import com.belletra.jsbc.play.buff.BuffWait;
import com.belletra.jsbc.play.components.ComBuff;
import com.belletra.jsbc.play.components.ComEffect;
import com.belletra.jsbc.play.components.ComSkill;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.util.Handler3D;
import com.belletra.jsbc.util.Rand;
import com.belletra.jsbc.util.Util3D;
import com.belletra.jsbc.view2d.game.GameViewManager;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.skill.initiative.Mine;
import com.threed.jpct.SimpleVector;

/**
 * 道具地雷
 */

public class ItemMine extends ItemBase {

	/**
	 * Tip codes passed to showHittedTip and matched by its switch; the values only need to stay
	 * distinct.
	 */
	protected final int NORMAL_HID = 0;

	private final int ADD_PRIZE = 1;

	private final int DEFENSE_EFFECT = 2;

	private final int DEFENSE_ABSOR_EFFECT = 3;

	/**
	 * Top speed and acceleration handed to the move component in the constructor.
	 */
	private static final float MAX_SPEED = 2000.0f;
	private static final float ACC = 600.0f;

	protected ComMove mMove;
	/**
	 * Milliseconds accumulated only while the mine has no target; it drives the 2000 ms
	 * self-removal.
	 */
	protected long mTime;

	protected ComModel3D mDestModel;

	private static final String MINE_MODEL_NAME = "mine";

	protected ComModel3D mModel;
	/**
	 * Set once the mine has either expired or struck, and reported through isOver.
	 */
	protected boolean mIsOver;

	@Override
	public boolean isOver() {
		return mIsOver;
	}

	protected ItemMine(GameContext gameContext) {
		super(gameContext);

		String name = Item.getInstance().getPayItem(Item.MINE).name;

		mItemEntity = GameEntity.create(createItemName(name), gameContext);

		ComModel3D model = new ComModel3D();
		// The shared resource model is cloned so that each mine owns an object it can scale,
		// rotate and remove without touching other mines.
		model.init(Util3D.clone(Res.object3d.get(MINE_MODEL_NAME), true, true));
		model.getObject3d().scale(3f);
		model.getObject3d().setBillboarding(true);
		mItemEntity.addComponent(model);

		// set move component
		ComMove move = new ComMove();
		move.init(ACC, MAX_SPEED, 10);

		mItemEntity.addComponent(move);

		mMove = move;
		mModel = model;
	}

	@Override
	public void update(long delta) {
		super.update(delta);
		// With no target the mine drifts backward, away from the car's heading, accelerating each
		// frame; for example, with 16 ms frames mTime first exceeds 2000 on the 126th frame (2016
		// ms), when it is removed and marked over.
		if (mDest == null) {

			mMove.accelerate(delta);
			mMove.backward(delta);

			mTime += delta;
			if (mTime > 2000) {
				destroy();
				mIsOver = true;
			}

		} else {

			// The homing branch needs mDestModel, which is only assigned in use when a target is
			// given.
			Debug.assertNotNull(mDestModel);
			SimpleVector destPos = mDestModel.position();
			mMove.arrive(destPos, delta);

			mModel.getObject3d().rotateZ(0.3f);

			if (isHitted(mModel, destPos)) {
				mIsOver = true;

				hittedVoice();

				ComEffect effect = (ComEffect) mDest.getComponent(Component.ComponentType.EFFECT);
				// The hit effect is flagged on the target before the defense check, so it shows
				// even when a defense buff blocks the damage.
				effect.showHittedEffect = 1;
				if (!checkDefense()) {// defined not success
					hitted();
				}
				// The model is removed from the world after a hit whether or not the defense held.
				destroy();
			}
		}
	}

	@Override
	public void use(GameEntity src, GameEntity dst, ItemUsageInfo.ItemListener listener) {
		super.use(src, dst, listener);

		// The offset from the mine's current center to the source position becomes the object's
		// origin, moving the mine onto the car; e.g. center (1,0,0) and car (5,2,0) give an origin
		// of (4,2,0).
		SimpleVector center = mModel.position();

		ComModel3D srcModel = (ComModel3D) src.getComponent(Component.ComponentType.MODEL3D);
		SimpleVector trans = srcModel.position().calcSub(center);
		mModel.getObject3d().setOrigin(trans);

		ComMove srcMove = (ComMove) src.getComponent(Component.ComponentType.MOVE);
		ComMove itemMove = (ComMove) mItemEntity.getComponent(Component.ComponentType.MOVE);
		// The mine starts at the firing car's current speed, so it does not begin from rest.
		itemMove.setSpeed(srcMove.currentSpeed);

		mModel.setOrientation(srcModel.heading(mTmpSimpleVector1), srcModel.upSide(mTmpSimpleVector2));

		mItemEntity.getGameContext().getWorld().addObject(mModel.getObject3d());

		if (dst != null) {
			mDestModel = (ComModel3D) dst.getComponent(Component.ComponentType.MODEL3D);
			if (dst.isPlayer()) {
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						GameViewManager.getInstance().showAimedByMine();
					}
				};
				// UI work is queued through the game view's post instead of being run directly
				// from this update path.
				getGameContext().getGameView().post(runnable);
			}

		}
	}

	protected void destroy() {
		getGameContext().getWorld().removeObject(mModel.getObject3d());
	}

	/**
	 * Scratch vectors passed to heading and upSide in use; each mine has its own pair.
	 */
	private SimpleVector mTmpSimpleVector1 = new SimpleVector();
	private SimpleVector mTmpSimpleVector2 = new SimpleVector();

	@Override
	protected int getType() {
		return Item.MINE;
	}

	/**
	 * Empty here, so a mine hit plays no sound unless a subclass overrides it.
	 */
	protected void hittedVoice() {

	}

	protected void minePrize() {
		ComSkill skill = (ComSkill) mSrc.getComponent(Component.ComponentType.SKILL);
		float hidRate = Mine.getPrizeInfo(skill.getSkillTree()).mHidRate;
		// The chance is mHidRate from the source's skill tree; on success the prize amount is
		// added to the player's money and the money trigger counter goes up.
		if (Rand.getInstance().isTrigger(hidRate)) {
			showHittedTip(ADD_PRIZE);
			int money = Mine.getPrizeInfo(skill.getSkillTree()).mHidedPrize;
			PlayerInfo.getInstance().setMoney(PlayerInfo.getInstance().getMoney() + money);

			RaceContext raceContext = ((RaceContext) getUserObject());
			Log.i("msg", "success!");
			raceContext.mTaskInfo.mTriggerMoneyExpertCounts++;
		}
	}

	protected void showHittedTip(final int type) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// Types with no matching case fall through the switch and show nothing.
				switch (type) {
					case NORMAL_HID:
						GameViewManager.getInstance().showMineHit();
						break;
					case ADD_PRIZE:
						GameViewManager.getInstance().mCustomAnimation.showItemNoticeMinePrize();
						break;
					case DEFENSE_EFFECT:
						GameViewManager.getInstance().mCustomAnimation.showDefenseHit();
						break;
					case DEFENSE_ABSOR_EFFECT:
						GameViewManager.getInstance().mCustomAnimation.showItemNoticeDefenseAbsor("\u9739\u96f3\u66b4\u96f7");
						break;
				}
			}
		};
		getGameContext().getGameView().post(runnable);
	}

	private void addWaitBuff(GameEntity dest) {
		ComBuff comBuff = (ComBuff) dest.getComponent(Component.ComponentType.BUFF);

		ComSkill skill = (ComSkill) mSrc.getComponent(Component.ComponentType.SKILL);
		// The wait comes from the source's skill tree; an ANGRY source doubles it, so 1500 becomes
		// 3000.
		long waitTime = Mine.getWait(skill.getSkillTree());
		
		// if the attacker is angry, the wait time doubles
		ComBuff srcComBuff = (ComBuff) mSrc.getComponent(Component.ComponentType.BUFF);
		if (srcComBuff.hasBuff(Buff.BuffType.ANGRY))
			waitTime *= 2;

		comBuff.addBuff(new BuffWait(waitTime));
	}

	private BuffDefense mLastDefenseBuff = null;

	private boolean checkDefense() {

		ComBuff comBuff = (ComBuff) mDest.getComponent(Component.ComponentType.BUFF);
		// Any defense buff blocks the hit, including on non-player targets, but tips, counters and
		// damage absorption only happen when the target is the player.
		BuffDefense buffDefense = (BuffDefense) comBuff.getBuff(Buff.BuffType.DEFENSE);
		// if has defense buff...
		if (buffDefense != null) { // defined success
			if (mDest.isPlayer()) {
				showHittedTip(DEFENSE_EFFECT);
				
				RaceContext rContext = ((RaceContext) getUserObject());
				rContext.mTaskInfo.mDefensedCounts++;
				Log.i("msg", "完美防御了    次数="+rContext.mTaskInfo.mDefensedCounts);

				// Absorption is only applied when the buff reports it can still absorb; otherwise
				// the hit is blocked without it.
				if (buffDefense.canAbsorbDamage()) { // continue defense
					buffDefense.absorbDamage();
					
					showHittedTip(DEFENSE_ABSOR_EFFECT);
					Handler3D.sendMessage(3600,
							Integer.valueOf(Item.MINE));

				}
			}
			return true;
		}
		return false;
	}

	// the mine hits its target
	private void hitted() {
		// The base hit handling runs first; player-side counters, tip and prize roll follow only
		// when a source is present and is the player.
		super.onHitted();
		if (mSrc != null)
			if (mSrc.isPlayer()) {
				RaceContext rContext = ((RaceContext) getUserObject());
				rContext.mTaskInfo.mMineHidCounts++;
				Log.i("msg", "炸中了 次数="+rContext.mTaskInfo.mMineHidCounts);

				showHittedTip(NORMAL_HID);
				minePrize();
			}

		if (mDest.isPlayer()) {
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					GameViewManager.getInstance().showGotHitByMine();
				}
			};
			getGameContext().getGameView().post(runnable);
		}
		// The wait buff is applied to every target that reaches this method, player or not.
		addWaitBuff(mDest);
	}
}
