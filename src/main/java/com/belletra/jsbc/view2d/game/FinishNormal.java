/*
 * Builds the end-of-race results screen and applies its rewards. The constructor stores a best
 * finishing time for normal, timing and eliminate races, then showingLogic decides win or loss,
 * inflates the layout, wires the buttons and unlocks the next level, and initShowing works out
 * stars, coins and the rank image. StarAnim reveals the earned stars one after another and opens a
 * clearance gift when the last earned star finishes. The layout is fully built inside the
 * constructor, so showFinish only hands it back. The static gameStateFinish flag is true from
 * construction until the replay or next-level button clears it.
 */
package com.belletra.jsbc.view2d.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.util.WooUtils;
import com.belletra.gui.customview.ImageView2;
import com.belletra.jsbc.config.SelectMapConfig;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.play.CarSpecialAttrbuteSystem;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceManager;
import com.belletra.jsbc.play.data.RuntimeGameInfo;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.play.effect.AnimationEffect;
import com.belletra.jsbc.util.Handler2D;
import com.belletra.jsbc.view2d.dialog.BuyManual;
import com.belletra.jsbc.view2d.dialog.ClearancePackage;
import com.belletra.jsbc.view2d.dialog.EveryDay_task;
import com.belletra.jsbc.view2d.dialog.Forced_checkpoints;
import com.belletra.jsbc.view2d.dialog.Time_limited_buying_independent;
import com.belletra.jsbc.view2d.dialog.TipInfo;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectcar.SelectPlayer;
import com.belletra.jsbc.view2d.util.R;
import com.belletra.jsbc.view2d.util.Tools;
import com.belletra.jsbc.view2d.util.Util;

public class FinishNormal {
	private Activity mActivity;
	/** 名次 */
	private int mRanking;
	/** 是否胜利 */
	private boolean mIsWin;
	/**
	 * Set when the replay button restarts the race.
	 */
	private boolean mIsOver;

	private ViewGroup mFinishLayout;
	private Race.RaceType mRaceType;
	private View again;
	private View nextLevel;

	/**
	 * Stored best time for this map; 0 means no record yet.
	 */
	private long FinishBestTime;
	private long mFinishTime;
	/**
	 * Shared across instances: true while a results screen is up, cleared by replay or next level.
	 */
	public static boolean gameStateFinish = false;
	/**
	 * Lets a lost race offer the forced checkpoint dialog once; the next replay press goes
	 * straight to the restart path.
	 */
	boolean showForced_checkpoints = false;

	public FinishNormal(Activity activity, int ranking, int[] successfulTaskIds,
			long time) {
		super();
		mActivity = activity;
		mRanking = ranking;
		mRaceType = RuntimeGameInfo.getInstance().getRaceInfo().getRaceType();
		// Map ids are one-based while the per-map records are indexed from zero, hence MAP_ID - 1
		// here and below.
		FinishBestTime = PlayerInfo.getInstance().getFinishBestTime(
				PlayerInfo.getInstance().MAP_ID - 1);
		// 只对计时赛、淘汰赛、正常结束的关卡保存最佳记录
		if (this.mRaceType == Race.RaceType.NORMAL)
			mFinishTime = time;
		else if (this.mRaceType == Race.RaceType.TIMING)
			mFinishTime = RaceManager.Limit_UseTime;
		else if (this.mRaceType == Race.RaceType.ELIMINATE)
			mFinishTime = RaceManager.Eliminate_UseTime;
		// For any other race type mFinishTime stays 0 and no record is written.
		if ((this.mRaceType == Race.RaceType.NORMAL
				|| this.mRaceType == Race.RaceType.TIMING || this.mRaceType == Race.RaceType.ELIMINATE)) {
			// A lower time replaces the record, e.g. stored 95000 and finished 90000 saves 90000;
			// a stored 0 is always replaced.
			if (FinishBestTime == 0 || FinishBestTime > mFinishTime) {
				PlayerInfo.getInstance().setFinishBestTime(
						PlayerInfo.getInstance().MAP_ID - 1, mFinishTime);
			}
		}
		// Applies unlocks, stars and coins, then the whole player state is saved once more.
		showingLogic();
		Init.save(mActivity);

		gameStateFinish = true;
	}

	/** 显示结算UI */
	public View showFinish() {
		return mFinishLayout;
	}

