/*
 * Drives a car-selection screen. Its parts are a rotating card panel, unlock and upgrade buttons,
 * and coin, diamond and stamina counters. onCreate first resolves the starting car from the
 * launching intent, then builds the panel around it. After that it starts a self-reposting refresh
 * loop that redraws the counters and car attributes every second until onDestroy sets formExit.
 * Each selection change flows from the panel's selecteChanged into OnViewChange, which records the
 * index and refreshes the attribute views. The static unlock helpers let other screens unlock
 * cars, paying with coins or diamonds or through the payment SDK, and a one-shot static callback
 * fires after a successful unlock.
 */
package com.belletra.jsbc.view2d.selectcar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.joymeng.PaymentSdkV2.PaymentCb;
import com.joymeng.PaymentSdkV2.PaymentJoy;
import com.joymeng.PaymentSdkV2.PaymentParam;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.gui.customview.ImageView2;
import com.belletra.gui.customview.LinearLayout2;
import com.belletra.jsbc.config.AppConfig;
import com.belletra.jsbc.config.Console;
import com.belletra.jsbc.main.BaseActivity;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.play.effect.AnimationEffect;
import com.belletra.jsbc.view2d.dialog.BuyCoinDiamond;
import com.belletra.jsbc.view2d.dialog.BuyManual;
import com.belletra.jsbc.view2d.dialog.BuySuccess;
import com.belletra.jsbc.view2d.dialog.EveryDay_task;
import com.belletra.jsbc.view2d.dialog.LackOfCoin;
import com.belletra.jsbc.view2d.dialog.LackOfCoin_unlock;
import com.belletra.jsbc.view2d.dialog.Time_limited_buying_independent;
import com.belletra.jsbc.view2d.dialog.TipInfo;
import com.belletra.jsbc.view2d.dialog.Tip_buy_player_car;
import com.belletra.jsbc.view2d.init2d.Car;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectmap.SelectMap;
import com.belletra.jsbc.view2d.util.CircularImageView;
import com.belletra.jsbc.view2d.util.R;
import com.belletra.jsbc.view2d.util.Timer;
import com.belletra.jsbc.view2d.util.Util;

public class SelectCar extends BaseActivity implements View.OnClickListener {
	/**
	 * Live screen, or null once destroyed; unLockProcess uses it to refresh attributes from static
	 * code.
	 */
	public static SelectCar Instance;
	/**
	 * Set false in onCreate and true in onDestroy; while false, update() keeps rescheduling
	 * itself.
	 */
	public static boolean formExit = true;
	private Activity mActivity;
	private boolean mFromChallengeRace = false;// 条件变量：是否从竞赛那边到的选车界面。
	private boolean mIsFromChallengeEntry;
	Context context;
	CircularImageView carPannel;
	private int mCarIndex;
	/**
	 * Set just before the tip callback switches to the owned car, so OnViewChange can consume it
	 * once without resetting the tip-closed flag.
	 */
	private boolean autoSwitchToHave = false;
	private boolean firstShow = true;
	public static int convertdipTopx(Context context, int dipvalue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Rounds half away from zero, so 3 dip at density 1.5 gives 4.5 + 0.5 = 5 and -3 dip gives
		// -5.
		return (int) ((dipvalue >= 0 ? 1 : -1) * 0.5f + dipvalue * scale);
	}

	public void back(View view) {
		SoundPlayer.getSingleton().playSound(R.raw("btn_voice"));
		Intent intent  = new Intent(this,SelectPlayer.class );
		startActivity(intent);
		// Tells the next screen not to pause background music during the transition.
		Init.DontPauseBGMusic = true ;
		SelectCar.this.finish();
	}

