package com.belletra.jsbc.view2d.util;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import java.util.Date;

/**
 * 倒计时计时器
 */
public class Timer {
	// 倒计时 60000个计时单位(百分之一秒)
	private static final int COUNTDOWN = 60000;
	// 计时单位 1/100秒
	private static final int UNIT = 10;
	// 计时视图
	private static View[] TimeView;
	private static Handler handler;

	// 开始时绝对时间(百分之一秒)
	public static long startTime = 0;
	// 是否启动计时
	private static boolean running = false;

	/**
	 * 启动定时器
	 */
	public static void start(View[] V) {
		// The views are kept in a static field, so only one countdown display is driven at a time.
		// A second start() replaces the first display's views, and drops the tick still posted,
		// so one tick chain runs.
		TimeView = V;
		running = true;
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
		updateCountDown();
	}

	/**
	 * 停止定时器
	 */
	public static void stop() {
		running = false;
	}

	/**
	 * 重新开始倒计时
	 */
	public static void restart(View[] V) {
		startTime = 0;
		start(V);
	}

	/**
	 * 刷新倒计时
	 */
	private static void updateCountDown() {

		if (handler == null)
			handler = new Handler();
		// Ticks every 30 ms (UNIT * 3). After stop(), one more tick still draws, and then the
		// views and handler are released.
		handler.postDelayed(new Runnable() {
			public void run() {
				showTime();
				if (running)
					updateCountDown();
				else {
					TimeView = null;
					handler = null;
				}
			}
		}, UNIT * 3);
	}

	/**
	 * 当前系统时钟
	 */
	private static void recordCurrentTime() {
		startTime = new Date().getTime() / UNIT;
	}

	/**
	 * 显示计时时间
	 */
	private static void showTime() {
		try {
			// A startTime of 0 means no count is running. The first tick records the start, which
			// is how restart() begins a fresh count.
			if (startTime <= 0)
				recordCurrentTime();
			long countDown = 0;
			long endTime = new Date().getTime() / UNIT;
			countDown = COUNTDOWN - (endTime - startTime);
			// Once a full countdown has passed, the start moves forward by whole periods so the
			// display wraps instead of going negative. For example, 61000 elapsed gives -1000,
			// which becomes 59000.
			while (countDown < 0) {
				countDown += COUNTDOWN;
				startTime += COUNTDOWN;
			}
			setView(TimeView, Format(countDown));
		} catch (Exception e) {
			Tools.Log("倒计时异常！");
		}
	}

	/**
	 * 显示倒计时视图
	 * 
	 * @param V
	 *            显示元素
	 * @param time
	 *            显示数据
	 */
	private static void setView(View[] V, int[] time) {
		int[] resId = { R.drawable("xuanren_xianshi0"), R.drawable("xuanren_xianshi1"), R.drawable("xuanren_xianshi2"), R.drawable("xuanren_xianshi3"),
				R.drawable("xuanren_xianshi4"), R.drawable("xuanren_xianshi5"), R.drawable("xuanren_xianshi6"), R.drawable("xuanren_xianshi7"), R.drawable("xuanren_xianshi8"),
				R.drawable("xuanren_xianshi9") };

		for (int i = 0; i < V.length; i++) {
			V[i].setBackgroundResource(resId[time[i]]);
		}
	}

	/**
	 * 获取倒计时视图
	 * 
	 * @param root
	 *            根视图
	 * @return 倒数计时器视图组
	 */
	public static View[] getTimeView(android.app.Activity root) {
		int[] resId = { R.id("time_num1"), R.id("time_num2"), R.id("time_num3"), R.id("time_num4"), R.id("time_num5"), R.id("time_num6") };
		View[] V = new View[resId.length];
		for (int i = 0; i < resId.length; i++) {
			V[i] = root.findViewById(resId[i]);
		}
		return V;
	}

	/**
	 * 格式化倒计时
	 * 
	 * @param second
	 *            倒计时(百分之一秒)
	 * @return 分、秒、百分之一秒的各位数字
	 */
	public static int[] Format(long second) {
		int[] time = new int[6];
		long tmp = 0;
		// Each pair of array slots holds two digits. For example, 5934 gives 0,0,5,9,3,4
		// (00:59.34), and 60000 gives 1,0,0,0,0,0. Minutes wrap at 60.
		tmp = second % 100;
		time[5] = (int) tmp % 10;
		time[4] = (int) tmp / 10;

		second /= 100;
		tmp = second % 60;
		time[3] = (int) tmp % 10;
		time[2] = (int) tmp / 10;

		tmp = second / 60 % 60;
		time[1] = (int) tmp % 10;
		time[0] = (int) tmp / 10;
		return time;
	}

}
