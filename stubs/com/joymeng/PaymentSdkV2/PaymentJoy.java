// Stand-in for the Joymeng billing SDK (com.joymeng.PaymentSdkV2). No payment service exists here:
// every charge answers unpaid (RESULT_UNPAID, the callers treat only 1 as paid), there are no more games,
// and the exit confirmation is a plain AlertDialog.
package com.joymeng.PaymentSdkV2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class PaymentJoy {

	/** The answer of every charge: not paid. */
	public static final int RESULT_UNPAID = 2;

	private static PaymentJoy instance;

	private PaymentCb callback;

	private PaymentJoy() {
	}

	/** The singleton; the given callback receives the results of the following charges. */
	public static synchronized PaymentJoy getInstance(PaymentCb cb) {
		if (instance == null) {
			instance = new PaymentJoy();
		}
		instance.callback = cb;
		return instance;
	}

	public static void onCreate(Activity activity) {
	}

	public static void onDestroy() {
	}

	public static void onStart() {
	}

	public static void onStop() {
	}

	/** Answers unpaid through the callback, later on the UI thread. */
	public void startCharge(Activity activity, PaymentParam param) {
		final PaymentCb cb = callback;
		final String[] params = { String.valueOf(param.getChargeIndex()) };
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (cb != null) {
					cb.PaymentResult(RESULT_UNPAID, params);
				}
			}
		});
	}

	public boolean isHasMoreGame() {
		return false;
	}

	/** There is no game list to show. */
	public void preEntryMenu(Activity activity) {
	}

	/** Asks the player to confirm; runs exit on confirm. */
	public void preExitGame(Activity activity, final Runnable exit) {
		new AlertDialog.Builder(activity).setTitle("退出游戏").setMessage("确定要退出游戏吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						exit.run();
					}
				}).setNegativeButton("取消", null).show();
	}

	/** Help text; '|' separates the lines. */
	public static String gethelpstr() {
		return "游戏帮助|选择车手和赛车，进入关卡开始比赛。|倾斜手机或触摸屏幕控制方向。"
				+ "|拾取问号道具获得随机道具，点击道具按钮使用。|收集金币，用于解锁和升级车手与赛车。";
	}

	/** About text; '|' separates the lines. */
	public static String getaboutstr() {
		return "关于|本版本不含计费与游戏中心服务。|付费项目无法购买。";
	}
}
