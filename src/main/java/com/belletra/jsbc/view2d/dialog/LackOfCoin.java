/*
 * Shows a dialog selling a fixed pack of coins or diamonds for money when the player is short by
 * num. The needed amount is rounded up to a tier: 100000 or 200000 for coins, and 60, 150 or 300
 * for other types. The tier picks the AppConfig.CP charge point, the price text and the pack
 * image. Buy starts a PaymentJoy charge for that charge point, and a result code of 1 credits the
 * tier amount, saves and closes. The static formExit flag stays false while the dialog is open.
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
import com.belletra.jsbc.view2d.util.R;

public class LackOfCoin extends Dialog {
	/**
	 * Shared across instances; cleared in the constructor and set again on back, close or
	 * successful payment.
	 */
	public static boolean formExit = true;

	private View layout;
	EveryDay_task.PropType type;
	/**
	 * Amount the player is missing; what is bought is the tier this rounds up to.
	 */
	int num;

	public LackOfCoin(Context context, EveryDay_task.PropType type, int num) {
		super(context, R.style("popup"));
		this.type = type;
		this.num = num;
		formExit = false;
		setCanceledOnTouchOutside(false);
		setContentView(R.layout("lack_of_coin"));
		layout = getWindow().getDecorView();
		initShowing();
		initOnClick();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		formExit = true;
	}

	private void initShowing() {
		if (type == EveryDay_task.PropType.diamond) {
			layout.findViewById(R.id("label_info")).setBackgroundResource(
					R.drawable("erciqueren_zuanshi"));
		}
		TextView2 money = layout.findViewById(R.id("money_num"));
		View iteam = layout.findViewById(R.id("buy_iteam"));
		money.setText(new StringBuilder(String.valueOf(MoneyNum())).toString());
		iteam.setBackgroundResource(MoneyResId(type, num));
	}

	private void initOnClick() {
		// Must run first so callBack is already built when a buy tap hands it to PaymentJoy.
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
				} else if(v.equals(btn_buy)){
					pay(CahrgeIndex());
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
				// Only result code 1 is acted on; any other code leaves the dialog open and
				// credits nothing.
				if (1 == resultCode) {
					if (type == EveryDay_task.PropType.coin) {
						EveryDay_task.setPropNum(type, Num(), false);
					} else
						EveryDay_task.setPropNum(type, Num(), false);
					Init.save(MainActivity.curActivity);
					dismiss();
					formExit = true;
				}
			}
		};
	}

	private int Num() {
		return getNum(type, num);
	}

	private int CahrgeIndex() {
		return getCahrgePoint(type, num);
	}

	private String MoneyNum() {
		// The shown price is the part of the charge point name after the first underscore, e.g.
		// P17_12 gives "12".
		return AppConfig.CP.values()[CahrgeIndex()].toString().split("_")[1];
	}

	private final static int Money1[] = { AppConfig.CP.P14_6.ordinal(),
			AppConfig.CP.P15_10.ordinal() };
	private final static int Num1[] = { 100000, 200000 };
	private final static int Money2[] = { AppConfig.CP.P16_6.ordinal(),
			AppConfig.CP.P17_12.ordinal(), AppConfig.CP.P18_20.ordinal() };
	private final static int Num2[] = { 60, 150, 300 };

	/**
	 * Picks the first tier at least as large as num: a diamond num of 100 skips 60, matches 150
	 * and returns the ordinal of P17_12; anything above the last tier, such as 500, gets P18_20.
	 */
	public static int getCahrgePoint(EveryDay_task.PropType type, int num) {
		int[] Money;
		if (type == EveryDay_task.PropType.coin)
			Money = Money1;
		else
			Money = Money2;
		int[] Num;
		if (type == EveryDay_task.PropType.coin)
			Num = Num1;
		else
			Num = Num2;
		for (int Index = 0; Index < Num.length; Index++) {
			if (num <= Num[Index])
				return Money[Index];
		}
		return Money[Money.length - 1];
	}

	/**
	 * Returns the amount actually bought, with the same rounding as getCahrgePoint so amount and
	 * price stay paired: coin 50000 gives 100000, diamond 0 gives 60, and diamond 400 is capped at
	 * 300.
	 */
	public static int getNum(EveryDay_task.PropType type, int num) {
		int[] Num;
		if (type == EveryDay_task.PropType.coin)
			Num = Num1;
		else
			Num = Num2;
		// 钻石购买数目无最小限制
		if (type == EveryDay_task.PropType.coin && num < Num[0])
			return Num[0];
		else {
			for (int Index = 0; Index < Num.length; Index++) {
				if (num <= Num[Index])
					return Num[Index];
			}
			return Num[Num.length - 1];
		}
	}

	/**
	 * Same tier search returning the position, which MoneyResId uses to index its image arrays, so
	 * those arrays must keep the lengths of Num1 and Num2.
	 */
	public static int getNumIndex(EveryDay_task.PropType type, int num) {
		int[] Num;
		if (type == EveryDay_task.PropType.coin)
			Num = Num1;
		else
			Num = Num2;
		for (int Index = 0; Index < Num.length; Index++) {
			if (num <= Num[Index])
				return Index;
		}
		return Num.length - 1;
	}

	public static int MoneyResId(EveryDay_task.PropType type, int num) {
		int Res1[] = { R.drawable("erciqueren_100000"),
				R.drawable("tanchuang_200000") };
		int Res2[] = { R.drawable("erciqueren_60"), R.drawable("erciqueren_150"),
				R.drawable("erciqueren_300") };
		int Index = getNumIndex(type, num);
		return (type == EveryDay_task.PropType.coin) ? Res1[Index] : Res2[Index];
	}

}
