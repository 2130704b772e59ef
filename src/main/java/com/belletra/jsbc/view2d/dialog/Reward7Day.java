/*
 * Offers a seven-slot login reward once per calendar day and keeps its state in the reward7day
 * preferences. The key day holds the next slot to claim, login holds the last claim time, and
 * ContinueDay holds a streak counter, with ContinueDate as its daily stamp. AIShow measures the
 * days since the last claim, which also advances or resets the streak, and opens the dialog unless
 * a claim was made today. The dialog greys out earlier slots and highlights the current one. On
 * claim it stores the next slot, grants the slot's reward and saves the inventory with Init.save,
 * then turns the claim button into a close button.
 */
package com.belletra.jsbc.view2d.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.belletra.base.util.DateUtil;
import com.belletra.base.util.StringUtil;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * 描述：七天登陆信息领取
 * 
 * 调用AIShow()会显示出相应的layout
 */
public class Reward7Day extends Dialog {
	// 灰色
	private static final int[] shades = { R.id("day1shade"), R.id("day2shade"), R.id("day3shade"), R.id("day4shade"), R.id("day5shade"), R.id("day6shade"), R.id("day7shade") };
	// 亮色
	private static final int[] lights = { R.id("day1select"), R.id("day2select"), R.id("day3select"), R.id("day4select"), R.id("day5select"), R.id("day6select"), R.id("day7select") };
	// 退出时回调
	private TipInfo.CallBack callBack = null;

	public View layout;
	private Context context;
	private int rewardDay;

	/**
	 * Id added to PlayerInfo's player set as the seventh-slot reward of the first cycle.
	 */
	final int PLAYERID = 1;

	/**
	 * rewardDay is the count read by getRewardDay; rewardDay % 7 picks the slot, so 9 selects slot
	 * 2, the third day.
	 */
	public Reward7Day(Context context, int rewardDay, TipInfo.CallBack eventBack) {
		super(context, R.style("popup"));
		this.context = context;
		this.rewardDay = rewardDay;
		callBack = eventBack;
		setCanceledOnTouchOutside(false);

		setContentView(R.layout("reward_7_day"));
		layout = getWindow().getDecorView();

		init();
	}

	@Override
	public void onBackPressed() {
		SoundPlayer.getSingleton().playSound(R.raw("btn_voice"));
		super.onBackPressed();
		// Back also closes the dialog, since it is never made non-cancelable, and then reports
		// through the same callback as the close buttons.
		if (callBack != null) {
			callBack.call();
		}
	}

	public static boolean AIShow(Context context, TipInfo.CallBack eventBack) {
		// Shows the dialog for any distance other than 0, including -1 when nothing was ever
		// claimed, and returns whether it did.
		if (DayDistanceOfLogin() != 0)// 无领取记录或上次领取不在今天
		{
			Reward7Day d = new Reward7Day(context, getRewardDay(), eventBack);
			d.show();
			return true;
		}
		else
		{
			return false;
		}
	}