	/** 加/减金币 */
	private void addGold(int val) {
		PlayerInfo.getInstance()
				.setMoney(PlayerInfo.getInstance().getMoney() + val);
		Init.save(mActivity);
	}

	private void showingLogic() {
		// A timing race is won if any time remains; ranking is forced to 1 so the first-place
		// image shows and the win is stored as first.
		if (mRaceType == Race.RaceType.TIMING) {
			mIsWin = NormalRaceLayout.timeLeft > 0;
			mRanking = 1;
		} else {
			// 前三名算胜利，0 表示无名次
			mIsWin = (mRanking != 0) && (mRanking <= 3);

		}

		// Inflated without a parent; the caller attaches it through showFinish.
		LayoutInflater inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mFinishLayout = (ViewGroup) inflater.inflate(R.layout("level_finish"),
				null);
		PlayerInfo.recordRanking(mRanking);
		// Needs the inflated layout, so it must come after the inflate above.
		onClick();
		// The stars start hidden; StarAnim makes each one visible when its animation starts.
		View Star1 = mFinishLayout.findViewById(R.id("levelFinish_Star1"));
		Star1.setVisibility(View.INVISIBLE);
		View Star2 = mFinishLayout.findViewById(R.id("levelFinish_Star2"));
		Star2.setVisibility(View.INVISIBLE);
		View Star3 = mFinishLayout.findViewById(R.id("levelFinish_Star3"));
		Star3.setVisibility(View.INVISIBLE);

		if (mIsWin) {
			SoundPlayer.getSingleton().playSound(R.raw("win"));
			SoundPlayer.getSingleton().playSound(R.raw("datou_win"));
			// 第一次胜利更新关卡
			if (PlayerInfo.getInstance().MAP_ID > PlayerInfo.getInstance()
					.getMaxLevel()) {
				PlayerInfo.getInstance().setMaxLevel(
						PlayerInfo.getInstance().getMaxLevel() + 1);
				// 存档
				Init.save(mActivity);
			}
		} else {
			SoundPlayer.getSingleton().playSound(R.raw("lost"));
			SoundPlayer.getSingleton().playSound(R.raw("datou_lose"));
		}
		initShowing();

		if (mIsWin) {
			EveryDay_task.GamePassStatistics();// 统计每日任务游戏过关
			EveryDay_task.PassDifferentLevelStatistics();// 通关不同难度的关卡
			EveryDay_task.checkLevelPassNoProp();
		}
		// Called on wins and losses alike.
		EveryDay_task.GamePass3StarStatistics();// 统计每日任务 三星通关
		initGitShowing(mFinishLayout, 1, R.id("levelFinish_Time"),
				R.id("gift_btn"), R.drawable("xuanren_tuhaolibao"));
		// The spinning ring only runs while the form-1 offer is unpurchased, matching
		// initGitShowing above.
		if (Time_limited_buying_independent.getPurchaseState()[1] != 1) {
			View view = mFinishLayout.findViewById(R.id("newplayer_gift_quan"));
			// 设置为循环不停旋转
			AnimationEffect.setRotateAni(view, 0, 360 * 100, 500 * 600, 1,
					Animation.INFINITE, true);
		}
	}

	/**
	 * When the offer of formType is bought (state 1) the whole root view is hidden; otherwise the
	 * button gets the given background.
	 */
	public static void initGitShowing(View view, int formType, int root,
			int btn, int resid) {
		boolean isPurchaseSuccess = (Time_limited_buying_independent
				.getPurchaseState()[formType] == 1);
		if (!isPurchaseSuccess) {
			view.findViewById(btn).setBackgroundResource(resid);
		} else {
			view.findViewById(root).setVisibility(View.INVISIBLE);
		}
	}

	// 获得通关金币
	private int getRewardCoins(int star) {
		// Rewards are text parsed per map, e.g. 2 stars on MAP_ID 3 reads TWOSTAR_REWARD[2]; any
		// star count other than 1 to 3 gives 0.
		int rewardCoin = 0;
		if (star == 3) {
			rewardCoin = Integer
					.parseInt(SelectMapConfig.THREESTAR_REWARD[PlayerInfo
							.getInstance().MAP_ID - 1]);
		} else if (star == 2) {
			rewardCoin = Integer
					.parseInt(SelectMapConfig.TWOSTAR_REWARD[PlayerInfo
							.getInstance().MAP_ID - 1]);
		} else if (star == 1) {
			rewardCoin = Integer
					.parseInt(SelectMapConfig.ONESTAR_REWARD[PlayerInfo
							.getInstance().MAP_ID - 1]);
		}
		return rewardCoin;
	}