	public void click_next(View view) {
		SoundPlayer.getSingleton().playSound(R.raw("btn_voice"));
		// Ownership is checked on the panel's current card, not on mCarIndex.
		boolean has = Util.hasCar(carPannel.selected());
		// An unowned car opens a buy dialog unless the player already closed that tip; with the
		// tip closed, an unowned car still proceeds to map selection.
		if (!has && !Tip_buy_player_car.initTipBuyCarClosed ) {
			TipInfo.CallBack call = new TipInfo.CallBack() {

				@Override
				public void call() {
					autoSwitchToHave = true;
					// CAR_ID only ever holds an owned car (see recordIndex), so this jumps back to
					// the last owned selection.
					showCar(PlayerInfo.getInstance().CAR_ID);
				}
			};
			// Picks the dialog by affordability; cars sold for real money always count as
			// affordable.
			if (!haveEnoughMoney_UnLock(mCarIndex)) {
				new LackOfCoin_unlock(SelectCar.this,
						Tip_buy_player_car.TipMode.Car, mCarIndex, call).show();
			} else {
				new Tip_buy_player_car(SelectCar.this,
						Tip_buy_player_car.TipMode.Car, mCarIndex, call).show();
			}
		} else{
		Intent intent = new Intent(SelectCar.this, SelectMap.class);
		startActivity(intent);
		Init.DontPauseBGMusic = true ;
		SelectCar.this.finish();
		SoundPlayer.getSingleton().stopSound(R.raw("selectcar")); }
	}

	private void click_LR(int direction) {
		carPannel.click_LR(direction);
	}

	public void clickLeft(View view) {
		click_LR(-1);
	}

	public void clickRight(View view) {
		click_LR(1);
	}

	/**
	 * Ignored while a payment flow is already on screen, so repeated taps cannot start a second
	 * charge.
	 */
	public void unlock_button(View view) {
		if (Console.isShowingPay)
			return;
		SoundPlayer.getSingleton().playSound(R.raw("btn_voice"));
		unLockCar(mCarIndex);
	}

	public void fullLevel_button(final View targetView) {
		// Captures the index at click time, so the payment callback upgrades this car even if the
		// selection changes before the result arrives.
		final int mCarIndex = this.mCarIndex;
		SoundPlayer.getSingleton().playSound(R.raw("btn_voice"));

		int cp1 = AppConfig.CP.P13_4.ordinal();
		int cp2 = AppConfig.CP.P12_8.ordinal();
		// Indexed by car: cars 0 to 3 use the first price point and cars 4 to 6 use the second,
		// matching the button images chosen in updateAttribute.
		int[] money = {
				cp1,
				cp1, cp1, cp1,
				cp2, cp2, cp2 	};
		PaymentCb callBack = new PaymentCb() {
			@Override
			public void PaymentResult(int arg0, String[] arg1) {
				// Only result code 1 is treated as success; every other code leaves the car
				// unchanged.
				if (1 == arg0) {
					targetView.setEnabled(false);
					new BuySuccess(MainActivity.curActivity,BuySuccess.SuccessType.upgrade).show();
					Car curCar = Init.ALL_CAR.get(mCarIndex);
					PlayerInfo.Info info = PlayerInfo.getInstance();
					// The last index of the acceleration table is the top level, so this jumps
					// straight to maximum.
					info.setCarLevel(mCarIndex, curCar.getAcceleration().length - 1, true);
					Init.save(getApplicationContext());
					updateAttribute();
				}
			}
		};
		PaymentJoy.getInstance(callBack).startCharge(MainActivity.getCurActivity(), new PaymentParam(money[mCarIndex]));
	}
	public void under_level_botton(View view){
		// Nothing is bought once the car is already at its top level, but the views are still
		// refreshed below.
		if (PlayerInfo.getInstance().getCarLevel(mCarIndex) < Init.ALL_CAR
				.get(mCarIndex).getAcceleration().length - 1) {
			Log.e("HFF_U",PlayerInfo.getInstance().getCarLevel(mCarIndex) + "_"+ mCarIndex);
			// Despite the name, this holds the current level, which also indexes the price of the
			// next step; for example, level 2 with a price of 5000 and a balance of 8000 leaves
			// 3000 and sets level 3.
			int maxLevel = PlayerInfo.getInstance().getCarLevel(mCarIndex);
			int curCoins = PlayerInfo.getInstance().getMoney();
			int needCoins = Init.ALL_CAR.get(mCarIndex).getEnhancePrice()[maxLevel];
			if (curCoins >= needCoins) {
				PlayerInfo.getInstance().setMoney(curCoins - needCoins);
				PlayerInfo.getInstance().setCarLevel(mCarIndex, maxLevel + 1, true);
				Init.save(this);
				SoundPlayer.getSingleton().playSound(R.raw("upgrade_che"));
				new BuySuccess(MainActivity.curActivity,BuySuccess.SuccessType.upgrade).show();
			} else {
				// The shortfall, not the full price, is passed to the dialog.
				new LackOfCoin(MainActivity.curActivity, EveryDay_task.PropType.coin, needCoins- curCoins).show();
			}
		}
		OnViewChange(mCarIndex);
	}
	public void buyCoins(View view){
		SoundPlayer.getSingleton().playSound(R.raw("btn_voice"));
		new BuyCoinDiamond(MainActivity.curActivity).show();
	}
	public void buyEnergy(View view){
		// A flag of 1 means stamina is already unlimited, so a toast replaces the purchase dialog.
		if (PlayerInfo.getInstance().getIsMaxTili() !=1){
			SoundPlayer.getSingleton().playSound(R.raw("btn_voice"));
			new BuyManual(this).show();
		}else{
			Toast.makeText(MainActivity.curActivity, "已经拥有无限体力，无需购买！", Toast.LENGTH_SHORT).show();
		}
	}
	public void EveryDay_task(View view){
		SoundPlayer.getSingleton().playSound(R.raw("btn_voice"));
		View note = findViewById(R.id("duty_note"));
		EveryDay_task.setEveryDayduty_note(note);
		EveryDay_task.Instance(this).show();
	}
	public void gift_Right(View view) {
		SoundPlayer.getSingleton().playSound(R.raw("btn_voice"));
		// The right gift chains two hide callbacks: one hides its countdown button, then the
		// shared showing_time view.
		TipInfo.CallBack call0 = SelectPlayer
				.CallBackInvisible(findViewById(R.id("showing_time")));
		TipInfo.CallBack call = SelectPlayer
				.CallBackInvisible(findViewById(R.id("timming_gift_Right")),
						call0);
		new Time_limited_buying_independent(context, 1, call).show();
	}
	public void gift_Left(View view) {
		SoundPlayer.getSingleton().playSound(R.raw("btn_voice"));
		TipInfo.CallBack call = SelectPlayer
				.CallBackInvisible(findViewById(R.id("timming_gift_Left")));
		new Time_limited_buying_independent(context, 3, call).show();
	}

