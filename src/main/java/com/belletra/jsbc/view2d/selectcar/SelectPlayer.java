/*
 * Runs the character-selection screen: a CircularView carousel shows five player cards, and each
 * change of selection goes through OnViewChange, which plays that player's voice, records the
 * index and redraws the unlock or upgrade panels through updateAttribute. Unlocking a player is
 * priced by getPayType and getPayNum: coin and diamond prices are deducted on the spot, while
 * money-type prices start a PaymentJoy charge whose success callback calls unLockProcess. A
 * handler loop started by updateShow refreshes the energy, diamond and coin counters until
 * onDestroy sets formExit. The static Instance field lets the static unlock code refresh the
 * screen while it is open.
 */
package com.belletra.jsbc.view2d.selectcar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.joymeng.PaymentSdkV2.PaymentCb;
import com.joymeng.PaymentSdkV2.PaymentJoy;
import com.joymeng.PaymentSdkV2.PaymentParam;
import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.resource.Res;
import com.belletra.gui.customview.ImageView2;
import com.belletra.gui.customview.LinearLayout2;
import com.belletra.jsbc.config.AppConfig;
import com.belletra.jsbc.config.Console;
import com.belletra.jsbc.config.SelectMapConfig;
import com.belletra.jsbc.main.BaseActivity;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.main.PreLoad_3d_Activity;
import com.belletra.jsbc.play.effect.AnimationEffect;
import com.belletra.jsbc.view2d.dialog.BuyCoinDiamond;
import com.belletra.jsbc.view2d.dialog.BuyManual;
import com.belletra.jsbc.view2d.dialog.BuySuccess;
import com.belletra.jsbc.view2d.dialog.EveryDay_task;
import com.belletra.jsbc.view2d.dialog.LackOfCoin;
import com.belletra.jsbc.view2d.dialog.LackOfCoin_unlock;
import com.belletra.jsbc.view2d.dialog.Reward7Day;
import com.belletra.jsbc.view2d.dialog.Time_limited_buying_independent;
import com.belletra.jsbc.view2d.dialog.TipInfo;
import com.belletra.jsbc.view2d.dialog.Tip_buy_player_car;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.Player;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.CircularImageView;
import com.belletra.jsbc.view2d.util.LocalDB;
import com.belletra.jsbc.view2d.util.R;
import com.belletra.jsbc.view2d.util.Timer;
import com.belletra.jsbc.view2d.util.Tools;
import com.belletra.jsbc.view2d.util.Util;

public class SelectPlayer extends BaseActivity implements View.OnClickListener {

	public static SelectPlayer Instance;

	public static boolean formExit = true;
	public static View git1_Icon;
	/**
	 * Digit images indexed by digit value, so NumTopID[7] draws a 7; the top set is used for the
	 * header counters and the bottom set for prices and upgrade costs.
	 */
	public static int[] NumTopID = { R.drawable("num_top_0"), R.drawable("num_top_1"),
			R.drawable("num_top_2"), R.drawable("num_top_3"), R.drawable("num_top_4"),
			R.drawable("num_top_5"), R.drawable("num_top_6"), R.drawable("num_top_7"),
			R.drawable("num_top_8"), R.drawable("num_top_9") };

	public static int[] NumBottomID = { R.drawable("num_bottom_0"), R.drawable("num_bottom_1"),
			R.drawable("num_bottom_2"), R.drawable("num_bottom_3"), R.drawable("num_bottom_4"),
			R.drawable("num_bottom_5"), R.drawable("num_bottom_6"), R.drawable("num_bottom_7"),
			R.drawable("num_bottom_8"), R.drawable("num_bottom_9") };

