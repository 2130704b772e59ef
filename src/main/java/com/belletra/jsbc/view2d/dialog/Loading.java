/*
 * Shows one shared, non-cancelable loading dialog whose bar fills by itself on a timer while a tip
 * line rotates through a fixed list. show creates the instance on first use and reuses it
 * afterwards, and exit tears it down. Between the two, progressGrowth and TipInfoUpdate each keep
 * rescheduling themselves on the shared handler. exit nulls that handler, so each chain stops at
 * its next check, and it clears the instance so the next show builds a fresh dialog.
 */
package com.belletra.jsbc.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.gui.customview.TextView2;
import com.belletra.jsbc.play.effect.AnimationEffect;
import com.belletra.jsbc.view2d.util.R;
import com.belletra.jsbc.view2d.util.Tools;

/**
 * 描述：进度条控件
 * 1、调用Loading.show(context)显示进度条
 * 2、调用Loading.exit()关闭进度条
 */
public class Loading extends Dialog
{
	/**
	 * Kept from the first show until exit, so later show calls reuse it with the context given
	 * first.
	 */
	private static Loading instance;

	public Handler handler;

	private Context context;
	private View layout;

	private TextView2 loading_progressNum, loading_info;
	private View loading_progress_light, loading_progress;
	public boolean formExit = false;
	private int progress = 0;

	/**
	 * Shuffled tip order from Tools.getSerial, filled on the first TipInfoUpdate; index is the
	 * current position in it.
	 */
	int[] serial;
	int index = 0;

	public static void show(Context context)
	{
		if (instance == null)
		{
			instance = new Loading(context);
		}
		instance.show();
	}

	public static void exit()
	{
		if (instance != null) {
			AudioPlayer.getSingleton().stop();
			instance.formExit = false;
			// With the handler gone, a runnable that is already posted still runs once but posts
			// nothing further.
			instance.handler = null;
			instance.dismiss();
			instance = null;
		}
	}

	public static void setProgess(int progress)
	{
		Tools.Log("正常运行至此 " + progress, 4);
	}

	private Loading(Context context)
	{
		super(context, R.style("loding"));
		this.context = context;
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		setContentView(R.layout("loading"));
		layout = getWindow().getDecorView();
		init();
	}

	private void init()
	{
		// 初始化OK
		handler = new Handler();
		setCancelable(false);
		setOnKeyListener(new OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{
				if (keyCode == KeyEvent.KEYCODE_SEARCH)
				{ // 屏蔽搜索键
					return true;
				}
				return false;
			}
		});
		// 旋转动画
		View wheel = layout.findViewById(R.id("loading_progress_wheel"));
	    // Spins the wheel 3600 degrees over 10000 ms, which is one full turn per second.
	    AnimationEffect.setRotateAni(wheel, 0, 360 * 10, 1000 * 10, Animation.RELATIVE_TO_SELF, -1, true);

		loading_progress = layout.findViewById(R.id("loading_progress"));
		loading_progress_light = layout.findViewById(R.id("loading_progress_light"));
		loading_progressNum = layout.findViewById(R.id("loading_progressNum"));
		loading_info = layout.findViewById(R.id("loading_info"));

		// 公共部分
		setProgressInner(0);
		progressGrowth();
		TipInfoUpdate();
	}

	private void setProgressInner(int progress)
	{
		if (progress < 0)// 下限
		{
			this.progress = 0;
		}
		else if (progress > 100)// 上线
		{
			this.progress = 100;
		}
		else
		{
			this.progress = progress;
		}

		loading_progressNum.setText(this.progress + "%");
		// 设置进度条
		RelativeLayout.LayoutParams liparams = (RelativeLayout.LayoutParams) loading_progress.getLayoutParams();
		// 525 is the bar's full width at 100%; at 40% this gives 525 * 40 / 100 = 210.
		int width = (int) (525 * this.progress / 100f);
		liparams.width = width;
		loading_progress.setLayoutParams(liparams);
		// 亮度图
		loading_progress_light.setVisibility(this.progress < 10 ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * 进度值逐渐增长
	 */
	final static int duration = 50;

	/**
	 * Each tick is posted 50 ms ahead and sets the value captured at posting plus one.
	 * setProgressInner caps it at 100, so the bar is full after about 100 ticks (roughly 5
	 * seconds) and then holds while ticks keep coming.
	 */
	private void progressGrowth()
	{
		final int progress = this.progress;
		if (handler != null)
		{
			handler.postDelayed(new Runnable()
			{

				@Override
				public void run()
				{
					setProgressInner(progress + 1);
					if (!formExit)
					{
						progressGrowth();
					}
				}

			}, duration);
		}
	}

	private void TipInfoUpdate()
	{
		final String[] info = {
				"完成每日任务，不仅有丰富的金币，还有钻石等你哦！",
				"赛道中的加速带很重要，想翻盘就不能错过哟！",
				"闯关失败，尝试购买新的赛车或者升级当前赛车吧！",
				"升级角色不仅可以提高金币获取，还能加强道具威力哟！",
				"挑战赛（限时赛）中有更多的金币，快点使用磁铁吧！",
				"跑在最后一名？释放气泡道具试试看！",
				"被导弹击中后，使用加速道具可以快速达到最高速度！",
				"被导弹瞄准的时候使用护盾可以防御任何伤害！",
				"游戏中捡到的道具只能在当前关卡使用哦！",
				"游戏中捡到的道具是免费使用的哦！",
				"每天坚持签到，第七天会有超级奖励哦！" };

		// The first call posts after 2 ms so a tip appears almost at once; later calls wait 4000
		// ms.
		int firstDelay = serial == null ? 2 : 4000;
		if (serial == null)
		{
			serial = Tools.getSerial(info.length);
		}
		if (handler != null)
		{
			handler.postDelayed(new Runnable()
			{

				@Override
				public void run()
				{
					// index moves before it is used, so the first tip shown comes from serial[1],
					// and serial[0] appears only after the wrap.
					if (++index >= info.length)
					{
						index = 0;
					}
					// Entries of serial must lie in 1..info.length, because one is subtracted to
					// index info.
					loading_info.setText(info[serial[index] - 1]);
					if (!formExit)
					{
						TipInfoUpdate();
					}
				}

			}, index != 0 ? 4000 : firstDelay);
		}
	}
}
