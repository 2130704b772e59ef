/*
 * Keeps process-wide static state for reporting: accumulated playing time, the current screen name
 * and a derived player level. playBegin opens a timing interval and playPause closes it into
 * playingTime, so the two should alternate with playBegin first. A pause of an hour or more before
 * the next playBegin refreshes today's login record. The level comes from the car in use when the
 * race runtime reports ready, otherwise from cars owned and strengthened.
 */
package com.belletra.jsbc.report;

import android.app.Activity;
import android.content.Context;

import com.belletra.jsbc.play.data.RaceDescriptor;
import com.belletra.jsbc.play.data.RuntimeGameInfo;
import com.belletra.jsbc.save.PersisitenceHelper;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.Util;

public class ReportHelper {

	public static boolean isNewPlayer = false;
	private static long playingTime=0;
	private static long playingStartTime=0;
	private static long appRunningInBackGroundTime=0;
	public static boolean isFirstRace = false;
	private static String whichActivity = "none";

	public static String getCurrentActivityName() {
		// The converted label is stored back; converting it again returns it unchanged, as no
		// label equals one of the mapped names.
		whichActivity = convertActivityName(whichActivity);
		return whichActivity;
	}
	
	
	public static String getCurrentRaceName() {
		RaceDescriptor descriptor = RuntimeGameInfo.getInstance().getRaceInfo().getRaceDescriptor();
		return ReportHelper.getRaceName(descriptor);
	}

	public static int getPlayerLV() {
		int rtn;
		if(RuntimeGameInfo.isOK()) {
			rtn = getPlayerLvWhenRacing();
        } else {
        	rtn = getPlayerLvNormal();
        }
		return rtn;
	}
	
	public static float getPlayingTime() {
		float rtn = playingTime;
		// A nonzero start marks an open interval, whose elapsed part is added before the
		// nanosecond total is divided into seconds, e.g. 2.5e9 ns gives 2.5.
		if (playingStartTime > 0) {
			rtn+=System.nanoTime()-playingStartTime;
		}
		return rtn/1000000000;
	}

	public static void playBegin() {
		playingStartTime =System.nanoTime();
		if (appRunningInBackGroundTime != 0) {
			// Elapsed background nanoseconds are cut to whole seconds; 3600 or more means at least
			// an hour away.
			if ((System.nanoTime()-appRunningInBackGroundTime)/1000000000>=3600) {
				PersisitenceHelper.getSingleton().updateLogin(
						(int) PersisitenceHelper.getSingleton().getUserBehaviorTodayId());
			}
		}
		appRunningInBackGroundTime = 0;
	}

	public static void playPause() {
		playingTime+=System.nanoTime()-playingStartTime;
		playingStartTime = 0;
		appRunningInBackGroundTime = System.nanoTime();
	}
	
	public static void reportMemoryLimit(Context context) {
	}

	public static void setActivityName(Activity activity) {
		// The greedy pattern strips up to the last dot, leaving the simple class name, e.g.
		// a.b.MainActivity becomes MainActivity.
		whichActivity = activity.getClass().getName().replaceAll(".*\\.", "");
	}

	public static void setActivityName(String name) {
		whichActivity = name;
	}

	private static String convertActivityName(String activiy) {
		if (activiy.equals("MainActivity")) {
			activiy = "主菜单";
		} else if (activiy.equals("RaceActivity")) {
			activiy = "比赛中";
		} else if (activiy.equals("SelectCar")) {
			activiy = "选车";
		} else if (activiy.equals("SelectMap")) {
			activiy = "选赛道";
		} else if (activiy.equals("TasksAndTools")) {
			activiy = "选装备";
		}
		return activiy;
	}
	
	private static int getPlayerLvNormal() {
		// Checks run in ascending level order and each passing one overwrites, so the last passing
		// check decides; e.g. owning car 1 but neither strengthening it nor owning car 3 gives 5.
		int level = 1;
        //老头车
        if(Util.checkStreng(0))
        	level = 2;
        //黑洞车
        if(Util.hasCar(2))
        	level = 3;
        if(Util.checkStreng(2))
        	level = 4;
        //激光车
        if(Util.hasCar(1))
        	level = 5;
        if(Util.checkStreng(1))
        	level = 6;
        //火龙车
        if(Util.hasCar(3))
        	level = 7;
        if(Util.checkStreng(3))
        	level = 8;
		return level;
	}
	
	private static int getPlayerLvWhenRacing() {
		// Result is 1, plus 1 if the current car is strengthened, plus twice the car id for ids 0
		// to 7; e.g. strengthened car 3 gives 1+1+6 = 8, other ids give 1 or 2.
		int level = 1;
        //车强化
        if(Util.checkStreng(PlayerInfo.getInstance().CAR_ID))
        	level++;
        //车等级
        switch(PlayerInfo.getInstance().CAR_ID) {
        case 0:	break;//老司机
        case 1: level += 2; break;//激光车
        case 2: level += 4; break;//黑洞车
        case 3: level += 6; break;//火龙车
        case 4: level += 8; break;//超人
        case 5: level += 10; break;//猎手
        case 6: level += 12; break;//毁灭
        case 7: level += 14; break;//死神
        default: break;
        }
        
		return level;
	}

	private static String getRaceName(RaceDescriptor raceDescriptor) {
		return raceDescriptor.toString();
	}
}
