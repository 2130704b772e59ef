/*
 * Sells stamina in a dialog and also holds the static stamina rules used elsewhere. A race costs
 * 20, stamina is capped at 100, and it regenerates by 10 for each whole 5 minutes since
 * lastAddTiliTime. While the dialog shows, a handler loop calls showTime each second; showTime
 * displays the countdown and calls updateTili to apply any intervals that have passed. An
 * unlimited flag in PlayerInfo bypasses cost, reward and regeneration.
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
import com.belletra.jsbc.config.AppConfig;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.R;
import com.belletra.jsbc.view2d.util.Tools;

import java.util.Date;

public class BuyManual extends Dialog {
	private static final int NEEDMANUAL = 20;
	/**
	 * Static and set only by updateTili once unlimited stamina is seen; nothing here clears it, so
	 * later dialogs in the same process also stop counting down.
	 */
	private static boolean maxTili = false;
	private static final long oneTiliTime = 300000;	//一点体力由时间推移而回复的时间
	private static final int oneTiliEnergy = 10;	//一次回复体力的量
	private Context context;
	private View layout;
	
	View curBtn;
	boolean formExit = true;

	PaymentCb callBack = null;
	Handler handler = new Handler();
	public BuyManual(Context context) {
		super(context, R.style("popup"));
		this.context = context;
	
		formExit = false;
		this.setCanceledOnTouchOutside(false);
		setContentView(R.layout("buy_manual"));
		layout = this.getWindow().getDecorView();
		initOnClick();
		updateCountDown();
		showTime();
	}

	private void initOnClick() {
		initCallBack();
		final View back = layout.findViewById(R.id("form_Close"));
		//购买体力1
		final View btn1 = layout.findViewById(R.id("buy_manual_btn1"));
		//购买无上限体力
		final View btn2 = layout.findViewById(R.id("buy_manual_btn2"));


		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundPlayer.getSingleton().playSound(R.raw("btn_voice"));
				if (v.equals(back)) {
					dismiss();
					formExit = true;
				} else if (v.equals(btn1)){
					// Refill is refused at 100 or more, since it would only set stamina to 100
					// anyway.
					if(PlayerInfo.getInstance().getNowTili() < 100)
						pay(AppConfig.CP.P11_2.ordinal(), btn1);
					else {
						Toast.makeText(MainActivity.curActivity, "体力已满，无需购买！", Toast.LENGTH_SHORT).show();
					}
				} else if (v.equals(btn2)){
					pay(AppConfig.CP.P10_8.ordinal(), btn2);
				} 
			}
		};
		back.setOnClickListener(listener);
		btn1.setOnClickListener(listener);
		btn2.setOnClickListener(listener);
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
				if (1 == result) {
					// 成功
					BuySuccess dialog = new BuySuccess(context);
					dialog.show();
					dismiss();
					

					// 更新体力个数
					if (arg1[0].equals(AppConfig.CP.P11_2.ordinal()+"")) {
						SoundPlayer.getSingleton().playSound(R.raw("jiatili"));
						// 增加当前体力值
						PlayerInfo.getInstance().setNowTili(100);
						Init.save(MainActivity.curActivity);
					} else if (arg1[0].equals(AppConfig.CP.P10_8.ordinal()+"")) {
						SoundPlayer.getSingleton().playSound(R.raw("jiatili"));
						// 购买无上限体力
						PlayerInfo.getInstance().setIsMaxTili(1);
						PlayerInfo.getInstance().setNowTili(100);
						Init.save(MainActivity.curActivity);
					} 
				}
			}
		};
	}
	
	private void updateCountDown() {
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				showTime();
				// Reposts itself only while the dialog is showing and stamina is not unlimited, so
				// the loop ends after dismissal.
				if(isShowing() && !maxTili)
					updateCountDown();
			}
		}, 1000);
	}

	private void showTime() {
		TextView2 mTextView2 = layout.findViewById(R.id("buy_manual_time"));
		if (PlayerInfo.getInstance().getNowTili(false) < 100 && !maxTili) {
			// Seconds left in the current interval: 300 minus whole seconds since the last
			// regeneration, e.g. 120 s elapsed shows 180 s.
			long during = oneTiliTime / 1000 - (new Date().getTime() - PlayerInfo.getInstance().getlastAddTiliTime()) / 1000;
			mTextView2.setText(Tools.secondFormat(during));		
		}
		else
			mTextView2.setText("00:00:00");
		updateTili();
	}
	
			public static void updateTili() {
			if(PlayerInfo.getInstance().getIsMaxTili() != 0)
			{
				maxTili = true;
			}
			else {
				// At full stamina the timer is kept at now, so the first regeneration after
				// spending comes a full interval later rather than at once.
				if((PlayerInfo.getInstance().getNowTili(false) >= 100))
				{
					PlayerInfo.getInstance().setlastAddTiliTime(new Date().getTime());
					Init.save(MainActivity.curActivity);
				}
					
				else {
				// Whole 5-minute intervals elapsed, e.g. 12 minutes gives 2 and thus 20 stamina.
				int tiliAdd = (int) ((new Date().getTime() - PlayerInfo.getInstance().getlastAddTiliTime()) / oneTiliTime);
				if(tiliAdd > 0)
					recordAddTili(oneTiliEnergy * tiliAdd);	
				}
			}
	
	}
	
	private static void recordAddTili(int tiliAdd) {
		// The timestamp advances by the intervals used, not to now, so partial progress carries
		// over; 12 minutes elapsed moves it 10 minutes, leaving 2 toward the next point.
		PlayerInfo.getInstance().setlastAddTiliTime(PlayerInfo.getInstance().getlastAddTiliTime() + tiliAdd / oneTiliEnergy * oneTiliTime);
		int tmpTili = PlayerInfo.getInstance().getNowTili(false) + tiliAdd;
		if((tmpTili) >= 100)
			tmpTili = 100;
		PlayerInfo.getInstance().setNowTili(tmpTili);
		Init.save(MainActivity.curActivity);
	}
		
	public static boolean haveEnoughManual(boolean needStoreRt) {
		// Unlimited stamina always passes; otherwise 20 or more is needed. When needStoreRt is
		// true, a failed check also plays a sound, opens this dialog and shows a toast.
		if(PlayerInfo.getInstance().getIsMaxTili() != 0 || PlayerInfo.getInstance().getNowTili() >= NEEDMANUAL)
			return true;
		else {
			if(needStoreRt) {
				SoundPlayer.getSingleton().playSound(R.raw("tilibuzu"));
				BuyManual mBuyManual = new BuyManual(MainActivity.curActivity);
				mBuyManual.show();
				Toast.makeText(MainActivity.curActivity, "体力不足，购买体力！", Toast.LENGTH_SHORT).show();				
			}
				
			return false;	
		}
		
	}
	
	public static void useManual() {
		if(PlayerInfo.getInstance().getIsMaxTili() != 0)
			return;
		// No floor is applied here; calling this only after haveEnoughManual returned true keeps
		// the value at 0 or above.
		PlayerInfo.getInstance().setNowTili(PlayerInfo.getInstance().getNowTili() - NEEDMANUAL);
		Init.save(MainActivity.curActivity);
	}
	
	public static void rewardManual(int reward) {
		if(PlayerInfo.getInstance().getIsMaxTili() != 0)
			return;
		int nowTili = PlayerInfo.getInstance().getNowTili() + reward;
		// Rewards are capped at 100 like regeneration; with unlimited stamina nothing changes.
		if(nowTili > 100)
			nowTili = 100;
		PlayerInfo.getInstance().setNowTili(nowTili);
		Init.save(MainActivity.curActivity);
	}
	
}
