/*
 * Creates and runs the effects tied to the player's car during a race, and re-enables item flags
 * in SelectMapConfig after fixed cooldowns. The constructor picks which effects to build from the
 * race type, so several effect fields can stay null, and update and reset check each one before
 * calling it. The race calls onPostDraw after drawing because the constructor registers this
 * object as a post-draw listener. update advances the effects and counts down the public static
 * timers by the elapsed time, and reset returns the effects and counters to their starting state.
 */
package com.belletra.jsbc.play;

import android.util.Log;

import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.config.SelectMapConfig;
import com.belletra.jsbc.play.components.ComCollision;
import com.belletra.jsbc.play.effect.EffectAim;
import com.belletra.jsbc.play.effect.EffectBigItem;
import com.belletra.jsbc.play.effect.EffectCarRanking;
import com.belletra.jsbc.play.effect.EffectCarXing;
import com.belletra.jsbc.play.effect.EffectCiTie;
import com.belletra.jsbc.play.effect.EffectDefense;
import com.belletra.jsbc.play.effect.EffectHitted;
import com.belletra.jsbc.play.effect.EffectMaxSpeed;
import com.belletra.jsbc.play.effect.EffectSkidMark;
import com.belletra.jsbc.play.effect.EffectSpark;
import com.belletra.jsbc.play.effect.EffectSpeedUp;
import com.belletra.jsbc.play.effect.EffectTimeOutWarning;
import com.belletra.jsbc.play.effect.EffectVibrate;
import com.belletra.jsbc.view2d.util.Tools;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