	/**
	 * A purchase state of 1 at formType means that gift was already bought, so its whole root
	 * container is hidden; otherwise the button gets its normal background image.
	 */
	public static void initGitShowing(Activity activity, int formType, int root, int btn,
			int resid) {
		boolean have_gift1 = Time_limited_buying_independent.getPurchaseState()[formType] == 1 ? true
				: false;
		if (!have_gift1) {
			activity.findViewById(btn).setBackgroundResource(resid);
		} else {
			activity.findViewById(root).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Set to this in onCreate; the gift dialogs and the energy "max" image in updateTili depend on
	 * it.
	 */
	Context context;

	/**
	 * Built in onCreate; updateProcess, showPlayer and click_next dereference it, so they must not
	 * run before onCreate.
	 */
	CircularImageView playerPannel;
	/**
	 * Posts the updateShow refresh loop to the main thread.
	 */
	private Handler mAniHandler = new Handler();

	/**
	 * FLAG_ACTIVITY_SINGLE_TOP reuses the existing MainActivity if it is already on top of the
	 * stack instead of creating another one.
	 */
	public void back(View view) {

		SoundPlayer.getSingleton().playSound(R.raw("btn_voice"));

		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		Init.DontPauseBGMusic = true;
		finish();
	}

	/**
	 * Index (0 to 4) of the card now shown, which may be a locked player; PlayerInfo.PLAYER_ID
	 * changes only when the shown player is owned (see recordIndex).
	 */
	private int mPlayerIndex;

	private void click_LR(int direction) {
		playerPannel.click_LR(direction);
	}

	public void clickLeft(View view) {

		click_LR(-1);
	}

	public void clickRight(View view) {

		click_LR(1);
	}

	public void click_next(View view) {
		
		SoundPlayer.getSingleton().playSound(R.raw("btn_voice"));

		// Asks the carousel for its selection directly rather than trusting mPlayerIndex.
		boolean has = Util.hasPlayer(playerPannel.selected());

		// For an unowned player the buy tip is shown, and its callback scrolls the carousel back
		// to the active PLAYER_ID; once the tip has been closed (flag set) the next tap goes on to
		// SelectCar. OnViewChange clears the flag again on every selection change.
		if (!has && !Tip_buy_player_car.initTipBuyPlayerClosed) {
			TipInfo.CallBack call = new TipInfo.CallBack() {
				@Override
				public void call() {
					showPlayer(PlayerInfo.getInstance().PLAYER_ID);
				}
			};
			// Money-type players always count as affordable, so they always get the purchase tip
			// rather than the shortfall dialog.
			if (!haveEnoughMoney_UnLock(mPlayerIndex)) {
				new LackOfCoin_unlock(this, Tip_buy_player_car.TipMode.Player, mPlayerIndex, call)
						.show();
			} else {
				new Tip_buy_player_car(this, Tip_buy_player_car.TipMode.Player, mPlayerIndex, call)
						.show();
			}

		} else {

			Init.DontPauseBGMusic = true;

			Intent intent = new Intent(getApplicationContext(), SelectCar.class);
			startActivity(intent);
			this.finish();
			// Stops the current player's voice so it does not keep playing over the car screen.
			SoundPlayer.getSingleton().stopSound(SelectMapConfig.playerSounds[mPlayerIndex]);
		}
	}

	/** 进入下一步 **/
	public void next(View view) {
		// The button is disabled to block repeated taps while a payment is not showing; it
		// finishes only for an owned player, so for a locked player it simply stays disabled.
		if (!Console.isShowingPay) {
			view.setEnabled(false);

			if (Util.hasPlayer(mPlayerIndex)) {
				finish();
				Init.DontPauseBGMusic = true;
			}

		}
	}

	/** 解锁按钮 **/
	public void unlock_button(View view) {
		if (!Console.isShowingPay) {
			SoundPlayer.getSingleton().playSound(R.raw("btn_voice"));

			unLockPlayer(mPlayerIndex);
		}

	}

	/** 满级按钮 **/
	public void fullLevel_button(View view) {
		// Copies captured by the payment callback, so the player that gets upgraded is the one
		// shown at tap time even if the carousel moves before the payment returns.
		final int mPlayerIndex = this.mPlayerIndex;
		final View btn = view;

		SoundPlayer.getSingleton().playSound(R.raw("btn_voice"));

		int cp4 = AppConfig.CP.P13_4.ordinal();
		int cp8 = AppConfig.CP.P12_8.ordinal();
		// Charge point per player index 0 to 4: the first three use P13_4 and the last two P12_8,
		// matching the 4 and 8 images in priceId in updateAttribute.
		int[] money = { cp4, cp4, cp4, cp8, cp8 };

		PaymentCb callBack = new PaymentCb() {
			public void PaymentResult(int status, String[] strKey) {
				if (1 == status) {
					btn.setEnabled(false);
					new BuySuccess(MainActivity.curActivity, BuySuccess.SuccessType.upgrade).show();

					Player curPlayer = Init.ALL_PLAYER.get(mPlayerIndex);
					PlayerInfo.Info info = PlayerInfo.getInstance();

					// The last index of the acc_time table is the top level, e.g. a table of
					// length 6 gives level 5.
					int finalLevel = curPlayer.getAcc_time().length - 1;
					info.setPlayerLevel(mPlayerIndex, finalLevel, true);
					Init.save(getApplicationContext());
					updateAttribute();
				}
			}
		};

		PaymentJoy.getInstance(callBack).startCharge(MainActivity.getCurActivity(),
				new PaymentParam(money[mPlayerIndex]));

	}

	/**
	 * Buys one level with coins. nextLevel holds the current level and is used as the price index:
	 * at level 2 the cost is enhancePrice[2] and the new level is 3. Nothing happens at max level,
	 * but OnViewChange still runs, which replays the voice and redraws the panels.
	 */
	public void under_level_botton(View view) {
		int nextLevel = 0;
		int curCoins = 0;
		int needCoins = 0;

		int maxLevel = Init.ALL_PLAYER.get(mPlayerIndex).getAcc_time().length - 1;

		if (PlayerInfo.getInstance().getPlayerLevel(mPlayerIndex) < maxLevel) {
			nextLevel = PlayerInfo.getInstance().getPlayerLevel(mPlayerIndex);

			curCoins = PlayerInfo.getInstance().getMoney();

			needCoins = Init.ALL_PLAYER.get(mPlayerIndex).getEnhancePrice()[nextLevel];

			/** 是否满足升级需求 **/
			if (curCoins >= needCoins) {
				PlayerInfo.getInstance().setMoney(curCoins - needCoins);
				PlayerInfo.getInstance().setPlayerLevel(mPlayerIndex, nextLevel + 1, true);
				Init.save(this);
				new BuySuccess(MainActivity.curActivity, BuySuccess.SuccessType.upgrade).show();
			} else {
				// The shortfall dialog is given the missing amount, e.g. 300 coins held against a
				// 1000 price gives 700.
				new LackOfCoin(MainActivity.curActivity, EveryDay_task.PropType.coin, needCoins - curCoins)
						.show();
			}
		}

		OnViewChange(mPlayerIndex);

	}

	/** 购买金币 **/
	public void buyCoins(View view) {
		SoundPlayer.getSingleton().playSound(R.raw("btn_voice"));

		BuyCoinDiamond buyCoinDiamond = new BuyCoinDiamond(MainActivity.curActivity);
		buyCoinDiamond.show();
	}

	/** 购买体力 **/
	public void buyEnergy(View view) {
		// A value of 1 means unlimited energy, so a toast is shown instead of the purchase dialog.
		if (PlayerInfo.getInstance().getIsMaxTili() != 1) {
			SoundPlayer.getSingleton().playSound(R.raw("btn_voice"));
			BuyManual buyManual = new BuyManual(this);
			buyManual.show();
		} else {
			Toast.makeText(MainActivity.curActivity, "已经拥有无限体力，无需购买！",
					Toast.LENGTH_SHORT).show();
		}
	}

	public void EveryDay_task(View view) {
		SoundPlayer.getSingleton().playSound(R.raw("btn_voice"));
		EveryDay_task.Instance(this).show();
	}

	 /**
	  * Wraps a callback so that it first hides V and then runs the chained callback if one is
	  * given; gift_Right uses this twice to hide two views in turn.
	  */
	 public static TipInfo.CallBack
	 CallBackInvisible(final View V, final TipInfo.CallBack callback) {
	 TipInfo.CallBack callBack = new
	 TipInfo.CallBack() {
	
	 @Override
	 public void call() {
	 V.setVisibility(View.INVISIBLE);
	 if (callback != null) {
	 callback.call();
	 }
	 }
	
	 };
	 return callBack;
	 }
	
	 public static TipInfo.CallBack
	 CallBackInvisible(final View V) {
	 return CallBackInvisible(V, null);
	 }
	
	
	// **********Gift********************
	public void gift_Right(View view) {
		SoundPlayer.getSingleton().playSound(R.raw("btn_voice"));

		// The right-hand gift (type 1) also owns the showing_time countdown, so both views are
		// hidden after the dialog's callback runs.
		TipInfo.CallBack call0 = CallBackInvisible(findViewById(R.id("showing_time")));
		TipInfo.CallBack call = CallBackInvisible(findViewById(R.id("timming_gift_Right")), call0);
		new Time_limited_buying_independent(context, 1, call).show();
	}

	public void gift_Left(View view) {
		SoundPlayer.getSingleton().playSound(R.raw("btn_voice"));

		TipInfo.CallBack call = CallBackInvisible(findViewById(R.id("timming_gift_Left")));
		new Time_limited_buying_independent(context, 2, call).show();
	}
	
	public void onBackPressed() {
		back(null);
	}

	public void onClick(View v) {
		// Each clickable item must carry its player index as an Integer tag; a missing tag throws
		// here.
		int pos = (Integer) v.getTag();
		showPlayer(pos);
	}

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout("select_player"));
		Instance = this;
		// A false formExit keeps the updateShow loop going until onDestroy sets it back.
		formExit = false;

		context = this;

		// The role voices are loaded only once per process; the first one is the marker that the
		// whole set is already loaded.
		if (!SoundPlayer.getSingleton().hasSound(R.raw("role_1datouerzi"))) {// 加载角色声音
			SoundPlayer.getSingleton().addSound(R.raw("role_1datouerzi"));
			SoundPlayer.getSingleton().addSound(R.raw("role_2feixingyuan"));
			SoundPlayer.getSingleton().addSound(R.raw("role_3moshushi"));
			SoundPlayer.getSingleton().addSound(R.raw("role_4yuhangyuan"));
			SoundPlayer.getSingleton().addSound(R.raw("role_5superman"));
			SoundPlayer.getSingleton().addSound(R.raw("upgrade_juese"));

		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Runs before the carousel is built, so a "suggest" index coming back from a race can set
		// PLAYER_ID, which initShowingId then uses as the starting card.
		advanceHandler();

		Init.ReadPlayer(getApplicationContext());

		/** 初始化picId **/
		int[] PicId = new int[] { R.drawable("xuanren_kapai_saicheshou"),
				R.drawable("xuanren_kapai_feixingyuan"), R.drawable("xuanren_kapai_moshushi"),
				R.drawable("xuanren_kapai_yuhangyuan"), R.drawable("xuanren_kapai_chaoren") };

		playerPannel = new CircularView(this, PicId, 0.75f, initShowingId());
		((RelativeLayout) findViewById(R.id("playerPannel"))).addView(playerPannel);
		// Plays the starting player's voice and fills the panels for the first card.
		OnViewChange(initShowingId());
		addDate2ScrollView();
		
		// 定时刷新界面
		updateShow();

		// **********限时礼包弹窗************
		TipInfo.CallBack call;

		// The limited-offer popup appears only after a finished level, when Tools allows popups
		// and the first-task tip has already been seen; the flag is then cleared so it shows once
		// per level.
		if (Time_limited_buying_independent.levelFinishShowing && Tools.showControlWindow()
				&& !FirstTaskTip()) {

			int formType = Time_limited_buying_independent.getRecommend();
			call = null;
			// Only types 1 and 2 have views to hide; any other recommended type opens the dialog
			// with a null callback.
			if (formType == 1) {
				TipInfo.CallBack call0 = CallBackInvisible(findViewById(R.id("showing_time")));
				call = CallBackInvisible(findViewById(R.id("timming_gift_Right")), call0);
			} else if (formType == 2) {
				call = CallBackInvisible(findViewById(R.id("timming_gift_Left")));
			}

			new Time_limited_buying_independent(context, formType, call).show();
			Time_limited_buying_independent.levelFinishShowing = false;
		}

		// Res.init comes before the preload thread is started.
		Res.init(getApplicationContext());
		// 异步加载纹理和声音
		new Thread(new PreloadRunner()).start();

		// 每日任务
		View note = findViewById(R.id("duty_note"));
		EveryDay_task.setEveryDayduty_note(note);
		EveryDay_task.checkConditionAll();

		initGitShowing(this, 1, R.id("timming_gift_Right"), R.id("gift_btn"),
				R.drawable("xuanren_tuhaolibao"));
		initGitShowing(this, 2, R.id("timming_gift_Left"), R.id("gift_btn_Left"),
				R.drawable("xuanren_zuanshilibao"));

		// While gift 1 is unbought, its halo spins and the countdown runs; Timer.stop in finish
		// ends that countdown.
		if (Time_limited_buying_independent.getPurchaseState()[1] != 1) {
			AnimationEffect.setRotateAni(findViewById(R.id("newplayer_gift_quan")), 0, 36000,
					300000, 1, Animation.INFINITE, true);
			Timer.start(Timer.getTimeView(this));
		} else {
			findViewById(R.id("showing_time")).setVisibility(View.INVISIBLE);
		}
		// A startTime of 0 means no start time has been recorded yet, so the first visit records
		// it.
		if (Time_limited_buying_independent.startTime == 0) {
			Time_limited_buying_independent.recordCurrentTime();
		}

		View left = findViewById(R.id("left"));
		View right = findViewById(R.id("right"));

		AnimationEffect.setTransAni(left, 0, -30, 0, 0, 1000);
		AnimationEffect.setTransAni(right, 0, 30, 0, 0, 1000);

		AnimationEffect.setBreathAni(note, 0.8f, 1.05f);

		AnimationEffect.setBreathAni(findViewById(R.id("fullLevel_btn")), 0.93f, 1.00f);

		Tip_buy_player_car.initTipBuyPlayerClosed = false;

		call = new TipInfo.CallBack() {

			@Override
			public void call() {

				newPlayerTip();
			}
		};

		// If the seven-day reward dialog is shown, newPlayerTip waits for its callback; otherwise
		// it runs now, so the two popups never appear together.
		boolean reward = Reward7Day.AIShow(this, call);
		if (!reward) {
			newPlayerTip();
		}
	}

	private int initShowingId() {
		return PlayerInfo.getInstance().PLAYER_ID;
	}

	/**
	 * The first-entry guide shows two images in sequence; its flag is saved only when the second
	 * one closes, so closing early makes the guide show again on the next visit. Otherwise the
	 * task tip is tried.
	 */
	private void newPlayerTip() {

		if (!LocalDB.readData("SelectPlayer_tip_FirstEnter").equals("1")) {

			TipInfo.CallBack call = new TipInfo.CallBack() {
				@Override
				public void call() {
					TipInfo.CallBack call2 = new TipInfo.CallBack() {
						@Override
						public void call() {
							LocalDB.saveData("SelectPlayer_tip_FirstEnter", "1");
						}
					};

					new TipInfo(MainActivity.curActivity, R.drawable("xinshouyindao_dating2"),
							call2).show();

				}
			};
			new TipInfo(this, R.drawable("xinshouyindao_dating1"), call).show();
			AudioPlayer.getSingleton().start();
		} else {
			newPlayerTip2();
		}

	}

	/**
	 * Returns true until the first-task guide has saved its flag as "1".
	 */
	public static boolean FirstTaskTip() {

		return !LocalDB.readData("SelectPlayer_tip_FirstTask").equals("1");

	}

	/**
	 * Shown only when daily task 0 meets its condition and the flag is unset; closing the tip
	 * opens the daily-task dialog and saves the flag.
	 */
	private void newPlayerTip2() {

		if (EveryDay_task.conditional(0)
				&& !LocalDB.readData("SelectPlayer_tip_FirstTask").equals("1")) {

			TipInfo.CallBack call = new TipInfo.CallBack() {

				@Override
				public void call() {

					EveryDay_task(null);
					LocalDB.saveData("SelectPlayer_tip_FirstTask", "1");
				}
			};

			new TipInfo(this, R.drawable("xinshouyindao_renwu1"),
					R.drawable("xinshouyindao_meirirenwu"), null, new TipInfo.Pos(665, 5), call)
					.show();
		}

	}

	// --------------------刷新界面----------------------------------

	private boolean firstShow = true;

	/**
	 * The loop reposts itself: the recursive call at the end of the first run happens before
	 * firstShow becomes false, so the first two runs wait 10 ms and every later run waits 1000 ms.
	 * It stops once formExit is true.
	 */
	public void updateShow() {

		mAniHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				updateTili();
				updateZuan();
				updateMoney();
				updateAttribute();

				if (!formExit) {
					updateShow();
				}
				firstShow = false;

			}
		}, firstShow ? 10 : 1000);
	}

	/**
	 * Browsing a locked card must not change the active player, so PLAYER_ID is updated only for
	 * owned players.
	 */
	private void recordIndex(int pos) {
		mPlayerIndex = pos;

		if (Util.hasPlayer(mPlayerIndex)) {
			PlayerInfo.getInstance().PLAYER_ID = mPlayerIndex;
		}
	}

	/**
	 * pos indexes playerSounds and the five position images, so it must be in the range 0 to 4.
	 */
	public void OnViewChange(int pos) {
		SoundPlayer.getSingleton().playSound(SelectMapConfig.playerSounds[pos]);

		int[] resid = new int[] { R.drawable("xuanren_weizhi1"), R.drawable("xuanren_weizhi2"),
				R.drawable("xuanren_weizhi3"), R.drawable("xuanren_weizhi4"),
				R.drawable("xuanren_weizhi5") };
		findViewById(R.id("showingTipPic")).setBackgroundResource(resid[pos]);
		recordIndex(pos);
		updateAttribute();
		// Clearing the flag makes click_next show the buy tip again for the newly chosen card.
		Tip_buy_player_car.initTipBuyPlayerClosed = false;
	}

	/**
	 * Every exit path goes through finish, so the countdown timer is always stopped here.
	 */
	public void finish() {
		Timer.stop();
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Clears the static references and sets formExit so the pending refresh runnable does not
		// post again.
		super.onDestroy();
		if (Instance != null)
			Instance = null;

		formExit = true;
		EveryDay_task.saveFormData();
		if (EveryDay_task.every_duty != null)
			EveryDay_task.every_duty = null;
		if (git1_Icon != null)
			git1_Icon = null;
		System.gc();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void addDate2ScrollView() {
	}

	// 处理启动参数, from 为 race 表示从比赛界面返回
	private void advanceHandler() {
		// Extras are read only if present; with from "race", "suggest" is parsed as a player
		// index.
		Bundle b = getIntent().getExtras();

		if (b != null) {
			String from = b.getString("from");

			if (from.equals("race")) {
				String suggest = b.getString("suggest");

				if (suggest != null) {
					int playerIdx = Integer.parseInt(suggest);
					recordIndex(playerIdx);
				}

				String type = b.getString("type");
				if (type.equals("challenge")) {

				}

			} else if (from.equals("challenge")) {

			} else if (from.equals("streng")) {

			}
		}
	}

	/**
	 * Loads textures and sounds off the main thread while the menu is shown.
	 */
	class PreloadRunner implements Runnable {
		public void run() {

			PreLoad_3d_Activity.preloadTextures();// load 图片异步
			PreLoad_3d_Activity.loadSound();

		}

	}

	/**
	 * On a selection change, the old player's voice is stopped using the previous mPlayerIndex
	 * before the index is replaced.
	 */
	private class CircularView extends CircularImageView {

		public CircularView(Context context, int[] PicId, float rate, int index) {

			super(context, PicId, rate, index);
		}

		@Override
		public void selecteChanged() {

			SoundPlayer.getSingleton().stopSound(SelectMapConfig.playerSounds[mPlayerIndex]);
			mPlayerIndex = selected();
			OnViewChange(mPlayerIndex);
		}
	}

	/**
	 * 职责：更新属性
	 */
	public void updateAttribute() {

		// Progress bars and level badges for every card are refreshed first.
		updateProcess();

		boolean has = Util.hasPlayer(mPlayerIndex);

		/** 升级按钮 和 血条 **/
		findViewById(R.id("unlock")).setVisibility(has ? View.INVISIBLE : View.VISIBLE);
		// The unlock panel and the upgrade bar are mutually exclusive, depending on ownership.
		findViewById(R.id("buy_bottom")).setVisibility(has ? View.VISIBLE : View.INVISIBLE);

		/** 动画 **/
		View light = findViewById(R.id("unlock_light"));
		// The light is hidden first; only a locked player gets the expanding animation.
		light.setVisibility(View.INVISIBLE);
		if (!has) {
			AnimationEffect.setLightExpendAni(light);
		} else {
			light.clearAnimation();
		}

		// Defaults for a locked player, so the remaining-levels index below is 1 - 0 = 1.
		int playerLevel = 0;
		int playerMaxLevel = 1;

		/** 是否满级 **/

		if (has) {
			Player curPlayer = Init.ALL_PLAYER.get(mPlayerIndex);
			playerLevel = PlayerInfo.getInstance().getPlayerLevel(mPlayerIndex);
			playerMaxLevel = curPlayer.getAcc_time().length - 1;

			boolean showBtn = false;

			if (playerLevel < playerMaxLevel) {
				showBtn = true;

				// The price of the next level is enhancePrice at the current level, drawn with the
				// bottom digits.
				int myGold = curPlayer.getEnhancePrice()[playerLevel];
				/** 升级金额 **/
				LinearLayout2 upgradeNumLayout = findViewById(R.id("upgrade_num"));
				Util.setImageNum(upgradeNumLayout, this, myGold, NumBottomID);

			}
			findViewById(R.id("upgrade")).setVisibility(showBtn ? View.VISIBLE : View.INVISIBLE);

			findViewById(R.id("fullLevel")).setVisibility(showBtn ? View.VISIBLE : View.INVISIBLE);

			int[] priceId = { R.drawable("xuanren_anniu_yijianmanji4"),
					R.drawable("xuanren_anniu_yijianmanji4"),
					R.drawable("xuanren_anniu_yijianmanji4"),
					R.drawable("xuanren_anniu_yijianmanji8"),
					R.drawable("xuanren_anniu_yijianmanji8") };
			if (showBtn) {
				// priceId follows the same per-player split as the charge points in
				// fullLevel_button.
				findViewById(R.id("fullLevel_btn")).setBackgroundResource(priceId[mPlayerIndex]);
			}

		} else {
			updatePrice(mPlayerIndex);
		}
		/** 还有X级等级 **/
		int[] resid = new int[] { R.drawable("xuanren_renwu_weiwancheng"),
				R.drawable("xuanren_renwu_1"), R.drawable("xuanren_renwu_2"),
				R.drawable("xuanren_renwu_3"), R.drawable("xuanren_renwu_4"),
				R.drawable("xuanren_renwu_5") };
		ImageView levelView = findViewById(R.id("upgrade_note_x"));
		// Indexed by levels remaining: max 5 at level 2 gives resid[3], and max level gives
		// resid[0]; the array has six entries, covering up to 5 levels left.
		levelView.setBackgroundResource(resid[playerMaxLevel - playerLevel]);

	}

	private void updateMoney() {
		LinearLayout2 goldLinerLayout2 = findViewById(R.id("buy_coin_num"));
		int myGold = PlayerInfo.getInstance().getMoney();
		Util.setImageNum(goldLinerLayout2, this, myGold, NumTopID);
	}

	private void updateZuan() {
		LinearLayout2 layout_zuan = findViewById(R.id("buy_diamond_num"));
		int myZuan = PlayerInfo.getInstance().getZuan();
		Util.setImageNum(layout_zuan, this, myZuan, NumTopID);
	}

	private void updateTili() {
		int myTili = PlayerInfo.getInstance().getNowTili();
		LinearLayout2 tiliLinerLayout2 = findViewById(R.id("buy_energy_num"));
		// With limited energy the counter reads current/100, built from a slash image plus the
		// digits 1, 0, 0; unlimited energy shows a single max image instead.
		if (PlayerInfo.getInstance().getIsMaxTili() == 0) {
			Util.setImageNum(tiliLinerLayout2, this, myTili, NumTopID);
			Util.addImageNum(tiliLinerLayout2, this, R.drawable("num_top_slash"), NumTopID[1],
					NumTopID[0], NumTopID[0]);
		} else {
			tiliLinerLayout2.removeAllViews();
			ImageView iv = new ImageView2(context);
			iv.setBackgroundResource(R.drawable("xuanren_renwu_max"));
			tiliLinerLayout2.addView(iv);
		}

	}

	/**
	 * 功能：更新血条
	 * 参数：none
	 * 返回值：none
	 */
	private void updateProcess() {
		// For each player the bars show the citie, acc and shield times at the current level; the
		// badge is 0 for locked, 6 at max level and level + 1 otherwise, e.g. level 2 below max
		// shows 3.
		int len = Init.ALL_PLAYER.size();
		for (int i = 0; i < len; i++) {
			Player curPlayer = Init.ALL_PLAYER.get(i);
			int curLevel = PlayerInfo.getInstance().getPlayerLevel(i);

			// These placeholder values are all overwritten below.
			int[] num = new int[] { 1, 1, 1 };
			num[0] = (int) curPlayer.getCitie_time()[curLevel];
			num[1] = (int) curPlayer.getAcc_time()[curLevel];
			num[2] = (int) curPlayer.getShield_time()[curLevel];
			playerPannel.setProgress(i, num);

			boolean lock = PlayerInfo.getInstance().player.contains(i) ? false : true;

			int maxLevel = curPlayer.getAcc_time().length - 1;
			if (lock) {
				curLevel = 0;
			} else {
				if (curLevel >= maxLevel) {
					curLevel = 6;
				} else {
					curLevel++;
				}
			}
			playerPannel.setLevel(i, curLevel);
		}

		playerPannel.updateProgress();
		playerPannel.updateLevel();
	}

	/**
	 * 职责：更新解锁价格
	 * PlayerId 玩家角色序号 (从0开始)
	 */
	private void updatePrice(int PlayerId) {
		// 金币 钞票 钻石
		View unlock_coin = findViewById(R.id("unlock_coin"));
		View unlock_money = findViewById(R.id("unlock_money"));
		View unlock_diamond = findViewById(R.id("unlock_diamond"));

		// All three price groups are hidden first, so only the one for this player's pay type
		// shows.
		unlock_coin.setVisibility(View.INVISIBLE);
		unlock_money.setVisibility(View.INVISIBLE);
		unlock_diamond.setVisibility(View.INVISIBLE);

		EveryDay_task.PropType Prop = getPayType(PlayerId);
		int cost = getPayNum(PlayerId);

		LinearLayout2 Num = null;

		if (Prop == EveryDay_task.PropType.coin) {
			unlock_coin.setVisibility(View.VISIBLE);
			Num = findViewById(R.id("unlock_coin_num"));
		} else if (Prop == EveryDay_task.PropType.diamond) {
			unlock_diamond.setVisibility(View.VISIBLE);
			Num = findViewById(R.id("unlock_diamond_num"));
		} else if (Prop == EveryDay_task.PropType.money) {
			unlock_money.setVisibility(View.VISIBLE);
			// The money price is converted by AppConfig.T.money and shown as a single price image
			// instead of digits; this path returns early, skipping the digit drawing.
			cost = AppConfig.T.money(cost);
			if (getDrawablesId(cost) != -1) {
				findViewById(R.id("unlock_money_price")).setBackgroundResource(
						getDrawablesId(cost));
			}
			findViewById(R.id("unlock__zhe8")).setVisibility(View.INVISIBLE);
			return;

		}

		if (Num != null)
			Util.setImageNum(Num, this, cost, NumBottomID);

	}

	/**
	 * Maps the prices 5, 8, 10 and 15 to their images; any other price returns -1, and the caller
	 * then leaves the background unchanged.
	 */
	public static int getDrawablesId(int price) {
		int[] ids = new int[] { R.drawable("xuanren_jiage_5"), R.drawable("xuanren_jiage_8"),
				R.drawable("xuanren_jiage_10"), R.drawable("xuanren_jiage_15") };
		int[] priceNum = new int[] { 5, 8, 10, 15 };
		for (int i = 0; i < priceNum.length; i++) {
			if (price == priceNum[i]) {
				return ids[i];
			}
		}
		return -1;
	}

	private void showPlayer(int pos) {
		playerPannel.click(pos);
	}

	/**
	 * Money-type players go through a payment charge; coin and diamond players pay on the spot by
	 * passing -cost to setPropNum, and a shortfall opens LackOfCoin with the missing amount.
	 */
	public static void unLockPlayer(final int id) {

		EveryDay_task.PropType Prop = getPayType(id);
		final int cost = getPayNum(id);

		if (Prop == EveryDay_task.PropType.money) {
			pay(cost, id);
		} else {
			int curNum = EveryDay_task.getPropNum(Prop);

			if (curNum >= cost) {
				EveryDay_task.setPropNum(Prop, -cost);
				unLockProcess(id);
			} else {
				new LackOfCoin(MainActivity.curActivity, Prop, cost - curNum).show();
			}
		}

	}

	/**
	 * Money-type players always count as enough, since they are paid by charge and not from a
	 * balance.
	 */
	public static boolean haveEnoughMoney_UnLock(int id) {
		boolean enough = true;

		EveryDay_task.PropType Prop = getPayType(id);
		if (Prop != EveryDay_task.PropType.money) {
			final int cost = getPayNum(id);
			int curNum = EveryDay_task.getPropNum(Prop);
			if (curNum < cost) {
				enough = false;
			}
		}

		return enough;
	}

	public static void unLockProcess(int id) {
		unLockProcess(id, true);
	}

	/**
	 * Accepts only ids 0 to 4. It adds the id to the owned set, makes it the active player,
	 * refreshes the open screen through Instance or the current activity, then saves.
	 */
	public static void unLockProcess(int id, boolean showDialog) {
		if (id >= 0 && id <= 4) {

			if (showDialog) {
				new BuySuccess(MainActivity.curActivity, BuySuccess.SuccessType.unlock).show();
			}
			PlayerInfo.getInstance().player.add(id);
			PlayerInfo.getInstance().PLAYER_ID = id;

			if (Instance != null) {
				Instance.updateAttribute();
			} else {
				if (MainActivity.getCurActivity() instanceof SelectPlayer) {
					((SelectPlayer) MainActivity.getCurActivity()).updateAttribute();
				}
			}

			Init.save(MainActivity.curActivity);
		}
	}

	/**
	 * Returns the display name for 0 to 4 and an empty string for any other id.
	 */
	public static String GetName(int id) {
		if (id >= 0 && id <= 4) {
			String[] name = new String[] { "大头赛车手", "大头飞行员", "大头魔术师", "大头宇航员", "大头超人", };
			return name[id];
		} else {
			return "";
		}
	}

	/**
	 * Both tables hold four entries indexed by id - 1, so they cover only ids 1 to 4: 1 costs
	 * 20000 coins, 3 costs 100 diamonds, and 2 and 4 are money types.
	 */
	public static EveryDay_task.PropType getPayType(int id) {
		EveryDay_task.PropType[] payTypes = new EveryDay_task.PropType[] { EveryDay_task.PropType.coin,
				EveryDay_task.PropType.money, EveryDay_task.PropType.diamond,
				EveryDay_task.PropType.money };
		return payTypes[id - 1];
	}

	/** 解锁所需数量 **/
	public static int getPayNum(int id) {
		// The money entries are charge-point ordinals; for money types updatePrice passes them
		// through AppConfig.T.money before display.
		int[] payNums = new int[] { 20000, AppConfig.CP.P8_5.ordinal(), 100, AppConfig.CP.P9_10.ordinal(), };
		return payNums[id - 1];
	}

	/**
	 * Status 1 is the success case; only then is the player unlocked, with the success dialog.
	 */
	private static void pay(final int money, final int playerId) {

		PaymentCb callBack = new PaymentCb() {
			public void PaymentResult(int status, String[] strKey) {
				// 充值成功
				if (1 == status) {
					unLockProcess(playerId);
				}
			}
		};
		PaymentJoy.getInstance(callBack).startCharge(MainActivity.getCurActivity(),
				new PaymentParam(money));
	}

}
