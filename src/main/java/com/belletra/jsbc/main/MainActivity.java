/*
 * Runs the game's main menu screen: onCreate loads resources and the menu layout, starts the
 * PaymentJoy SDK and the login update once per process, keeps the screen on and applies the stored
 * sound setting. Methods that take a View are the menu's button handlers; they launch player
 * selection, open dialogs or the SDK menu, toggle sound, or exit through the SDK. The settings
 * drop-down is driven by SettingAniOn and hasMoreGame: settingAni rotates the settings button and
 * slides each option button, and initSetting sets their starting visibility.
 */
package com.belletra.jsbc.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import com.app.auto.FirstInstanceUtil;
import com.joymeng.PaymentSdkV2.PaymentJoy;
import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.config.Config3D;
import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.resource.Res;
import com.belletra.gui.customview.ViewMeasureUtils;
import com.belletra.jsbc.play.effect.AnimationEffect;
import com.belletra.jsbc.report.ReportHelper;
import com.belletra.jsbc.save.PersisitenceHelper;
import com.belletra.jsbc.view2d.dialog.Info_Dialog;
import com.belletra.jsbc.view2d.dialog.Info_ExchangeCode;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectcar.SelectPlayer;
import com.belletra.jsbc.view2d.util.R;
import com.belletra.jsbc.view2d.util.Tools;
import com.surprise.ssw.SSWReceiver;

public class MainActivity extends BaseActivity {
	/**
	 * Read by the exit runnable in formExit; this class only reads it, so it must be set through
	 * setCurActivity for exit to work.
	 */
	public static Activity curActivity;
	public static boolean IsShowBuy = false;
	/**
	 * Static, so it survives the activity being recreated; the login update below runs once per
	 * process, not on every onCreate.
	 */
	private static boolean mHasInited = false;
	/**
	 * Guards PaymentJoy.onCreate so the SDK is started once; the exit runnable sets it back to
	 * false before ending the process.
	 */
	public static boolean IsFirst = false;

	public static void setCurActivity(Activity activity) {
		curActivity = activity;
	}

	public static Activity getCurActivity() {
		return curActivity;
	}

    public static boolean getShowBuy() {
        return IsShowBuy;
    }

    public static void setShowBuy(boolean showbuy) {
        IsShowBuy = showbuy;
    }


	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Config3D.debug = true;// 设置输出LOG
		Debug.startProfiling("MainActivity onCreate");
		// Res is initialised with the application context before any of the layout, id, raw or
		// drawable lookups below.
		Res.init(getApplicationContext());
		Log.i("savedInstance", "Create()");
		super.onCreate(savedInstanceState);
		setContentView(R.layout("main_menu")); // 设置主场景布局


        if (!IsFirst){
        	IsFirst = true;
        	// Passes whatever getCurActivity holds at this moment, which may not be this instance.
        	PaymentJoy.onCreate(MainActivity.getCurActivity());
        }

		// Must be read before initSetting, which hides the "more" button and leaves it out of the
		// list when this is false.
		hasMoreGame = PaymentJoy.getInstance(this).isHasMoreGame();
		
		// 首次启动主界面时更新登录信息
		if (!mHasInited) {
			// The flag is set before the update, so the update is not retried later in the same
			// process even if it fails.
			mHasInited = true;// 每次打开游戏第一次启动时必定执行
			PersisitenceHelper.getSingleton().updateLogin(
					(int) PersisitenceHelper.getSingleton().getUserBehaviorTodayId());
		}

		// Keeps the display on while the menu window is showing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		Debug.endProfiling("MainActivity onCreate");
		
		//初始化影动画
		AnimationEffect.setLightExpendAni(findViewById(R.id("main_light")));
		
		//初始化设置按钮界面
		initSetting(false);
		