public class CarEffectSystem extends RaceGameSystem implements
		Race.PostDrawListener
{

	private EffectCarXing mEffectCarXing;
	private EffectVibrate mEffectVibrate;
	private EffectSpark mEffectSpark;
	private EffectSkidMark mEffectrSkidMark;
	/**
	 * Static, so every CarEffectSystem shares one instance; onDestroy sets it to null for all of
	 * them.
	 */
	public static EffectCiTie mEffectCiTie;
	public static EffectSpeedUp mEffectSpeedUp;
	private EffectMaxSpeed mEffectMaxSpeed;
	private EffectHitted mEffectHitted;
	private EffectDefense mEffectDefense;
	private EffectBigItem mEffectBigItem;
	private EffectCarRanking mEffectCarRanking;
	private EffectAim mEffectrAim;
	private EffectTimeOutWarning mEffectTimeoutWarning;
	/**
	 * Public static state that lives outside any one instance; update only counts nowTimeDis and
	 * nowTimeDisCoin down to zero, and the other values here are never changed in this class.
	 */
	public static boolean isCitieState = false;
	public static long CitieTime = 12000;
	public static long nowCitieTime = 0;

	public static long CitieDistance = 300;
	public static long nowAutoRateTime = 0;
	public static long AutoRateTime = 100;
	public static long mTimeDis = 3000;
	public static long nowTimeDis = 0;
	public static long mTimeDisCoin = 100;
	public static long nowTimeDisCoin = 0;

	public static boolean isMaxSpeed = false;
	private GameEntity[] mNpcCars;
	private ComCollision mPlayerCollision;
	private GameEntity mPlayer;
	/**
	 * Set back to true by reset and cleared at the end of each update.
	 */
	private boolean mIsFirstUpdate = true;

	public CarEffectSystem(Race race)
	{
		super(race.getGameContext());
		World world = getGameContext().getWorld();
		GameEntity player = race.getRaceData().playerCar;
		mPlayerCollision = (ComCollision) player
				.getComponent(Component.ComponentType.COLLISION);
		ComModel3D model3d = (ComModel3D) player
				.getComponent(Component.ComponentType.MODEL3D);
		Object3D playerObj = model3d.getObject3d();
		// Any exception while building effects is logged and swallowed, so effects created before
		// the failure stay set and the later ones stay null.
		try
		{
			mEffectCarXing = new EffectCarXing(world, playerObj,
					mPlayerCollision);
			mEffectCiTie = new EffectCiTie(world, playerObj);
			Log.e("HFF  mEffectCiTie", "mEffectCiTie");
			mEffectVibrate = new EffectVibrate(mPlayerCollision,
					getGameContext().getContext());
			mEffectSpark = new EffectSpark(world, mPlayerCollision);
			mEffectrSkidMark = new EffectSkidMark(world, player);
			mEffectSpeedUp = new EffectSpeedUp(player, world, playerObj);
			mEffectMaxSpeed = new EffectMaxSpeed(player);
			// Only normal and eliminate races get the hit, defense, item, ranking and aim effects
			switch (race.getType())
			{
			case NORMAL:
				mEffectHitted = new EffectHitted(player, race.getRaceData().npcCars);
				mEffectDefense = new EffectDefense(player, race.getRaceData().npcCars);
				mEffectBigItem = new EffectBigItem(race, race.getRaceData().npcCars, player);
				mEffectCarRanking = new EffectCarRanking(race.getRaceData().npcCars);
				mEffectrAim = new EffectAim(world, player, race.getRaceData().npcCars);
				break;
			// Timing races have no NPC list here, so the defense effect gets null.
			case TIMING:
				mEffectDefense = new EffectDefense(player, null);
				// 计时模式倒计时模块
				mEffectTimeoutWarning = new EffectTimeOutWarning(player);
				break;

			// Eliminate races build the same effects as normal races, plus the timeout warning.
			case ELIMINATE:
				mEffectTimeoutWarning = new EffectTimeOutWarning(player);
				mEffectCarRanking = new EffectCarRanking(race.getRaceData().npcCars);
				mEffectDefense = new EffectDefense(player,race.getRaceData().npcCars);
				mEffectBigItem = new EffectBigItem(race, race.getRaceData().npcCars, player);
				mEffectrAim = new EffectAim(world, player, race.getRaceData().npcCars);
				mEffectHitted = new EffectHitted(player, race.getRaceData().npcCars);
				mEffectDefense = new EffectDefense(player, race.getRaceData().npcCars);
				mEffectBigItem = new EffectBigItem(race, race.getRaceData().npcCars, player);
				mEffectCarRanking = new EffectCarRanking(race.getRaceData().npcCars);
				mEffectrAim = new EffectAim(world, player, race.getRaceData().npcCars);
				break;

			default:
				break;
			}

		} catch (Exception e)
		{
			Tools.Log("创建特效异常！");
		}
		// Assigned outside the try block, so the rotation below still runs if an effect
		// constructor threw.
		mPlayer = race.getRaceData().playerCar;
		mNpcCars = race.getRaceData().npcCars;
		Object3D npcObj = ((ComModel3D) mPlayer
				.getComponent(Component.ComponentType.MODEL3D)).getObject3d();
		npcObj.rotateY(RaceManager.AllRotation);
		// The NPC array may be null or empty, and then only the player's model is rotated.
		if (mNpcCars != null && mNpcCars.length > 0)
		{
			for (int i = 0; i < mNpcCars.length; i++)
			{
				npcObj = ((ComModel3D) mNpcCars[i]
						.getComponent(Component.ComponentType.MODEL3D)).getObject3d();
				npcObj.rotateY(RaceManager.AllRotation);
			}
		}
		// Without this registration, onPostDraw is never called.
		race.registerPostDrawListener(this);
	}

	public EffectAim getEffectAim()
	{
		return mEffectrAim;
	}

	/**
	 * Calls onDestroy on the car, vibrate, defense and CiTie effects, then clears those fields so
	 * later null checks skip them.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (mEffectCarXing != null)
		{
			mEffectCarXing.onDestroy();
			mEffectCarXing = null;
		}
		if (mEffectVibrate != null)
		{
			mEffectVibrate.onDestroy();
			mEffectVibrate = null;
		}
		if (mEffectDefense != null)
		{
			mEffectDefense.onDestroy();
			mEffectDefense = null;
		}
		if (mEffectCiTie != null)
		{
			mEffectCiTie.onDestroy();
			mEffectCiTie = null;
		}
	}

	/**
	 * The speed-up and max-speed effects are called without a null check; both are built before
	 * the race-type switch, so they are null only if an earlier constructor threw.
	 */
	@Override
	public void onPostDraw(World world, FrameBuffer frameBuffer, long elapsedTime)
	{
		mEffectSpeedUp.onPostDraw(world, frameBuffer, elapsedTime);
		mEffectMaxSpeed.onPostDraw(world, frameBuffer, elapsedTime);
		// Null unless the race is a timing or eliminate race.
		if (mEffectTimeoutWarning != null)
		{
			mEffectTimeoutWarning.onPostDraw(world, frameBuffer, elapsedTime);
		}

	}

	/**
	 * Resets each effect that exists and rotates every car model again by RaceManager.AllRotation.
	 */
	@Override
	public void reset()
	{
		super.reset();
		if (mEffectCarXing != null)
		{
			mEffectCarXing.onReset();
		}
		if (mEffectrSkidMark != null)
		{
			mEffectrSkidMark.onReset();
		}
		if (mEffectSpeedUp != null)
		{
			mEffectSpeedUp.onReset();
		}
		if (mEffectMaxSpeed != null)
		{
			mEffectMaxSpeed.onReset();
		}
		if (mEffectrAim != null)
		{
			mEffectrAim.onReset();

		}
		if (mEffectHitted != null)
		{
			mEffectHitted.onReset();

		}
		if (mEffectDefense != null)
		{
			mEffectDefense.onReset();

		}
		if (mEffectBigItem != null)
		{
			mEffectBigItem.onReset();

		}
		if (mEffectCarRanking != null)
		{
			mEffectCarRanking.onReset();

		}
		if (mEffectTimeoutWarning != null)
		{
			mEffectTimeoutWarning.onReset();
		}
		
		Object3D npcObj = ((ComModel3D) mPlayer
				.getComponent(Component.ComponentType.MODEL3D)).getObject3d();
		npcObj.rotateY(RaceManager.AllRotation);

		if (mNpcCars != null && mNpcCars.length > 0)
		{
			for (int i = 0; i < mNpcCars.length; i++)
			{
				npcObj = ((ComModel3D) mNpcCars[i]
						.getComponent(Component.ComponentType.MODEL3D)).getObject3d();
				npcObj.rotateY(RaceManager.AllRotation);
			}
		}
		// The item cooldown counters go back to zero, but the SelectMapConfig flags keep their
		// current values.
		mIsFirstUpdate = true;
		mDaodan = 0;
		mJiaSu = 0;
		mDunPai = 0;
		mQiPao = 0;
		
		nowTimeDis = 0;
		nowTimeDisCoin = 0;
	}

	/**
	 * Milliseconds each item has been unavailable, built up by UpDateCanUseItems while the
	 * matching flag is false.
	 */
	private long mDaodan = 0;
	private long mJiaSu = 0;
	private long mDunPai = 0;
	private long mQiPao = 0;

	/**
	 * timer is the elapsed time since the last tick and is added to every effect and counter, so
	 * all cooldowns run at the same rate.
	 */
	@Override
	public void update(long timer)
	{
		if (mEffectVibrate != null)
		{
			mEffectVibrate.update(timer);
		}
		if (mEffectCiTie != null)
		{
			mEffectCiTie.update(timer);
		}
		if (mEffectCarXing != null)
		{
			mEffectCarXing.update(timer);
		}
		if (mEffectSpark != null)
		{
			mEffectSpark.update(timer);
		}
		if (mEffectrAim != null)
		{
			mEffectrAim.update(timer);
		}
		if (mEffectrSkidMark != null)
		{
			mEffectrSkidMark.update(timer);
		}
		if (mEffectHitted != null)
		{
			mEffectHitted.update(timer);
		}

		if (mEffectDefense != null)
		{
			mEffectDefense.update(timer);
		}

		if (mEffectBigItem != null)
		{
			mEffectBigItem.update(timer);
		}

		UpDateCanUseItems(timer);

		mIsFirstUpdate = false;
		// A countdown is clamped at zero instead of going negative: nowTimeDis = 50 with timer =
		// 80 gives -30, which becomes 0, and zero then stops further subtraction.
		if (nowTimeDis != 0)
		{
			nowTimeDis -= timer;
			if (nowTimeDis < 0)
			{
				nowTimeDis = 0;
			}
		}
		if (nowTimeDisCoin != 0)
		{
			nowTimeDisCoin -= timer;
			if (nowTimeDisCoin < 0)
			{
				nowTimeDisCoin = 0;
			}
		}
	}

	/**
	 * Each item has its own counter that grows only while its flag is false; the thresholds are
	 * 7500 for DaoDan and DunPai and 8000 for JiaSu and QiPao.
	 */
	public void UpDateCanUseItems(long timer)
	{
		if (SelectMapConfig.CanUseDaoDan == false)
		{
			// With ticks of 16, 469 calls bring mDaodan to 7504; the next call sees a value of at
			// least 7500, resets the counter and sets the flag, so the flag comes back one tick
			// after the threshold is crossed.
			if (mDaodan < 7500)
			{
				mDaodan += timer;
			} else
			{
				mDaodan = 0;
				Log.e("HFF_Update", "CanUseDaoDan");
				SelectMapConfig.CanUseDaoDan = true;
			}
		}

		if (SelectMapConfig.CanUseJiaSu == false)
		{
			if (mJiaSu < 8000)
			{
				mJiaSu += timer;
			} else
			{
				mJiaSu = 0;
				Log.e("HFF_Update", "CanUseJiaSu");
				SelectMapConfig.CanUseJiaSu = true;
			}
		}

		// Uses the same 7500 threshold as DaoDan and has its own counter, so the two cooldowns do
		// not affect each other.
		if (SelectMapConfig.CanUseDunPai == false)
		{
			if (mDunPai < 7500)
			{
				mDunPai += timer;
			} else
			{
				mDunPai = 0;
				Log.e("HFF_Update", "CanUseDunPai");
				SelectMapConfig.CanUseDunPai = true;
			}
		}

		// Uses the same 8000 threshold as JiaSu; the counter does not advance on the call that
		// sets the flag back to true.
		if (SelectMapConfig.CanUseQiPao == false)
		{
			if (mQiPao < 8000)
			{
				mQiPao += timer;
			} else
			{
				mQiPao = 0;
				Log.e("HFF_Update", "CanUseQiPao");
				SelectMapConfig.CanUseQiPao = true;
			}
		}

	}

}
