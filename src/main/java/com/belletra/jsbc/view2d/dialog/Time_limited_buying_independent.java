/*
 * Shows one of five limited-time purchase offers, tracks which have been bought, and grants the
 * rewards once the payment SDK reports success. The constructor picks the offer index, sets its
 * background, wires the back and buy buttons, and starts a once-per-second countdown that runs
 * until the static formExit flag is set by a back press. Buying goes through pay(), whose
 * PaymentCb marks the offer bought, persists the flags under IDKey, adds items, characters or
 * cars, and saves player data. The purchase flags are loaded lazily from LocalDB and drive
 * getRecommend, which rotates through the unbought offers for Recommend.
 */
package com.belletra.jsbc.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.joymeng.PaymentSdkV2.PaymentCb;
import com.joymeng.PaymentSdkV2.PaymentJoy;
import com.joymeng.PaymentSdkV2.PaymentParam;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.gui.customview.TextView2;
import com.belletra.jsbc.config.AppConfig.CP;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.util.Handler2D;
import com.belletra.jsbc.util.Handler3D;
import com.belletra.jsbc.view2d.dialog.EveryDay_task.PropType;
import com.belletra.jsbc.view2d.game.FinishNormal;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectcar.SelectCar;
import com.belletra.jsbc.view2d.selectcar.SelectPlayer;
import com.belletra.jsbc.view2d.util.LocalDB;
import com.belletra.jsbc.view2d.util.R;
import com.belletra.jsbc.view2d.util.Tools;

import java.util.Date;

//限时购买独立
public class Time_limited_buying_independent extends Dialog {
	/**
	 * Key under which the five purchase flags are stored in LocalDB as one string.
	 */
	private static final String IDKey = "002_Time_limited_buying";

	/**退出标识*/
	public static boolean formExit = true;
	public static boolean levelFinishShowing = false;

	public View layout;
	PaymentCb callBack = null;
	Context context;
	/** 0->新手礼包 1->限时20 2->限时15 3->限时10 4->限时8 */
	private int formType = 0;
	/**
	 * Countdown origin in epoch seconds, shared by all instances; zero means not yet recorded, and
	 * showTime moves it forward in whole COUNTDOWN steps.
	 */
	public static long startTime = 0;
	/**
	 * Length of one countdown cycle in seconds (600).
	 */
	private final int COUNTDOWN = 10 * 60;
	private Handler handler = new Handler();
	TipInfo.CallBack callBack2;

	/**
	 * One flag per offer index, 1 for bought and 0 otherwise; index order matches formType.
	 */
	private static int[] beenPurchased = new int[5];
	/** 只加载一次 */
	private static boolean loadData = false;
	/**
	 * Rotating start position into the recommendation map, advanced once per getRecommend call.
	 */
	private static int recId = 0;

