/*
 * Shows the coin and diamond shop as a dialog that ignores outside touches. Each of its six
 * product views starts a charge for one AppConfig.CP product, identified by that product's
 * ordinal. initOnClick builds the payment callback before wiring clicks, so each charge is started
 * with it. On success the callback matches the returned id against the same ordinals, credits
 * coins, diamonds or the starter pack, and saves. The static formExit is false while a dialog is
 * open and becomes true once the close view is used.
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
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectcar.SelectPlayer;
import com.belletra.jsbc.view2d.util.R;

public class BuyCoinDiamond extends Dialog {
	private Context context;
	private View layout;
	public static boolean formExit = true;
	/**
	 * Read from the player list when the dialog is built and set again after a starter-pack
	 * purchase; it decides whether the pack still adds the character and which picture item 3
	 * shows.
	 */
	private boolean hasSUPERMAN; //是否已经解锁超人
	
	View curBtn;

	PaymentCb callBack = null;

	public BuyCoinDiamond(Context context) {
		super(context, R.style("popup"));
		this.context = context;
	
		formExit = false;
		this.setCanceledOnTouchOutside(false);
		setContentView(R.layout("diamond_sotre"));
		layout = this.getWindow().getDecorView();
		
		// 获得我们已经拥有超人没
		hasSUPERMAN = PlayerInfo.getInstance().player.contains(ClearancePackage.SUPERMAN);
		if (hasSUPERMAN)
			layout.findViewById(R.id("iteam3pic"))
			.setBackgroundResource(R.drawable("shangcheng_shenglilibao2"));
		
		initOnClick();
	}

	private void initOnClick() {
		initCallBack();
		final View back = layout.findViewById(R.id("form_Close"));
		//商品1 金币
		final View btn1 = layout.findViewById(R.id("iteam1Bg"));
		//商品2 金币
		final View btn2 = layout.findViewById(R.id("iteam2Bg"));
		//商品3 新手礼包
		final View btn3 = layout.findViewById(R.id("iteam3Bg"));
		//商品4 钻石
		final View btn4 = layout.findViewById(R.id("iteam4Bg"));
		//商品5 钻石
		final View btn5 = layout.findViewById(R.id("iteam5Bg"));
		//商品6 钻石
		final View btn6 = layout.findViewById(R.id("iteam6Bg"));

		// One listener serves all seven views and tells them apart by identity against the
		// captured finals; every click plays the button sound first.
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundPlayer.getSingleton().playSound(R.raw("btn_voice"));
				if (v.equals(back)) {
					dismiss();
					formExit = true;
				} else if (v.equals(btn1)){
					pay(AppConfig.CP.P14_6.ordinal(), btn1);
				} else if (v.equals(btn2)){
					pay(AppConfig.CP.P15_10.ordinal(), btn2);
				} else if (v.equals(btn3)){
					pay(AppConfig.CP.P19_12.ordinal(), btn3);
				} else if (v.equals(btn4)){
					pay(AppConfig.CP.P16_6.ordinal(), btn4);
				} else if (v.equals(btn5)){
					pay(AppConfig.CP.P17_12.ordinal(), btn5);
				} else if (v.equals(btn6)){
					pay(AppConfig.CP.P18_20.ordinal(), btn6);
				}
			}
		};
		back.setOnClickListener(listener);
		btn1.setOnClickListener(listener);
		btn2.setOnClickListener(listener);
		btn3.setOnClickListener(listener);
		btn4.setOnClickListener(listener);
		btn5.setOnClickListener(listener);
		btn6.setOnClickListener(listener);
	}	

	private void pay(int index, View btn) {
		this.curBtn = btn;
		
		PaymentJoy.getInstance(callBack).startCharge(
				MainActivity.getCurActivity(), new PaymentParam(index));

	}

	private void initCallBack() {
		
		callBack = new PaymentCb() {

			@Override
			public void PaymentResult(int result, String[] arg1) {
				// Only result 1 grants anything; any other code leaves balances untouched and
				// shows nothing.
				if (1 == result) {
					// 成功
					BuySuccess dialog = new BuySuccess(
							context);
					// The product is identified by arg1[0] holding its ordinal as a decimal
					// string, e.g. an ordinal of 3 matches "3"; an id matching no product still
					// shows success and saves, but adds nothing.
					dialog.show();

					// 更新金币和钻石的个数
					if (arg1[0].equals(AppConfig.CP.P14_6.ordinal()+"")) {
						// 大量金币 加100000
						EveryDay_task.setPropNum(EveryDay_task.PropType.coin, 100000, false);
					} else if (arg1[0].equals(AppConfig.CP.P15_10.ordinal()+"")) {
						// 大量金币 加200000
						EveryDay_task.setPropNum(EveryDay_task.PropType.coin, 200000, false);
					} else if (arg1[0].equals(AppConfig.CP.P19_12.ordinal()+"")) {
						// 新手礼包 加金币 加钻石 加超人
						EveryDay_task.setPropNum(EveryDay_task.PropType.coin, 20000, false);
						EveryDay_task.setPropNum(EveryDay_task.PropType.diamond, 100, false);
						// Coins and diamonds are added on every pack purchase, but the character
						// only once; owning it already skips this block.
						if (!hasSUPERMAN) {
							// 加人物
							PlayerInfo.getInstance().player.add(ClearancePackage.SUPERMAN);
							// Besides unlocking the character, the purchase also selects it as the
							// current player.
							PlayerInfo.getInstance().PLAYER_ID = ClearancePackage.SUPERMAN;
							
							hasSUPERMAN  = true;
							layout.findViewById(R.id("iteam3pic"))
							.setBackgroundResource(R.drawable("shangcheng_shenglilibao2"));
							
							//是否选人画面存在
							SelectPlayer selectPlayer = SelectPlayer.Instance;
							// When a SelectPlayer instance is reachable, it is told to refresh so
							// it reflects the new character.
							if (selectPlayer != null) {
								selectPlayer.updateAttribute();
							}
						}
						
						
						
					} else if (arg1[0].equals(AppConfig.CP.P16_6.ordinal()+"")) {
						// 大量钻石 加60
						EveryDay_task.setPropNum(EveryDay_task.PropType.diamond, 60, false);
					} else if (arg1[0].equals(AppConfig.CP.P17_12.ordinal()+"")) {
						// 土豪礼包 加150
						EveryDay_task.setPropNum(EveryDay_task.PropType.diamond, 150, false);
					}

					// This is a separate if rather than another else-if; since the ordinals
					// differ, at most one product branch still applies.
					if (arg1[0].equals(AppConfig.CP.P18_20.ordinal()+"")) {
						// 世界大礼包
						EveryDay_task.setPropNum(EveryDay_task.PropType.diamond, 300, false);
					}
					Init.save(MainActivity.curActivity);
				}
			}
		};
	}
	
}