		// 主界面音乐设置
		boolean Switch = PlayerInfo.getInstance().isVoiceEnable;
		// Reapplies the stored setting; setMusic also writes it back to PlayerInfo and saves it.
		setMusic(Switch);
		FirstInstanceUtil.writeFirstInstanceFlag(this);
		SSWReceiver.onCreate(this);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		Log.i("savedInstance", "Save()");
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Log.i("savedInstance", "Restore()");
	}

	@Override
	public void onBackPressed() {
		// Back uses the same exit path as the close button, so leaving always goes through the
		// SDK's exit handling.
		SoundPlayer.getSingleton().playSound(R.raw("btn_voice"));
		formExit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// PaymentJoy's lifecycle calls are mirrored in onStart, onStop and here.
		PaymentJoy.onDestroy();
		ActivityShare.onDestroy(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		PaymentJoy.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		PaymentJoy.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
        // The memory report is only sent while the player still has the new-player gift flag set.
        boolean newPlayer = PlayerInfo.getInstance().mNewPlayerGift;
        if (newPlayer){
        	ReportHelper.reportMemoryLimit(this);
        }
	}
	
	// ----------------按钮触发事件------------------

	/**
	 * 
	 * @function FormClose 点击关闭按钮
	 */
	public void FormClose(View view) {
		SoundPlayer.getSingleton().playSound(R.raw("btn_voice"));
		formExit();
	}

	private void formExit() {
		Runnable run = new Runnable() {
			@Override
			public void run() {
				// Does nothing when curActivity is null, so the process is not exited in that
				// case.
				if (curActivity != null) {
					IsFirst = false;
					curActivity.finish();
					System.exit(0);
				}
			}
		};
		// The runnable is only referenced here, so the app exits only if the SDK runs it.
		PaymentJoy.getInstance(this).preExitGame(this ,run);
	}

	/**
	 * 
	 * @function StartGame 点击开始游戏按钮
	 */
	public void StartGame(View view) {
		SoundPlayer.getSingleton().playSound(R.raw("btn_voice"));

		Intent intent = new Intent(this, SelectPlayer.class);
		startActivity(intent);
		
		// Finishing removes the menu from the back stack, so the selection screen replaces it.
		finish();
	}
	
    /**兑换码界面*/
    public void ExchangeCode(View view ){
    	Info_ExchangeCode.exchangeCode(this);
    }
    
    /** 帮助信息界面*/
	public void Help(View view) {
		String str = PaymentJoy.gethelpstr();
		// When the SDK returns exactly this literal followed by CRLF, an empty string is shown
		// instead.
		if (str.equals("帮助信息用|符号隔开" + "\r\n")) {
			str = "";
		}
		Info_Dialog.help(this, str);
	}
	
	/**
	 * 
	 * @function MoreGame 点击更多游戏时触发
	 * */
	public void MoreGame(View view){
		PaymentJoy.getInstance(this).preEntryMenu(this);
	}
	
    /**关于信息界面*/
	public void About(View view) {
		String str = PaymentJoy.getaboutstr();
		// Same rule as Help: this exact literal plus CRLF is replaced by an empty string.
		if (str.equals("关于信息用|符号隔开" + "\r\n")) {
			str = "";
		}
		Info_Dialog.about(this, str);
	}
	
	// --------------下拉设置响应事件---------------

	/** 设置动画是否打开 */
	boolean SettingAniOn = true;
	/** 是否有更多游戏 */
	private boolean hasMoreGame = false;

	/**
	 * 播放设置按钮旋转及各设置按钮展开/收起动画
	 * */
	private void settingAni(boolean on) {
		// SettingAniOn holds the drop-down's target state; Setting flips it, so each call reverses
		// the last one.
		SettingAniOn = on;

		View setting = findViewById(R.id("setting"));
		rotateAni(setting, on, 300);

		// Array order sets each button's slide distance: music moves least and the last button
		// moves most.
		int[] ids = { R.id("music"), R.id("about"), R.id("help"),
				R.id("more") };
		if (!hasMoreGame) {
			ids = new int[] { R.id("music"), R.id("about"), R.id("help") };
		}

		for (int i = 0; i < ids.length; i++) {
			View V = findViewById(ids[i]);
			// Offsets start at 1, so music slides 40 units, about 80, help 120 and more 160, each
			// scaled by scaleY.
			transAni(V, 1 + i, on, 300);
		}
	}
	
	/**
	 * 初始化 设置界面各个设置按钮
	 */
	public void initSetting(boolean on) {
		SettingAniOn = on;
		
		int[] ids = { R.id("music"), R.id("about"), R.id("help"),
				R.id("more") };
		if (!hasMoreGame) {
			ids = new int[] { R.id("music"), R.id("about"), R.id("help") };
			// The "more" button is dropped from ids, so the loop would not touch it and it is
			// hidden here.
			findViewById(R.id("more")).setVisibility(View.INVISIBLE);
		}
		
		for (int i = 0; i < ids.length; i++) {
			// Only visibility is set here, with no animation; onCreate passes false, so the menu
			// starts collapsed.
			findViewById(ids[i]).setVisibility(on ? View.VISIBLE : View.INVISIBLE);
		}
	}

	private void transAni(final View view, int offset, final boolean on,
			int ANITIME) {
		// The slide distance is 40 × offset × scaleY; e.g. offset 3 with scaleY 1.5 gives 180.
		float scaleY = ViewMeasureUtils.getScaleY(MainActivity.this);
		// 往上套
		float Y = 40 * offset * scaleY;
		AnimationSet AniSet = new AnimationSet(true);
		TranslateAnimation transAin = null;
		// When opening, the view starts Y below and slides up to its place; when closing, it
		// slides from its place down by Y.
		transAin = new TranslateAnimation(0, 0, on ? Y : 0, on ? 0 : Y);
		transAin.setDuration(ANITIME);
		transAin.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// Clicks are disabled during the slide so a half-moved button cannot be tapped.
				view.setClickable(false);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setClickable(true);
				// The set does not keep its end state, so the final visibility is applied here
				// after the slide.
				view.setVisibility(on ? View.VISIBLE : View.INVISIBLE);
			}
		});
		AniSet.addAnimation(transAin);
		view.startAnimation(AniSet);

	}

	private void rotateAni(final View view, final boolean on, int ANITIME) {
		AnimationSet AniSet = new AnimationSet(true);
		// Rotates about the view's centre: +180 when opening, −180 when closing, for ANITIME + 30
		// ms (330 ms here).
		RotateAnimation rotateAni = new RotateAnimation(0, on ? 180 : -180,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAni.setDuration(ANITIME + 30);
		rotateAni.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				view.setClickable(false);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@SuppressLint("NewApi")
			@Override
			public void onAnimationEnd(Animation animation) {
				view.setClickable(true);
				// The animation runs on top of the view's rotation: opening goes 0 → 180 and is
				// stored as −180, which looks the same; closing then goes from −180 to −360, and
				// the stored value is reset to 0.
				view.setRotation(on ? -180 : 0);
			}
		});
		AniSet.addAnimation(rotateAni);
		view.startAnimation(AniSet);
	}

	/** 点击设置按钮的触发的事件 */
	public void Setting(View view) {
		settingAni(!SettingAniOn);
	}

	// -------------音乐事件--------------
	
	public void Music(View view) {
		boolean Switch = PlayerInfo.getInstance().isVoiceEnable;
		// Flips the saved setting, not the button's appearance, so the stored value decides the
		// new state.
		setMusic(!Switch);
	}
	
	/**
	 * 设置音乐开关
	 * */
	private void setMusic(boolean on){
		View btn = findViewById(R.id("music"));
		if (on) {
			AudioPlayer.getSingleton().enable();// 启用音乐
			ActivityShare.playBGMusic2D();
			SoundPlayer.getSingleton().enableSound();// 启用音效

			if(btn != null){
				btn.setBackgroundResource(R.drawable("shengyin"));
			}else{
				// A missing music button is only logged; the sound state still changes and is
				// saved below.
				Tools.Log("音效开关设置异常！");
			}
		} else {
			// 停止播放声音和音效，屏蔽声音和音效
			AudioPlayer.getSingleton().stop();
			AudioPlayer.getSingleton().disable();

			SoundPlayer.getSingleton().stopAllSound();
			SoundPlayer.getSingleton().disableSound();
			
			if(btn != null){
				btn.setBackgroundResource(R.drawable("shengyinx"));
			}else{
				Tools.Log("音效开关设置异常！");
			}
		}
		
		// Persisting after the audio change keeps PlayerInfo and the saved file in step with what
		// is playing.
		PlayerInfo.getInstance().isVoiceEnable = on;
		Init.save(this);// 保存音效设置
	}
}
