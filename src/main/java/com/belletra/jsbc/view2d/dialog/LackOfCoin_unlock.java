/*
 * Offers a money purchase when the player cannot afford to unlock a player or car. The constructor
 * reads the price type and cost from SelectPlayer or SelectCar and takes the shortfall against the
 * current balance. It then reuses LackOfCoin's tier rules for the charge point, price and image. A
 * successful charge unlocks the item, passes the tier amount minus the cost to
 * EveryDay_task.setPropNum for coin or diamond, saves and closes. Closing by button or back sets
 * the matching Tip_buy_player_car flag and runs the caller's callback once.
 */
package com.belletra.jsbc.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.joymeng.PaymentSdkV2.PaymentCb;
import com.joymeng.PaymentSdkV2.PaymentJoy;
import com.joymeng.PaymentSdkV2.PaymentParam;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.gui.customview.TextView2;
import com.belletra.jsbc.config.AppConfig;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.play.effect.AnimationEffect;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.selectcar.SelectCar;
import com.belletra.jsbc.view2d.selectcar.SelectPlayer;
import com.belletra.jsbc.view2d.util.R;

public class LackOfCoin_unlock extends Dialog {
	/**
	 * Separate from LackOfCoin.formExit; false while this dialog is open.
	 */
	public static boolean formExit = true;

	private View layout;
	EveryDay_task.PropType type;
	/**
	 * cost is the unlock price; num is how far the current balance falls short of it.
	 */
	int num, cost;
	Tip_buy_player_car.TipMode mode;
	int index;
	TipInfo.CallBack callback;
	
	public LackOfCoin_unlock(Context context, Tip_buy_player_car.TipMode mode, int index,TipInfo.CallBack callBack) {
		super(context, R.style("popup"));
		formExit = false;
		setCanceledOnTouchOutside(false);
		this.callback=callBack;
		setContentView(R.layout("lack_of_coin_unlock"));
		layout = getWindow().getDecorView();
		this.mode = mode;
		this.index = index;
		if (mode == Tip_buy_player_car.TipMode.Player) {
			type = SelectPlayer.getPayType(index);
			cost = SelectPlayer.getPayNum(index);
		} else if (mode == Tip_buy_player_car.TipMode.Car) {
			type = SelectCar.getPayType(index);
			cost = SelectCar.getPayNum(index);
		}
		int curNum = EveryDay_task.getPropNum(type);
		// For example, a cost of 150 diamonds with 40 held gives num 110, which LackOfCoin rounds
		// up to the 150 tier.
		num = cost - curNum;
		initShowing();
		initOnClick();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		formExit = true;
		if (mode == Tip_buy_player_car.TipMode.Player)
			Tip_buy_player_car.initTipBuyPlayerClosed = true;
		else if (mode == Tip_buy_player_car.TipMode.Car)
			Tip_buy_player_car.initTipBuyCarClosed = true;
		// The callback is cleared after use so it runs at most once, whether the dialog closes by
		// button or by back.
		if (callback != null) {
			callback.call();
			callback = null;
		}
	}

	private void initShowing() {
		if (mode == Tip_buy_player_car.TipMode.Car) {
			layout.findViewById(R.id("label_player_car")).setBackgroundResource(
					R.drawable("tanchuang_saiche"));
			layout.findViewById(R.id("label_player_car2")).setBackgroundResource(
					R.drawable("tanchuang_saiche"));
		}
		if (type == EveryDay_task.PropType.diamond) {
			layout.findViewById(R.id("label_coin_diamond")).setBackgroundResource(
					R.drawable("tanchuang_zuanshi"));
		}
		TextView2 money = layout.findViewById(R.id("money_num"));
		View iteam = layout.findViewById(R.id("buy_iteam"));
		// The price text comes from AppConfig.T.money for the charge point, not from the charge
		// point name as in LackOfCoin.
		money.setText(new StringBuilder(String.valueOf(AppConfig.T.money(cahrgePoint())))
				.toString());
		iteam.setBackgroundResource(LackOfCoin.MoneyResId(type, num));
	}

	private void initOnClick() {
		// Builds callBack before any tap can reach pay.
		initCallBack();
		View back = layout.findViewById(R.id("form_Close"));
		View btn_buy = layout.findViewById(R.id("btn_buy"));
		AnimationEffect.setBreathAni(btn_buy);
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundPlayer.getSingleton().playSound(R.raw("btn_voice"));
				if (v.equals(back)) {
					dismiss();
					formExit = true;
					if (mode == Tip_buy_player_car.TipMode.Player)
						Tip_buy_player_car.initTipBuyPlayerClosed = true;
					else if (mode == Tip_buy_player_car.TipMode.Car)
						Tip_buy_player_car.initTipBuyCarClosed = true;
					if(callback != null){
						callback.call();
						callback = null;
					}
				} else if(v.equals(btn_buy)){
					pay(cahrgePoint());
				}
			}
		};
		back.setOnClickListener(listener);
		btn_buy.setOnClickListener(listener);
	}

	private void pay(int Index) {
		PaymentJoy.getInstance(callBack).startCharge(
				MainActivity.getCurActivity(), new PaymentParam(Index));
	}

	// 回调
	PaymentCb callBack = null;

	private void initCallBack() {
		callBack = new PaymentCb() {
			@Override
			public void PaymentResult(int resultCode, String[] param) {
				if (1 == resultCode) {
					if (mode == Tip_buy_player_car.TipMode.Player) {
						SelectPlayer.unLockProcess(index);
					} else if (mode == Tip_buy_player_car.TipMode.Car) {
						SelectCar.unLockProcess(index);
					}
					// Traced: cost 150 with 40 held gives Num() 150, so 150 - 150 = 0 is passed;
					// cost 100 with 40 held gives num 60, the 60 tier, so 60 - 100 = -40 is
					// passed.
					if (type == EveryDay_task.PropType.coin
							|| type == EveryDay_task.PropType.diamond) {
						EveryDay_task.setPropNum(type, Num() - cost, false);
					}
					Init.save(MainActivity.curActivity);
					dismiss();
					formExit = true;
				}
			}
		};
	}

	private int Num() {
		return LackOfCoin.getNum(type, num);
	}

	private int cahrgePoint() {
		return LackOfCoin.getCahrgePoint(type, num);
	}

}
