/*
 * Base for the app's activities: it routes lifecycle callbacks to ActivityShare, registers itself
 * with MainActivity as the current activity and manages background music. Gaining focus starts or
 * resumes the music. Pausing stops music and sounds unless Init.DontPauseBGMusic is set. Gaining
 * focus also clears that flag, so a skipped pause lasts only until the window next gains focus.
 */
package com.belletra.jsbc.main;

import android.os.Bundle;
import android.util.Log;

import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.framework.PaymentActivity;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.util.R;
import com.belletra.jsbc.view2d.util.Tools;

public abstract class BaseActivity extends PaymentActivity {
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus) {
			// If the player does not exist yet, the 2D menu track is started; otherwise the
			// existing player resumes.
			if (!AudioPlayer.getSingleton().hasCreated()) {
				ActivityShare.playBGMusic2D();
			}else {					
				AudioPlayer.getSingleton().start();
			}
			Init.DontPauseBGMusic = false;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Tools.Log("创建界面：", Log.INFO, false);
		super.onCreate(savedInstanceState);
		ActivityShare.onCreate(this);
		MainActivity.setCurActivity(this);	
		overridePendingTransition(R.anim("form_in"), R.anim("form_out"));
	}

	@Override
	protected void onDestroy() {
		Tools.Log("销毁界面：", Log.INFO, false);

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Tools.Log("暂停界面：", Log.INFO, false);
		super.onPause();
		ActivityShare.onPause(this);

		// Music keeps playing across this pause when DontPauseBGMusic was set beforehand.
		if (!Init.DontPauseBGMusic) {
			AudioPlayer.getSingleton().pause();
			SoundPlayer.getSingleton().pauseAllSound();
		}
	}
	
	@Override
	protected void onResume() {
		Tools.Log("继续界面：", Log.INFO, false);
		super.onResume();

		ActivityShare.onResume(this);
	}

	@Override
	protected void onStop() {
		Tools.Log("停止界面：", Log.INFO, false);
		super.onStop();

		ActivityShare.onStop(this);
	}

	@Override
	public void PaymentResult(int resultCode, String[] cbParam) {
		// Any result code, including failure, clears the buy state.
		MainActivity.setShowBuy(false);
	}

}