	/** 重置UI数据 */
	private void initShowing() {
		// Reads the race type again from the runtime race info.
		mRaceType = RuntimeGameInfo.getInstance().getRaceInfo().getRaceType();
		// 成功失败
		mFinishLayout.findViewById(R.id("levelFinish_Success")).setVisibility(
				mIsWin ? View.VISIBLE : View.INVISIBLE);
		mFinishLayout.findViewById(R.id("levelFinish_Failure"))
				.setVisibility(
						mIsWin ? View.INVISIBLE
								: View.VISIBLE);
		// 星级
		int rating = 0;
		int rewardCoins = 0;

		if (mIsWin) {
			if (mRaceType == Race.RaceType.NORMAL
					|| mRaceType == Race.RaceType.ELIMINATE) {
				// First place gives 3 stars, second 2, third 1; a win already needs ranking 1 to
				// 3, so the clamp only guards against a larger rank.
				rating = 4 - mRanking;
				if (rating < 0) {
					rating = 0;
				}
			} else if (mRaceType == Race.RaceType.TIMING) {
				rating = 3;
			}
			// Stored stars only ever go up; a worse run keeps the old rating.
			if (PlayerInfo.getInstance().getLevelStars(
					PlayerInfo.getInstance().MAP_ID - 1) < rating) {
				PlayerInfo.getInstance().setLevelStars(
						PlayerInfo.getInstance().MAP_ID - 1, rating);
			}
			// Coins come from this run's rating, not the stored best.
			rewardCoins = getRewardCoins(rating);

			ImageView2 rank = mFinishLayout
					.findViewById(R.id("levelFinish_StarRank"));
			int[] imageId = { R.drawable("jiesuan_yixingjiangli"),
					R.drawable("jiesuan_erxingjiangli"),
					R.drawable("jiesuan_sanxingjiangli") };
			// Rating 0 leaves the star-rank image unchanged.
			if (1 <= rating && rating <= 3) {
				rank.setBackgroundResource(imageId[rating - 1]);
			}
			StarAnim(rating, 1);
		}

		// Index equals the digit drawn.
		int[] digitIds = { R.drawable("jiesuan_0"),
				R.drawable("jiesuan_1"), R.drawable("jiesuan_2"),
				R.drawable("jiesuan_3"), R.drawable("jiesuan_4"),
				R.drawable("jiesuan_5"), R.drawable("jiesuan_6"),
				R.drawable("jiesuan_7"), R.drawable("jiesuan_8"),
				R.drawable("jiesuan_9"), };

		ViewGroup starCoins = mFinishLayout
				.findViewById(R.id("levelFinish_starCoins"));
		Util.setImageNum(starCoins, mActivity, rewardCoins, digitIds);

		ViewGroup levelCoins = mFinishLayout
				.findViewById(R.id("levelFinish_LevelCoins"));
		Util.setImageNum(levelCoins, mActivity, SelectMapConfig.GameCoins,
				digitIds);
		// Pays the coins collected in the race plus the star reward in one saved update.
		addGold((int) SelectMapConfig.GameCoins + rewardCoins);
		View Manual = mFinishLayout.findViewById(R.id("levelFinish_manual"));
		// Three stars also grant 10 manuals.
		Manual.setVisibility(rating == 3 ? View.VISIBLE : View.INVISIBLE);
		if (rating == 3) {
			BuyManual.rewardManual(10);
		}

		// 排名
		ImageView2 rank = mFinishLayout
				.findViewById(R.id("levelFinish_Rank"));
		int[] imageId = { R.drawable("jiesuan_mingci1"),
				R.drawable("jiesuan_mingci2"), R.drawable("jiesuan_mingci3"),
				R.drawable("jiesuan_mingci4"), R.drawable("jiesuan_mingci5"),
				R.drawable("jiesuan_mingci6"), R.drawable("jiesuan_mingci7") };
		// A ranking of 0 or above 7 leaves the rank image unchanged.
		if (1 <= mRanking && mRanking <= 7) {
			rank.setBackgroundResource(imageId[mRanking - 1]);
		}
		// Cleared after paying so the next race starts counting from zero.
		SelectMapConfig.GameCoins = 0;
		Init.save(mActivity);
	}

