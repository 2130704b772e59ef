/*
 * Shows a success dialog that ignores outside touches. Its image depends on the type: buy keeps
 * the layout's own image, while unlock and upgrade swap it. Tapping the dialog or pressing back
 * dismisses it and runs the optional callback. The callback is read at that moment, so assigning
 * it after construction still takes effect.
 */
package com.belletra.jsbc.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.jsbc.play.effect.AnimationEffect;
import com.belletra.jsbc.view2d.util.R;

public class BuySuccess extends Dialog {
	SuccessType type;
	View layout;
	TipInfo.CallBack callback = null;
	public static enum SuccessType {
		buy, unlock, upgrade
	};
	
	public BuySuccess(Context context, TipInfo.CallBack c) {
		this(context);
		callback = c;
	}
	
	public BuySuccess(Context context) {
		this(context, SuccessType.buy);
	}
	
	public BuySuccess(Context context, SuccessType type) {
		super(context, R.style("popup"));
		this.type = type;
		setCanceledOnTouchOutside(false);
		setContentView(R.layout("buy_success"));
		layout = this.getWindow().getDecorView();

		// 初始化监听事件
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != callback)
					callback.call();
				dismiss();				
			}
		};

		View view = layout.findViewById(R.id("lt_buy_success"));
		view.setOnClickListener(listener);
		/*
		 * 购买成功 解锁成功 升级成功 三张不同的图替换
		 */
		View info = layout
				.findViewById(R.id("buy_success_info"));
		if (type == SuccessType.unlock) {
			info.setBackgroundResource(R.drawable("tishi_jiesuochenggong"));
		} else if (type == SuccessType.upgrade) {
			info.setBackgroundResource(R.drawable("tishi_shengjichenggong"));
		}

		/*
		 * 播放特效缩放
		 */
		AnimationEffect.setScaleAni(layout.findViewById(
				R.id("buy_success_light")), 0.3f, 1.0f, 500);
	}
	
	@Override
	public void onBackPressed() {
		// Unlike a tap, back plays the button sound, and the callback runs after the dismissal
		// rather than before it.
		SoundPlayer.getSingleton().playSound(R.raw("btn_voice"));
		super.onBackPressed();
		if (null != callback)
			callback.call();
	}
}
