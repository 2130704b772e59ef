/*
 * Bridges UI code to the running race through two channels. Android messages go to
 * WooUtils.mainThreadHandler for pause, resume and restart. Start, item use, operation mode and
 * arbitrary messages go to the GameHandler registered under RaceActivity.GAME_NAME. The three
 * pause variants share code 3400 and differ only in arg1 (1, 0 or 2), while resume uses 3401.
 * entryGame launches the race screen itself: it may spend a test drive, saves, then starts
 * RaceActivity with the game data attached.
 */
package com.belletra.jsbc.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.belletra.f3d.components.GameHandler;
import com.belletra.f3d.framework.GameFactory;
import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.config.Console;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.main.RaceActivity;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.data.GameData;
import com.belletra.jsbc.play.item.ItemUsageInfo;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.Tools;

public class Handler3D {

	/**
	 * 通知游戏暂停，显示暂停菜单
	 */
	public static void pauseGameWithMenu() {
		if (WooUtils.mainThreadHandler != null) {
			// Message.obtain reuses a pooled message; the null check makes the call a no-op until
			// the main-thread handler exists.
			Message msg = Message.obtain();
			msg.what = 3400;
			msg.arg1 = 1;
			WooUtils.mainThreadHandler.sendMessage(msg);
		}
	}
	/**
	 * 通知游戏暂停，不显示暂停菜单但暂停声音播放
	 */
	public static void pauseGameWithoutMenu() {
		if (WooUtils.mainThreadHandler != null) {
			Message msg = Message.obtain();
			msg.what = 3400;
			msg.arg1 = 0;
			WooUtils.mainThreadHandler.sendMessage(msg);
		}
	}
	
	/**
	 * 通知游戏暂停，不显示暂停菜单但不暂停声音播放
	 */
	public static void pauseGameWithSound() {
		if (WooUtils.mainThreadHandler != null) {
			Message msg = Message.obtain();
			msg.what = 3400;
			msg.arg1 = 2;
			WooUtils.mainThreadHandler.sendMessage(msg);
		}
	}

	/**
	 * 通知游戏恢复
	 */
	public static void resumeGame() {
		if (WooUtils.mainThreadHandler != null) {
			Message msg = Message.obtain();
			msg.what = 3401;
			WooUtils.mainThreadHandler.sendMessage(msg);
		}
	}
	

	public static void sendMessage(int what, Object obj) {
		// The handler is looked up by game name on every call, so each send reaches whichever
		// handler is registered at that moment.
		GameHandler gameHandler = GameFactory.getGameHandler(RaceActivity.GAME_NAME);
		gameHandler.sendMessage(what, obj);
	}

	public static void sendMessage(int what, Object[] objs) {
		GameHandler gameHandler = GameFactory.getGameHandler(RaceActivity.GAME_NAME);
		gameHandler.sendMessage(what, objs);
	}

	public static void switchOperationMode(int mode) {
		GameHandler gameHandler = GameFactory.getGameHandler(RaceActivity.GAME_NAME);
		gameHandler.sendMessage(3500, mode);
	}
	
	
	  /**
     * 通知游戏启动
     */
	public static void startRace() {
		GameHandler gameHandler = GameFactory.getGameHandler(RaceActivity.GAME_NAME);
		gameHandler.sendMessage(Race.MSG_START, null);
	}
	/**
     * 通知游戏启动
     */
    public static void entryGame(Activity activity, GameData gameData) {
    	
    	// 试驾车的剩余试用次数减一
    	PlayerInfo.Info playerInfo = PlayerInfo.getInstance();
    	// Only cars 4 and 6 are trial cars here, and a count already at 0 is left as is; the
    	// decrement comes before saving so the stored count reflects this entry.
    	if (playerInfo.CAR_ID == 4 && playerInfo.getCar5TestDrive() > 0) {
    		playerInfo.setCar5TestDrive(playerInfo.getCar5TestDrive() - 1);
    	} else if (playerInfo.CAR_ID == 6 && playerInfo.getCar7TestDrive() > 0) {
    		playerInfo.setCar7TestDrive(playerInfo.getCar7TestDrive() - 1);
    	}
    	
    	//保存存档
    	Init.save(activity.getApplicationContext());
    	
    	
    	Console console = Console.getInstance();
		if (console.canRunGameInNewProcess()) {
			String memoryTip = "内存不足32MB";
			Toast.makeText(MainActivity.curActivity,memoryTip , Toast.LENGTH_SHORT).show();
		}
		Tools.Log("正常运行至此");
		System.gc();
		Intent intent = new Intent(activity.getApplicationContext(),
				RaceActivity.class);
    	intent.putExtra("gameData",gameData);
    	// CLEAR_TOP closes any activities above an existing RaceActivity in the task, so the race
    	// screen ends up on top.
    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
    	
    }
    
    /**
     * 重新开始游戏
     */
    public static void restartGame() {
    	WooUtils.mainThreadHandler.sendEmptyMessage(3402);
    }
    
    public static void useItem(ItemUsageInfo usage){
    	// Item use travels as message 4000 with the usage info as payload, through the
    	// game-handler channel rather than the main-thread one.
    	sendMessage(4000, usage);
    }
    
}