	/**
	 * Animates star number star (one-based) and, when it ends, calls itself with star + 1; e.g.
	 * rating 2 animates star 1, then star 2, then StarAnim(2, 3) returns at the guard.
	 */
	private void StarAnim(final int rating, final int star) {
		final int[] starIds = new int[] { R.id("levelFinish_Star1"),
				R.id("levelFinish_Star2"), R.id("levelFinish_Star3") };

		// Stops once star passes the rating or the three star views; rating 0 shows nothing and
		// opens no gift.
		if (!(rating >= star && star <= starIds.length)) {
			return;
		}

		final View view = mFinishLayout.findViewById(starIds[star - 1]);
		Animation anim = AnimationUtils.loadAnimation(mActivity,
				R.anim("finish_ranking"));
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				view.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				StarAnim(rating, star + 1);
				// Only the last earned star opens the clearance gift.
				if (rating == star) {
					try {
						int formType = ClearancePackage
								.getFormType(PlayerInfo.getInstance().MAP_ID);
						// Gift types 3 and 4 are dropped (set to -1) when Tools.showControlWindow
						// returns false.
						if (formType == 3 || formType == 4) {
							if (!Tools.showControlWindow()) {
								formType = -1;
							}
						}
						// Type 5 goes through a static call instead of a dialog instance.
						if (formType == 5) {
							ClearancePackage.ClearancePackage_5(mActivity);
						} else if (formType != -1) {
							new ClearancePackage(mActivity, formType).show();
						}
					} catch (Exception e) {
						Tools.Log("通关礼包异常！");
					}
				}
			}
		});
		view.startAnimation(anim);
	}

	private void onClick() {
		again = mFinishLayout.findViewById(R.id("levelFinish_Replay"));
		nextLevel = mFinishLayout.findViewById(R.id("levelFinish_NextLevel"));
		View timingbuy = mFinishLayout.findViewById(R.id("gift_btn"));
		again.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Wins go straight to the restart path; a first press after a loss tries the
				// forced checkpoint dialog.
				boolean isClose = mIsWin || showForced_checkpoints;
				if (!isClose) {
					showForced_checkpoints = true;
					int mapId = PlayerInfo.getInstance().MAP_ID;
					Forced_checkpoints dialog = new Forced_checkpoints(
							MainActivity.curActivity);
					// The dialog shows only if it recommends a car for this map and the control
					// window is allowed; otherwise the press falls through to restart.
					if (dialog.recommendBuycar(mapId) && Tools.showControlWindow()) {
						dialog.show();
						return;
					}
					isClose = true;
				}
				// A restart costs one manual; without enough, nothing happens.
				if (isClose && BuyManual.haveEnoughManual(true)) {
					BuyManual.useManual();
					mIsOver = true;
					CarSpecialAttrbuteSystem.ClearMiracle();
					Handler2D.updateItemNum(Item.BIG_BOMB);
					// Removes the results view and shows the game view before the restart message
					// is posted to the main thread.
					GameViewManager.getInstance().clearFinishView();
					GameViewManager.getInstance().show();
					WooUtils.mainThreadHandler
							.sendEmptyMessage(Race.MSG_RESTART);
					gameStateFinish = false;
					ItemLayout.resetPropUseState();
				}
			}
		});

		// Moves on to the car selection activity and closes the current one.
		nextLevel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.getSingleton().playSound(R.raw("btn_voice"));
				Time_limited_buying_independent.levelFinishShowing = true;
				Intent intent = new Intent(MainActivity.curActivity,
						SelectPlayer.class);
				mActivity.startActivity(intent);
				mActivity.finish();
				gameStateFinish = false;
				ItemLayout.resetPropUseState();
			}
		});
		timingbuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds a callback from SelectPlayer around the levelFinish_Time view, the same
				// view initGitShowing hides once form 1 is bought.
				TipInfo.CallBack call = SelectPlayer
						.CallBackInvisible(mFinishLayout
								.findViewById(R.id("levelFinish_Time")));
				new Time_limited_buying_independent(MainActivity.curActivity, 1,
						call).show();
			}
		});
	}

}
