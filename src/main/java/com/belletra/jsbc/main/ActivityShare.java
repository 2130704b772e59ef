/*
 * Static lifecycle hooks that activities call to log each callback and keep ReportHelper informed.
 * They count pauses against resumes to tell whether the app is in the background, and start the
 * looping 2D or 3D background music.
 */
package com.belletra.jsbc.main;

import android.app.Activity;

import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.debug.WLog;
import com.belletra.jsbc.play.CarEffectSystem;
import com.belletra.jsbc.report.ReportHelper;
import com.belletra.jsbc.view2d.util.R;

public final class ActivityShare {
	/**
	 * Starts at 1, so the app counts as in the background until the first onResume brings it to 0.
	 * When activity A pauses (1) and B resumes, the count returns to 0.
	 */
	private static int mOnPauseCount = 1;

	public static String getActivityName(Activity activity) {
		return activity.getClass().getName();
	}
	
	/**
	 * app是否处于后台
	 */
	public static boolean isAppRunningInBackGround() {
		return mOnPauseCount > 0;
	}
	
	public static void onCreate(Activity activity) {
		WLog.d(getActivityName(activity) + " onCreate");
		WLog.d("task id: " + activity.getTaskId());

		ReportHelper.setActivityName(activity);//统计上报设置activity 名
		
		StaticInit.init(activity);//初始化静态
	}

	public static void onDestroy(Activity activity) {
		WLog.d(getActivityName(activity) + " onDestory");
	}

	public static void onPause(Activity activity) {
		WLog.d(getActivityName(activity) + " onPause");
		ReportHelper.playPause();
		mOnPauseCount++;
	}

	public static void onResume(Activity activity) {
		WLog.d(getActivityName(activity) + " onResume");

		ReportHelper.setActivityName(activity);
		ReportHelper.playBegin();
		mOnPauseCount--;
	}

	public static void onStop(Activity activity) {
		WLog.d(getActivityName(activity) + " onStop");
	}

	/**
	 * 启动2D菜单背景音乐
	 */
	public static void playBGMusic2D() {
		AudioPlayer.getSingleton().play(R.raw("game_2d"), true);

	}

	/**
	 * 启动3D背景音乐
	 */
	public static void playBGMusic3D() {
		AudioPlayer.getSingleton().play(R.raw("game_3d"), true);

		// The looping sound starts only while nowTimeDis is 0. Setting it to mTimeDis first stops
		// later calls from restarting the sound until it returns to 0.
		if (CarEffectSystem.nowTimeDis == 0) {
			CarEffectSystem.nowTimeDis = CarEffectSystem.mTimeDis;
			SoundPlayer.getSingleton().playSound(R.raw("madasheng"), true);
		}
	}

}