	public Time_limited_buying_independent(final Context context, int formType,
			TipInfo.CallBack callBack) {
		super(context, R.style("popup"));
		this.context = context;

		this.callBack2 = callBack;
		formExit = false;

		setCanceledOnTouchOutside(false);
		setContentView(R.layout("time_limited_buying_independent"));
		layout = getWindow().getDecorView();

		// 超出范围则使用新手礼包
		if (formType < 0 || formType > 4) {
			formType = 0;
		}

		this.formType = formType;

		// bgid and mPayCode in initOnClick are parallel to formType, so a new offer needs an entry
		// in both and in beenPurchased.
		int[] bgid = new int[] { R.drawable("xinshoulibao"),
				R.drawable("xianshi20"), R.drawable("xianshi15"),
				R.drawable("xianshi10"), R.drawable("xianshi8") };
		layout.findViewById(R.id("formBackground"))
				.setBackgroundResource(bgid[formType]);

		initOnClick();

		// Scheduling first and then calling showTime fills the label immediately; the posted
		// runnable redraws it a second later and keeps rescheduling itself.
		this.updateCountDown();
		showTime();
	}
    /**返回事件*/
	@Override
	public void onBackPressed() {
		// super.onBackPressed() cancels the dialog because it stays cancelable; setting formExit
		// afterwards stops the countdown runnable at its next tick.
		super.onBackPressed();
		formExit = true;

		// The 3D game is resumed only when the level has not finished and no pause dialog is open,
		// so closing the offer does not restart play behind those screens.
		if (!FinishNormal.gameStateFinish&&!MyDialogGamePause.IsShowing) {
			Handler3D.resumeGame();
		}
	}
    /**初始化点击事件*/
	private void initOnClick() {
		// The payment callback must exist before pay() can pass it to the SDK.
		initCallBack();
		final View back = layout.findViewById(R.id("back")); // 返回按钮

		final View btn1 = layout.findViewById(R.id("btn"));

		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.getSingleton().playSound(R.raw("btn_voice"));

				if (v.equals(back)) {
					Time_limited_buying_independent.this.onBackPressed();
				}

				if (v.equals(btn1)) {
					// Pay code chosen by formType, e.g. formType 2 charges CP.P2_15.ordinal().
					int[] mPayCode = new int[] { CP.P5_1.ordinal(),
							CP.P1_20.ordinal(), CP.P2_15.ordinal(),
							CP.P3_10.ordinal(), CP.P4_8.ordinal() };
					pay(mPayCode[formType]);
				}
			}
		};

		back.setOnClickListener(listener);
		btn1.setOnClickListener(listener);
	}

	private void pay(int id) {
		PaymentJoy.getInstance(callBack).startCharge(MainActivity.getCurActivity(),
				new PaymentParam(id));
	}
    /**初始化回调*/
	private void initCallBack() {
		callBack = new PaymentCb() {
			@Override
			public void PaymentResult(int result, String[] paramArray) {
				// Only result 1 is handled; any other result leaves the dialog open with no
				// changes.
				if (1 == result) {
					// 成功领取
					TipInfo.CallBack callback = new TipInfo.CallBack() {
						@Override public void call() {
							Time_limited_buying_independent.this.onBackPressed();
						}
					};

					// Closing the success dialog runs onBackPressed here, which also closes this
					// offer and stops its countdown.
					new BuySuccess(context, callback).show();

					// Marks and immediately persists the purchase before any rewards are granted.
					Time_limited_buying_independent.setPurchaseState(formType, true);

					if(callBack2!=null){
					    callBack2.call();
					}

					// The select-player gift icon changes only once offer 0 is marked bought.
					if(SelectPlayer.git1_Icon!=null)
						if(beenPurchased[0]==1){
							SelectPlayer.git1_Icon.setBackgroundResource(R.drawable("jiesuan_xianshiqianggou"));
						}
					// Offer 4 keeps its buy button active so it can be bought again; the other
					// offers show the obtained image and stop taking clicks.
					if (formType!=4) {
						View curBtn=layout.findViewById(R.id("btn"));
						curBtn.setBackgroundResource(R.drawable("qsqg_yihuode"));
						curBtn.setClickable(false);
					}

					// Rewards are chosen by the pay code returned as the first result parameter,
					// compared as the decimal string of the ordinal passed to PaymentParam.
					if(paramArray[0].equals(CP.P5_1.ordinal()+"")){
						EveryDay_task.setPropNum(PropType.accelerate,2,false);
						EveryDay_task.setPropNum(PropType.bubble,2,false);
						EveryDay_task.setPropNum(PropType.magnet,2,false);
						EveryDay_task.setPropNum(PropType.shield,2,false);
						EveryDay_task.setPropNum(PropType.missile,2,false);
						EveryDay_task.setPropNum(PropType.coin,10000,false);
					}else if(paramArray[0].equals(CP.P4_8.ordinal()+"")){
						EveryDay_task.setPropNum(PropType.accelerate,10,false);
						EveryDay_task.setPropNum(PropType.bubble,10,false);
						EveryDay_task.setPropNum(PropType.magnet,10,false);
						EveryDay_task.setPropNum(PropType.shield,10,false);
						EveryDay_task.setPropNum(PropType.missile,10,false);
						EveryDay_task.setPropNum(PropType.diamond,20,false);
						EveryDay_task.setPropNum(PropType.coin,20000,false);

						// Only this bundle refreshes on-screen item counts; a failure there is
						// reported with a toast and the purchase still completes.
						try {
							Handler2D.updateItemNum(Item.SPEED_UP);
							Handler2D.updateItemNum(Item.BIG_BOMB);
							Handler2D.updateItemNum(Item.CITIE);
							Handler2D.updateItemNum(Item.DEFENSE);
							Handler2D.updateItemNum(Item.MISSILE);
						}catch (Exception e){
							Toast.makeText(MainActivity.curActivity, "更新道具数量出错，游戏继续！", Toast.LENGTH_SHORT).show();
						}
					}else if(paramArray[0].equals(CP.P3_10.ordinal()+"")){
						EveryDay_task.setPropNum(PropType.accelerate,5,false);
						EveryDay_task.setPropNum(PropType.missile,5,false);
						EveryDay_task.setPropNum(PropType.coin,10000,false);
						// Unlocks car 4 and selects it, then refreshes the car screen if it
						// exists.
						PlayerInfo.getInstance().car.add(4);
						PlayerInfo.getInstance().CAR_ID = 4;
						if(SelectCar.Instance!=null)
							SelectCar.Instance.updateAttribute();
					}else if(paramArray[0].equals(CP.P2_15.ordinal()+"")){
						EveryDay_task.setPropNum(PropType.diamond,200,false);
						PlayerInfo.getInstance().player.add(2);
						PlayerInfo.getInstance().PLAYER_ID = 2;
						if(SelectPlayer.Instance!=null)
							SelectPlayer.Instance.updateAttribute();
					}else if(paramArray[0].equals(CP.P1_20.ordinal()+"")){
						EveryDay_task.setPropNum(PropType.bubble,5,false);
						EveryDay_task.setPropNum(PropType.shield,10,false);
						PlayerInfo.getInstance().car.add(5);
						PlayerInfo.getInstance().CAR_ID = 5;
						PlayerInfo.getInstance().player.add(3);
						PlayerInfo.getInstance().PLAYER_ID = 3;
						if(SelectPlayer.Instance!=null)
							SelectPlayer.Instance.updateAttribute();
						if(SelectCar.Instance!=null)
							SelectCar.Instance.updateAttribute();;
					}

					// Persists the granted rewards and the new player and car choices.
					Init.save(MainActivity.curActivity);
				}
			}
		};
	}

	public static void recordCurrentTime() {
		Date start = new Date();

		startTime = start.getTime() / 1000;
	}

	private void showTime() {
		TextView2 mTextView2 = layout
				.findViewById(R.id("countDown_time"));

		if (startTime <= 0) {
			recordCurrentTime();
		}

		// Seconds left in the current cycle; e.g. 1300 s after startTime gives 600 - 1300 = -700.
		long time = COUNTDOWN - (new Date().getTime() / 1000 - startTime);

		// Each pass adds one cycle and moves startTime forward to match, so -700 becomes -100 and
		// then 500 with startTime advanced by 1200; a result of exactly 0 is shown as is.
		while (time < 0) {
			time += COUNTDOWN;
			startTime += COUNTDOWN;
		}

		String str = Tools.secondFormat(time);

		mTextView2.setText(str);
	}

	private void updateCountDown() {
		Runnable run = new Runnable() {
			@Override public void run() {
				showTime();
				// formExit is static, so a back press on any instance stops every running
				// countdown.
				if (!formExit) {
					updateCountDown();
				}
			}
		};
		handler.postDelayed(run, 1000);
	}

	/**
	 * 保存购买情况
	 */
	public static void saveData() {
		// The whole array is written each time, so one flag change rewrites all five.
		String value = Tools.toString(beenPurchased);
		LocalDB.saveData(IDKey, value);
	}
	/**获取购买状态*/
	public static int[] getPurchaseState() {
		// Reads storage only on the first call; later calls return the in-memory array, which
		// setPurchaseState keeps current.
		if (!loadData) {
			loadData = true;

			String value = LocalDB.readData(IDKey);

			// An empty stored value leaves the in-memory array in place.
			if (!value.equals("")) {
				beenPurchased = Tools.toIntArray(value);
			}
		}

		return beenPurchased;
	}
    /**设置购买状态*/
	public static void setPurchaseState(int i, boolean value) {
		// Indexes outside 0..4 are ignored.
		if (i < 0 || i > 4) {
			return;
		}

		beenPurchased[i] = value ? 1 : 0;
		saveData();
	}
    /**获取推荐ID*/
	public static int getRecommend() {
		if (!loadData) {
			getPurchaseState();
		}

		// Offer 1 appears three times, so it comes up about every other call while unbought; offer
		// 0 is never in the map.
		final int[] map = new int[] { 1, 2, 1, 3, 1, 4 };
		int id = 4;

		if (recId >= map.length) {
			recId = 0;
		}

		// Scans from recId around the map for the first unbought offer; e.g. recId 0 with offer 1
		// bought skips map[0] and returns 2.
		for (int i = 0; i < map.length; i++) {
			id = map[(recId + i) % map.length];

			if (beenPurchased[id] == 0) {
				// recId advances by one however far the scan went, so the next call starts one
				// step later, not after the match.
				recId++;
				return id;
			}
		}
		recId++;
		return 4; // 默认返回第 4 项
	}
    /**推荐*/
	public static Time_limited_buying_independent Recommend(Context context) {
		// No callback is passed, so a purchase made from a recommendation notifies no caller.
		return new Time_limited_buying_independent(context, getRecommend(),
				null);
	}
}