	@Override
	public void onBackPressed() {
		back(null);
	}

	@Override
	public void onClick(View v) {
		// Each clickable card carries its car index as an Integer tag.
		int pos = (Integer) v.getTag();
		showCar(pos);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout("select_player"));
		context = this;
		Instance = this;
		formExit = false;
		mActivity = this;
		if( !SoundPlayer.getSingleton().hasSound(R.raw("selectcar"))){
			SoundPlayer.getSingleton().addSound(R.raw("selectcar")); 
			SoundPlayer.getSingleton().addSound(R.raw("dudu"));
			SoundPlayer.getSingleton().addSound(R.raw("upgrade_che"));
			}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Must run before the panel is built, because it sets mCarIndex, which initShowingId
		// passes as the panel's first card.
		advanceHandler();
		Init.ReadCar(getApplicationContext());
		int[] PicId = {
				R.drawable("xuanren_kapai_jiakechong"),
				R.drawable("xuanren_kapai_lieyanzhanche"),
				R.drawable("xuanren_kapai_bailongma"),
				R.drawable("xuanren_kapai_shuguangzhanshen"),
				R.drawable("xuanren_kapai_daofengmeiying"),
				R.drawable("xuanren_kapai_yinsuzhanshen"),
				R.drawable("xuanren_kapai_tianmaliuxing"), };
		// The seven card images follow car indices 0 to 6.
		carPannel = new CircularView(this, PicId, 0.75f, initShowingId());
		((RelativeLayout) findViewById(R.id("playerPannel")))
				.addView(carPannel);
		OnViewChange(initShowingId());
		update();
		View note = findViewById(R.id("duty_note"));
		EveryDay_task.setEveryDayduty_note(note);
		EveryDay_task.checkConditionAll();
		// Gift ids 1 and 3 match the ids passed by gift_Right and gift_Left.
		SelectPlayer.initGitShowing(this, 1, R.id("timming_gift_Right"),
				R.id("gift_btn"), R.drawable("xuanren_tuhaolibao"));
		SelectPlayer.initGitShowing(this, 3, R.id("timming_gift_Left"),
				R.id("gift_btn_Left"), R.drawable("xuanren_jisulibao"));
		// The spinning ring and countdown run only while purchase state slot 1, the right gift, is
		// not 1; otherwise the timer view is hidden.
		if (Time_limited_buying_independent.getPurchaseState()[1] != 1) {
			AnimationEffect.setRotateAni(
					findViewById(R.id("newplayer_gift_quan")), 0, 360 * 100,
					300000, 1, -1, true);
			Timer.start(Timer.getTimeView(this));
		} else {
			findViewById(R.id("showing_time")).setVisibility(View.INVISIBLE);
		}
		View left = findViewById(R.id("left"));
		View right = findViewById(R.id("right"));
		AnimationEffect.setTransAni(left, 0, -30, 0, 0, 1000);
		AnimationEffect.setTransAni(right, 0, 30, 0, 0, 1000);
		AnimationEffect.setBreathAni(note, 0.8f, 1.05f);
		AnimationEffect.setBreathAni(findViewById(R.id("fullLevel_btn")), 0.93f , 1.0f);
		// A fresh screen always re-enables the buy-car tip.
		Tip_buy_player_car.initTipBuyCarClosed = false ;
	}

	private int initShowingId() {
		return mCarIndex;
	}

	private Handler mAniHandler = new Handler();

	public void update() {
		// The first pass runs after 10 ms so the counters fill almost at once; later passes run
		// every 1000 ms until formExit is set.
		mAniHandler.postDelayed(new Runnable() {
			public void run() {
				updateTili();
				updateZuan();
				updateMoney();
				updateAttribute();
				if (!formExit) {
					update();
				}
				firstShow = false ;
			}
		}, firstShow ? 10 : 1000);
	}
	boolean playSound = true ;
	private void playSound(){
		// Plays the teaser sounds only when an unowned car is shown, then mutes them for 10
		// seconds so quick scrolling does not replay them.
		if( playSound&& !Util.hasCar(mCarIndex)){
			playSound = false ;
			SoundPlayer.getSingleton().playSound(R.raw("selectcar")); 
			SoundPlayer.getSingleton().playSound(R.raw("dudu"));
			mAniHandler.postDelayed(new Runnable() {
				public void run() {
					playSound = true ;
				}
			}, 10000);
		}
	}

	public void OnViewChange(int carIndex) {
		playSound();
		// One position image per car index 0 to 6.
		int[] resid = {
				R.drawable("xuanren_weizhi6"),
				R.drawable("xuanren_weizhi7"),
				R.drawable("xuanren_weizhi8"),
				R.drawable("xuanren_weizhi9"),
				R.drawable("xuanren_weizhi10"),
				R.drawable("xuanren_weizhi11"),
				R.drawable("xuanren_weizhi12"), };
		findViewById(R.id("showingTipPic"))
				.setBackgroundResource(resid[carIndex]);
		recordIndex(carIndex);
		updateAttribute();
		// A manual selection re-arms the buy tip, while a switch triggered by the tip callback
		// just clears the flag.
		if( !autoSwitchToHave )
			Tip_buy_player_car.initTipBuyCarClosed = false ;
		else
			autoSwitchToHave = false ;
	}

	public void onLuckDrawPressed(View view) {
	}


	@Override
	public void finish() {
		// back and click_next both finish through here, so the countdown timer stops on either
		// exit.
		Timer.stop();
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (Instance != null) {
			Instance = null;
		}
		// Stops the refresh loop started by update().
		formExit = true;
		EveryDay_task.saveFormData();
		if( EveryDay_task.every_duty != null )EveryDay_task.every_duty = null ;
		System.gc();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private long pkid;

	/**
	 * 对从其他activity过来的信息进行处理。
	 */
	private void advanceHandler() {
		mFromChallengeRace = false;
		// Defaults to the player's current car; a race entry with a suggest extra can then
		// override it.
		mCarIndex = PlayerInfo.getInstance().CAR_ID;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String from = bundle.getString("from");
			if (from.equals("race")) {
				// 从竞赛那边跳转来
				String suggest = bundle.getString("suggest");
				if (suggest != null) {
					// The suggest extra carries the car index as a decimal string.
					int carIdx = Integer.parseInt(suggest);
					recordIndex(carIdx);
				}
				if (bundle.getString("type").equals("challenge")) {
					// 从竞赛那边到的选车界面。
					mFromChallengeRace = true;
				}
			} else if (from.equals("challenge")) {
				// 从挑战进入购买车
				mIsFromChallengeEntry = true;
				// Only the challenge entry carries a pkid.
				pkid = bundle.getLong("pkid");
			} else if (from.equals("streng")) {
				mFromChallengeRace = bundle.getBoolean("fromChallengeRace",
						false);
			}
		}
	}

	/**
	 * The screen index always follows the selection, but the player's saved CAR_ID changes only
	 * for owned cars.
	 */
	private void recordIndex(int carIndex) {
		mCarIndex = carIndex;
		if (Util.hasCar(mCarIndex)) {
			PlayerInfo.getInstance().CAR_ID = mCarIndex;
		}
	}

	/**
	 * Pushes speed, acceleration and control values for the current level of every car into the
	 * panel, then sets a badge level for each card.
	 */
	private void updateProcess() {
		int len = Init.ALL_CAR.size();
		for (int i = 0; i < len; i++) {
			Car curCar = Init.ALL_CAR.get(i);
			int curLevel = PlayerInfo.getInstance().getCarLevel(i);
			// Stat values are cast from the car tables to int before display.
			int[] num = {1,1,1};
			num[0] = (int) curCar.getMax_speed()[curLevel];
			num[1] = (int) curCar.getAcceleration()[curLevel];
			num[2] = (int) curCar.getControl()[curLevel];
			
			carPannel.setProgress(i, num);
			
			boolean lock = false;
			if (PlayerInfo.getInstance().car.contains(i)) {
				// have
				lock = false;
			} else {
				// not owned
				lock = true;
			}
			// Badge value: 0 for a locked car, 6 at top level, otherwise the level plus one; for
			// example, level 2 of a car whose top level is 5 shows 3.
			int maxLevel = curCar.getAcceleration().length - 1;
			if (lock) {
				curLevel = 0;
			} else if (curLevel >= maxLevel) {
				curLevel = 6;
			} else {
				curLevel++;
			}
			carPannel.setLevel(i, curLevel);
		}
		carPannel.updateProgress();
		carPannel.updateLevel();
	}

	/**
	 * Rebuilds all per-car controls for mCarIndex. Runs every second from update() and after every
	 * selection, purchase or upgrade.
	 */
	public void updateAttribute() {
		updateProcess();
		boolean has = Util.hasCar(mCarIndex);
		findViewById(R.id("unlock")).setVisibility(
				has ? View.INVISIBLE : View.VISIBLE);
		findViewById(R.id("buy_bottom")).setVisibility(
				has ? View.VISIBLE : View.INVISIBLE);
		View light = findViewById(R.id("unlock_light"));
		light.setVisibility(View.INVISIBLE);
		if (!has) {
			AnimationEffect.setLightExpendAni(light, 1.1f, 1.3f, 1.0f, 1.2f);
		}else{
			light.clearAnimation();
		}
		// Defaults for an unowned car make the task badge below read entry 1 - 0 = 1.
		int carLevel = 0;
		int carMaxLevel = 1;

		if (has) {
			Car curCar = Init.ALL_CAR.get(mCarIndex);
			carLevel = PlayerInfo.getInstance().getCarLevel(mCarIndex);
			carMaxLevel = curCar.getAcceleration().length - 1;
			boolean showBtn = false;
			// Upgrade and full-level buttons appear only below the top level, with the next step's
			// coin price shown.
			if (carLevel < carMaxLevel) {
				showBtn = true;
				int myGold = curCar.getEnhancePrice()[carLevel];
				LinearLayout2 upgradeNumLayout = findViewById(R.id("upgrade_num"));
				Util.setImageNum(upgradeNumLayout, this, myGold,SelectPlayer.NumBottomID);
			}
			findViewById(R.id("upgrade")).setVisibility(
					showBtn ? View.VISIBLE : View.INVISIBLE);
			findViewById(R.id("fullLevel")).setVisibility(
					showBtn ? View.VISIBLE : View.INVISIBLE);
			int[] priceId = { 
					R.drawable("xuanren_anniu_yijianmanji4"),
					R.drawable("xuanren_anniu_yijianmanji4"),
					R.drawable("xuanren_anniu_yijianmanji4"),
					R.drawable("xuanren_anniu_yijianmanji4"),
					R.drawable("xuanren_anniu_yijianmanji8"),
					R.drawable("xuanren_anniu_yijianmanji8"),
					R.drawable("xuanren_anniu_yijianmanji8"), };
			if( showBtn ){
				findViewById(R.id("fullLevel_btn")).
				setBackgroundResource(priceId[mCarIndex]);}
		} else {
			updatePrice(mCarIndex);
		}
		int[] resid = {
				R.drawable("xuanren_renwu_weiwancheng"),
				R.drawable("xuanren_renwu_1"),
				R.drawable("xuanren_renwu_2"),
				R.drawable("xuanren_renwu_3"),
				R.drawable("xuanren_renwu_4"),
				R.drawable("xuanren_renwu_5")
		};
		ImageView levelView = findViewById(R.id("upgrade_note_x"));
		// Indexed by levels remaining, so a car at top level shows entry 0; six entries cover up
		// to five remaining levels.
		levelView.setBackgroundResource(resid[carMaxLevel - carLevel]);
	}
	private void updateMoney(){
		LinearLayout2 goldLinerLayout2 = findViewById(R.id("buy_coin_num"));
		int myGold = PlayerInfo.getInstance().getMoney();
		Util.setImageNum(goldLinerLayout2, this, myGold,SelectPlayer.NumTopID);
	}
	private void updateZuan(){
		LinearLayout2 layout_zuan = findViewById(R.id("buy_diamond_num"));
		int myZuan = PlayerInfo.getInstance().getZuan();
		Util.setImageNum(layout_zuan, this, myZuan,SelectPlayer.NumTopID);
	}
	private void updateTili(){
		LinearLayout2 tiliLinerLayout2 = findViewById(R.id("buy_energy_num"));
		int myTili = PlayerInfo.getInstance().getNowTili();
		if (PlayerInfo.getInstance().getIsMaxTili() == 0) {
			Util.setImageNum(tiliLinerLayout2, this, myTili,SelectPlayer.NumTopID);
			// With limited stamina, the count is drawn and followed by a slash image; otherwise a
			// single max image replaces the digits.
			Util.addImageNum(tiliLinerLayout2, this,
					R.drawable("num_top_slash"),
					 SelectPlayer.NumTopID[1],SelectPlayer.NumTopID[0], SelectPlayer.NumTopID[0]);
		} else {
			tiliLinerLayout2.removeAllViews();
			ImageView iv = new ImageView2(context);
			iv.setBackgroundResource(R.drawable("xuanren_renwu_max"));
			tiliLinerLayout2.addView(iv);
		}
	}
	/**
	 * Shows exactly one of the three price panels, chosen by the car's payment type.
	 */
	private void updatePrice(int carId) {
		View unlock_coin = findViewById(R.id("unlock_coin"));
		View unlock_money = findViewById(R.id("unlock_money"));
		View unlock_diamond = findViewById(R.id("unlock_diamond"));
		unlock_coin.setVisibility(View.INVISIBLE);
		unlock_money.setVisibility(View.INVISIBLE);
		unlock_diamond.setVisibility(View.INVISIBLE);
		EveryDay_task.PropType Prop = getPayType(carId);
		int cost = getPayNum(carId);
		LinearLayout2 Num = null;
		if (Prop == EveryDay_task.PropType.coin) {
			unlock_coin.setVisibility(View.VISIBLE);
			Num = findViewById(R.id("unlock_coin_num"));
		} else if (Prop == EveryDay_task.PropType.diamond) {
			unlock_diamond.setVisibility(View.VISIBLE);
			Num = findViewById(R.id("unlock_diamond_num"));
		} else if (Prop == EveryDay_task.PropType.money) {
			unlock_money.setVisibility(View.VISIBLE);
			// Real-money prices are shown as an image looked up from the price; -1 means none was
			// found, and the old background stays.
			int resId = SelectPlayer.getDrawablesId(AppConfig.T.money(cost));
			if(resId != -1){
				(findViewById(R.id("unlock_money_price")))
					.setBackgroundResource(resId);
			}
			// The extra overlay is shown only for car 5.
			findViewById(R.id("unlock__zhe8")).setVisibility(
					(carId == 5) ? View.VISIBLE : View.INVISIBLE);
			// Returns early because a real-money price has no digit layout to fill.
			return ;
		}
		if (Num != null) {
			Util.setImageNum(Num, this, cost,SelectPlayer.NumBottomID);
		}
	}

	private void showCar(int i) {
		carPannel.click(i);
	}

	private class CircularView extends CircularImageView {

		public CircularView(Context context, int[] PicId, float rate,
				int showingId) {
			super(context, PicId, rate, showingId);
		}

		@Override
		public void selecteChanged() {
			// Keeps mCarIndex in step with the panel before the views are refreshed.
			mCarIndex = selected();
			OnViewChange(mCarIndex);
		}

	};
	/**
	 * One-shot hook run after the next successful unlock, then cleared.
	 */
	private static TipInfo.CallBack callback;

	public static void unLockCar(int id, TipInfo.CallBack callback) {
		setCallBack(callback);
		unLockCar(id);
	}

	/**
	 * Routes by payment type: real money goes to the payment SDK, and coins or diamonds are spent
	 * here when the balance covers the cost.
	 */
	public static void unLockCar(int id) {
		EveryDay_task.PropType Prop = getPayType(id);
		int cost = getPayNum(id);
		if (Prop == EveryDay_task.PropType.money) {
			pay(cost, id);
		} else {
			int curNum = EveryDay_task.getPropNum(Prop);
			if (curNum >= cost) {
				// A negative amount is passed to take the cost off the balance.
				EveryDay_task.setPropNum(Prop, -cost);
				unLockProcess(id);
			} else {
				// Passes the shortfall; for example, a 40000-coin car with 25000 coins reports
				// 15000.
				new LackOfCoin(MainActivity.curActivity, Prop, cost - curNum)
						.show();
			}
		}
	}

	/**
	 * Reports true for real-money cars because their cost is settled by the payment flow, not by a
	 * balance.
	 */
	public static boolean haveEnoughMoney_UnLock(int id){
		boolean enough = true ;
		EveryDay_task.PropType Prop = getPayType(id);
		if (Prop != EveryDay_task.PropType.money) {
			int cost = getPayNum(id);
			int curNum = EveryDay_task.getPropNum(Prop);
			if(curNum < cost)
				enough = false ;
		}
		return enough ;
	}
	public static void unLockProcess(int id) {
		unLockProcess(id, true);
	}

	public static void unLockProcess(int id, boolean showDialog) {
		// Ids outside 0 to 6 are ignored without changing anything.
		if (id < 0 || id > 6)
			return;
		if( showDialog )
			new BuySuccess(MainActivity.curActivity,
					BuySuccess.SuccessType.unlock).show();
		PlayerInfo.getInstance().car.add(id);
		// The unlocked car also becomes the player's current car.
		PlayerInfo.getInstance().CAR_ID = id;
		// update view attribute
		if (Instance != null)
			Instance.updateAttribute();
		else
			if (MainActivity.getCurActivity() instanceof SelectCar)
			((SelectCar) MainActivity.getCurActivity()).updateAttribute();
		if (callback != null) {
			callback.call();
			callback = null;
		}
		// Saves after the callback so any changes it makes are stored too.
		Init.save(MainActivity.curActivity);
	}

	public static String GetName(int id) {
		if (id < 0 || id > 6)
			return "";
		String[] names = { "甲壳虫", "烈焰战车", "白龙马", "曙光战神", "刀锋魅影",
				"音速战神", "天马流行" };
		return names[id];
	}

	public static EveryDay_task.PropType getPayType(int id) {
		EveryDay_task.PropType[] payTypes = { EveryDay_task.PropType.coin, EveryDay_task.PropType.diamond,
				EveryDay_task.PropType.money, EveryDay_task.PropType.coin, EveryDay_task.PropType.money,
				EveryDay_task.PropType.diamond };
		// Entry id - 1 is read, so car 1 uses the first entry (coin) and car 6 the last.
		return payTypes[id - 1];
	}

	public static int getPayNum(int id) {
		int[] payNums = {
				40000, // 金币
				90,// 钻石
				AppConfig.CP.P7_8.ordinal(),
				200000, // 金币
				AppConfig.CP.P6_10.ordinal(), 300, };
		// Uses the same id - 1 mapping as getPayType; for example, car 1 costs 40000 coins and car
		// 4 costs 200000.
		return payNums[id - 1];
	}

	private static void pay(int money, final int carId) {
		PaymentCb callBack = new PaymentCb() {
			@Override
			public void PaymentResult(int arg0, String[] arg1) {
				// Only result code 1 unlocks the car; other results leave it locked.
				if (1 == arg0) {
					unLockProcess(carId);
				}
			}
		};
		PaymentJoy.getInstance(callBack).startCharge(MainActivity.getCurActivity(), new PaymentParam(money));
	}

	public static void setCallBack(TipInfo.CallBack callback) {
		SelectCar.callback = callback;
	}

}