	private void init() {

		for (int i = 0; i < 7; i++) {
			layout.findViewById(shades[i]).setVisibility(View.INVISIBLE);
			layout.findViewById(lights[i]).setVisibility(View.INVISIBLE);
			// Slots before the current one get the grey shade, the current one gets the animated
			// highlight, and later ones get neither; with rewardDay 9, slots 0 and 1 are grey and
			// slot 2 glows.
			if (i < rewardDay % 7) {
				layout.findViewById(shades[i]).setVisibility(View.VISIBLE);
			} else if (i == rewardDay % 7) {
				layout.findViewById(lights[i]).setVisibility(View.VISIBLE);
				Animation aniCircle = AnimationUtils.loadAnimation(context, R.anim("reward_7days_circle"));
				layout.findViewById(lights[i]).setAnimation(aniCircle);
			}
		}

		// Before the first cycle is done, and while player 1 is not owned, the seventh slot shows
		// the character art instead of its count, matching rewardProcess.
		if (rewardDay < 7 && !PlayerInfo.getInstance().player.contains(PLAYERID)) {
			layout.findViewById(R.id("day7Bg")).setBackgroundResource(R.drawable("denglu_chengsekuang"));
			layout.findViewById(R.id("iteam7pic")).setBackgroundResource(R.drawable("denglu_7touxiang"));
			layout.findViewById(R.id("iteam7num")).setVisibility(View.INVISIBLE);
		}

		// 退出
		View.OnClickListener fail_clickCloseListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callBack != null) {
					callBack.call();
				}
				dismiss();

			}
		};
		layout.findViewById(R.id("denglu_guanbi")).setOnClickListener(fail_clickCloseListener);

		final View view = layout.findViewById(R.id("day_gaizhang"));
		// Stamp position for each of the seven slots, in the same order as shades and lights; slot
		// 2 puts it at (376, 84).
		int[][] pos = new int[][] { { 70, 84 }, { 224, 84 }, { 376, 84 }, { 525, 84 }, { 145, 228 }, { 298, 228 }, { 448, 228 } };
		int[] p = pos[rewardDay % 7];
		TipInfo.setPos(view, new TipInfo.Pos(p[0], p[1]));
		view.setVisibility(View.INVISIBLE);

		// 领取
		layout.findViewById(R.id("denglu_lingqu")).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// 发放奖励并修改按钮背景
				v.setClickable(false);

				// Stores rewardDay + 1 and the claim time first, so DayDistanceOfLogin sees
				// today's claim; claiming at 6 stores 7, which wraps the next dialog back to slot
				// 0.
				setRewardDay(rewardDay);
				rewardProcess();

				v.setBackgroundResource(R.drawable("denglu_guanbi_btn"));
				View.OnClickListener fail_clickCloseListener = new View.OnClickListener() {
					@Override
					public void onClick(View button) {
						if (callBack != null) {
							callBack.call();
						}
						dismiss();

					}
				};
				// The button now closes the dialog, so once it is re-enabled a tap closes instead
				// of claiming again.
				v.setOnClickListener(fail_clickCloseListener);

				final Animation aniDown = AnimationUtils.loadAnimation(context, R.anim("redraw_7day_down"));
				aniDown.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						view.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						v.setClickable(true);
						Toast.makeText(MainActivity.curActivity, "领取成功！", Toast.LENGTH_SHORT).show();
					}
				});
				view.startAnimation(aniDown);
			}
		});
	}

	private void rewardProcess() {

		// Uses the slot that was shown, not the incremented value just stored.
		int theDay = rewardDay % 7;
		
		if (theDay == 0) {
			EveryDay_task.setPropNum(EveryDay_task.PropType.coin, 2000, false);
		} else if (theDay == 1) {
			EveryDay_task.setPropNum(EveryDay_task.PropType.accelerate, 2, false);
		} else if (theDay == 2) {
			EveryDay_task.setPropNum(EveryDay_task.PropType.diamond, 10, false);
		} else if (theDay == 3) {
			EveryDay_task.setPropNum(EveryDay_task.PropType.missile, 5, false);
		} else if (theDay == 4) {
			EveryDay_task.setPropNum(EveryDay_task.PropType.coin, 5000, false);
		} else if (theDay == 5) {
			EveryDay_task.setPropNum(EveryDay_task.PropType.magnet, 8, false);
		} else if (theDay == 6) {
			// Same test as in init: on the first cycle the character is granted once, otherwise
			// slot 6 pays 20 diamonds.
			if (rewardDay < 7 && !PlayerInfo.getInstance().player.contains(PLAYERID)) {
				PlayerInfo.getInstance().player.add(PLAYERID);
			} else {
				EveryDay_task.setPropNum(EveryDay_task.PropType.diamond, 20, false);
			}
		}
		// A streak longer than seven days adds 20 diamonds on top of the slot reward, on every
		// claim.
		if (getContinueDay()>7)
		{
			EveryDay_task.setPropNum(EveryDay_task.PropType.diamond, 20, false);
		}
		Init.save(MainActivity.curActivity);
	}

	public static int getRewardDay() {
		SharedPreferences sp = MainActivity.curActivity.getSharedPreferences("reward7day", Context.MODE_PRIVATE);
		String day = sp.getString("day", null);
		return StringUtil.stringToInt(day);
	}

	/**
	 * distance is -1 with no record, 0 on the same day, 1 on the next day (streak + 1), and above
	 * 1 resets the streak to 1; any other value leaves it unchanged. The streak changes at most
	 * once a day, so checks repeated before a claim do not count again.
	 */
	@SuppressLint("SimpleDateFormat")
	private static int DayDistanceOfLogin() {
		SharedPreferences sp = MainActivity.curActivity.getSharedPreferences("reward7day", Context.MODE_PRIVATE);
		String lastLoginDate = sp.getString("login", null);
		int distance = 0;
		if (lastLoginDate == null) {
			distance = -1;// 不需要计算了
		} else {
			// login holds a yyyy-MM-dd HH:mm:ss time as written by setRewardDay.
			distance = DateUtil.daysOfToday(lastLoginDate);
		}
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		if (today.equals(sp.getString("ContinueDate", null))) {
			return distance;
		}
		sp.edit().putString("ContinueDate", today).commit();
		int coutinueDay = getContinueDay();
		// No record (-1) counts like the next day, so a first-ever check moves the streak from 0
		// to 1.
		if (distance == -1 || distance == 1) {
			setContinueDay(coutinueDay + 1);
		} else if (distance > 1) {
			setContinueDay(1);
		}
		return distance;
	}

	@SuppressLint("SimpleDateFormat")
	private void setRewardDay(int day) {

		SharedPreferences sp = MainActivity.curActivity.getSharedPreferences("reward7day", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sp.edit();
		editor.putString("day", (day + 1) + "");
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String lastLoginDate = simpleDateFormat.format(new Date());
		editor.putString("login", lastLoginDate);
		editor.commit();

	}

	private static int getContinueDay() {
		SharedPreferences sp = MainActivity.curActivity.getSharedPreferences("reward7day", Context.MODE_PRIVATE);
		String continueDay = sp.getString("ContinueDay", null);
		if (continueDay != null)
		{
			return StringUtil.stringToInt(continueDay);
		}
		// A missing streak value counts as 0.
		return 0;
	}

	private static void setContinueDay(int day) {

		SharedPreferences sp = MainActivity.curActivity.getSharedPreferences("reward7day", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("ContinueDay", (day) + "");
		editor.commit();
	}
}
