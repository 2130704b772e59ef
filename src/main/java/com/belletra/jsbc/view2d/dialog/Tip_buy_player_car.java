/*
 * Dialog offering to unlock the player or car at a 1-based index, showing a mode label and a price
 * image from a fixed table. Close dismisses, sets a static per-mode closed flag and runs the
 * callback at most once; buy dismisses and hands the index to SelectPlayer.unLockPlayer or
 * SelectCar.unLockCar without running the callback.
 */
package com.belletra.jsbc.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.play.effect.AnimationEffect;
import com.belletra.jsbc.view2d.selectcar.SelectCar;
import com.belletra.jsbc.view2d.selectcar.SelectPlayer;
import com.belletra.jsbc.view2d.util.R;

public class Tip_buy_player_car extends Dialog {
	/**页面布局*/
	public View layout;
	/** Player Car*/
	public enum TipMode{
	 Player, Car;
	}
	/**TipMode模式：人物+赛车*/
	TipMode mode;	int index;
	/**
	 * Set when the player offer is closed, not when it is bought.
	 */
	public static boolean initTipBuyPlayerClosed;
	public static boolean initTipBuyCarClosed;
	TipInfo.CallBack callback;
	/**构造函数:Context, TipMode, index, callBack*/
	public Tip_buy_player_car(Context context, TipMode mode, int index, TipInfo.CallBack callBack) {
		super(context, R.style("popup"));
		this.mode = mode;
		this.index = index;
		this.callback = callBack;
		setCanceledOnTouchOutside(false);
		setContentView(R.layout("tip_buy_player_car"));
		layout = getWindow().getDecorView();
		init();
	}

	private void init() {
		final View back = layout.findViewById(R.id("form_Close"));
		final View btn_buy = layout.findViewById(R.id("btn_buy"));
		AnimationEffect.setBreathAni(btn_buy);
		final View label_player_car = layout.findViewById(R.id("label_player_car"));
		if(mode==TipMode.Player) label_player_car.setBackgroundResource(R.drawable("tanchuang_juese"));
		else if(mode==TipMode.Car) label_player_car.setBackgroundResource(R.drawable("tanchuang_saiche"));

		final View cost = layout.findViewById(R.id("cost_icon"));
		setPriceIcon(cost,mode,index);

		View.OnClickListener listener = new View.OnClickListener() {
			@Override public void onClick(View v) {
				SoundPlayer.getSingleton().playSound(R.raw("btn_voice"));
				if(v.equals(back)){ dismiss();
					if(mode == TipMode.Player) initTipBuyPlayerClosed = true;
					else if(mode==TipMode.Car) initTipBuyCarClosed = true;
					if (callback != null) {
						callback.call();
						// Clearing the reference keeps the callback from running a second time.
						callback = null;
					}
				}
				else if(v.equals(btn_buy)){ dismiss();
					if(mode==TipMode.Player) SelectPlayer.unLockPlayer(index);
					else if(mode==TipMode.Car) SelectCar.unLockCar(index);
				}
			}
		};
		back.setOnClickListener(listener); btn_buy.setOnClickListener(listener);
	}

	public static void setPriceIcon(View view, TipMode mode, int index) {
		// Row chosen by TipMode ordinal (Player 0, Car 1): the player row covers indexes 1 to 4
		// and the car row 1 to 6.
		int[][] priceImageId = new int[][] {
				{R.drawable("tanchuang_20000"),R.drawable("tanchuang_5yuan"),R.drawable("tanchuang_100"),
					R.drawable("tanchuang_10yuan")},
				{R.drawable("tanchuang_40000"),R.drawable("tanchuang_90"),R.drawable("guanqiazhunbei_8yuan"),
				R.drawable("tanchuang_200000"),R.drawable("tanchuang_10yuan"),R.drawable("erciqueren_300")},
		};
		try{
			// index is 1-based, e.g. Car with index 3 reads priceImageId[1][2]; an index outside
			// the row throws and falls to the toast below, leaving the view's background
			// unchanged.
			view.setBackgroundResource(priceImageId[mode.ordinal()][index-1]);
		}catch(Exception e){//index 超出价格图片数组范围
			Toast.makeText(MainActivity.curActivity,"index 越界，Tip_buy_player_car.setPriceIcon() ！",Toast.LENGTH_SHORT).show();
		}
	}
}
