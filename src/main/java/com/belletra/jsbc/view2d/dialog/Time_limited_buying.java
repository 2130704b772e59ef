/*
 * Shows a time-limited offer of four paid gift packs and grants their contents after the payment
 * SDK reports success. initCallBack must run before any pay call, because pay hands the stored
 * callBack to PaymentJoy. pay also records the pressed button in curBtn so the callback can mark
 * it as obtained. The paid pack is read back from params[0], compared with the charge-point
 * ordinal as text, and purchase states are kept through Time_limited_buying_independent.
 */
package com.belletra.jsbc.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.joymeng.PaymentSdkV2.PaymentCb;
import com.joymeng.PaymentSdkV2.PaymentJoy;
import com.joymeng.PaymentSdkV2.PaymentParam;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.jsbc.config.AppConfig;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.view2d.dialog.EveryDay_task.PropType;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.R;

/**-- 限时抢购 --**/
public class Time_limited_buying extends Dialog {
	PaymentCb callBack = null;
	public View layout;
	/**
	 * Button of the latest pay call; the callback marks this one, not the button matching
	 * params[0].
	 */
	View curBtn;
	Context context;
	public Time_limited_buying(Context context) {
		super(context,R.style("popup"));
		this.context = context;
		setCanceledOnTouchOutside(false);
		setContentView(R.layout("time_limited_buying"));
		layout = getWindow().getDecorView();
		initOnClick();
	}

	private void initOnClick() {
		// 指定支付结果回调
		initCallBack();
		// 返回
		View back = layout.findViewById(R.id("back"));
		// 功能界面， 4个二级充值按钮的id
		View btn1 = layout.findViewById(R.id("btn"));
		View btn2 = layout.findViewById(R.id("time_limited_buying_btn2"));
		View btn3 = layout.findViewById(R.id("time_limited_buying_btn3"));
		View btn4 = layout.findViewById(R.id("time_limited_buying_btn4"));
		// The reversed order lines btns[i] up with purchase state i+1: btn4 reads state 1, btn3
		// state 2 and btn2 state 3, matching the indices the callback writes.
		View[] btns = { btn4, btn3, btn2, btn1 };
		
		// 已购买的礼包按钮置为已获得且不可点击
		int[] PurchaseState = Time_limited_buying_independent.getPurchaseState();
		// The loop stops before btn1, so the P4_8 pack is never shown as obtained and stays
		// buyable.
		for (int i = 0; i < btns.length - 1; i++) {
			if (PurchaseState[i + 1] == 1) {
				btns[i].setBackgroundResource(R.drawable("qsqg_yihuode"));
				btns[i].setClickable(false);
			}
		}

		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				SoundPlayer.getSingleton().playSound(R.raw("btn_voice"));

				// Back has no else, so the pack checks below still run, but none of them matches
				// it.
				if(v.equals(back)){
					dismiss();
				}
				//支付
				if (v.equals(btn1)) {
					pay(AppConfig.CP.P4_8.ordinal(), btn1);
					
				} else if (v.equals(btn2)) {
					pay(AppConfig.CP.P3_10.ordinal(), btn2);
				} else if (v.equals(btn3)) {
					pay(AppConfig.CP.P2_15.ordinal(), btn3);
				} else if (v.equals(btn4)) {
					pay(AppConfig.CP.P1_20.ordinal(), btn4);
				}
			}
		};
		back.setOnClickListener(listener);
		btn1.setOnClickListener(listener);
		btn2.setOnClickListener(listener);
		btn3.setOnClickListener(listener);
		btn4.setOnClickListener(listener);

	}
	
	/** 计费点 **/
	private void pay(int index, View curBtn){
		this.curBtn = curBtn;
		PaymentJoy.getInstance(callBack).startCharge(MainActivity.getCurActivity(), new PaymentParam(index));
	}
	private void initCallBack(){
		callBack = new PaymentCb(){

			@Override
			public void PaymentResult(int resultCode, String[] params) {
				// Only result code 1 grants anything; any other code leaves the dialog and player
				// data unchanged.
				if(1 == resultCode) // 支付成功
				{
					new BuySuccess(context).show();
					if(curBtn!=null){
						// The P4_8 button stays clickable after success, unlike the other three.
						if(!params[0].equals(AppConfig.CP.P4_8.ordinal()+"")){
							curBtn.setBackgroundResource(R.drawable("qsqg_yihuode"));
							curBtn.setClickable(false);
						}
					}
					
					if (params[0].equals(AppConfig.CP.P4_8.ordinal() + "")) {
						// P4_8 gives 10 of each prop, 20 diamonds and 20000 coins, and records
						// state 4, which this dialog never reads when disabling buttons.
						EveryDay_task.setPropNum(PropType.accelerate, 10, false);// 加速
						EveryDay_task.setPropNum(PropType.bubble, 10, false);// 泡泡
						EveryDay_task.setPropNum(PropType.magnet, 10, false);// 磁铁
						EveryDay_task.setPropNum(PropType.shield, 10, false);// 护盾
						EveryDay_task.setPropNum(PropType.missile, 10, false);// 飞弹
						EveryDay_task.setPropNum(PropType.diamond, 20, false);
						EveryDay_task.setPropNum(PropType.coin, 20000, false);
						Time_limited_buying_independent.setPurchaseState(4, true);
					} else if (params[0].equals(AppConfig.CP.P3_10.ordinal()
							+ "")) {
						// 获得加速 X 5 飞弹 X 5
						EveryDay_task.setPropNum(PropType.accelerate, 5, false);
						EveryDay_task.setPropNum(PropType.missile, 5, false);
						EveryDay_task.setPropNum(PropType.coin, 10000, false);
						// 赠送赛车
						PlayerInfo.getInstance().car.add(4);
						// A gifted car or hero also becomes the selected one through CAR_ID or
						// PLAYER_ID.
						PlayerInfo.getInstance().CAR_ID = 4;
						Time_limited_buying_independent.setPurchaseState(3,
								true);
					} else if (params[0].equals(AppConfig.CP.P2_15.ordinal()
							+ "")) {
						EveryDay_task.setPropNum(PropType.diamond, 200, false);
						// 赠送英雄
						PlayerInfo.getInstance().player.add(2);
						PlayerInfo.getInstance().PLAYER_ID = 2;
						Time_limited_buying_independent.setPurchaseState(2,
								true);
					} else if (params[0].equals(AppConfig.CP.P1_20.ordinal()
							+ "")) {
						// 获得泡泡 X 5 护盾 X 10
						EveryDay_task.setPropNum(PropType.bubble, 5, false);
						EveryDay_task.setPropNum(PropType.shield, 10, false);
						// 赠送赛车
						PlayerInfo.getInstance().car.add(5);
						PlayerInfo.getInstance().CAR_ID = 5;
						// 赠送英雄
						PlayerInfo.getInstance().player.add(3);
						PlayerInfo.getInstance().PLAYER_ID = 3;
						Time_limited_buying_independent.setPurchaseState(1,
								true);
					}
					// Saves player data once, after whichever grant ran.
					Init.save(MainActivity.curActivity);
				}
				
			}
		};
	}

}
