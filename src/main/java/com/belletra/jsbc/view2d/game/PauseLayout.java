/*
 * Wraps the overlay's pause button: pressing it opens the pause dialog and pauses the 3D game
 * without its menu. The button can be switched off and back on.
 */
package com.belletra.jsbc.view2d.game;

import android.view.MotionEvent;
import android.view.View;

import com.belletra.jsbc.util.Handler3D;
import com.belletra.jsbc.view2d.util.R;

public class PauseLayout {

	private View mPause;

	PauseLayout(View rootView) {

		mPause = rootView.findViewById(R.id("game_pause"));

		mPause.setOnTouchListener(new View.OnTouchListener() {
		
			@Override
			public boolean onTouch(View v, MotionEvent event) {
			
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					GameViewManager.getInstance().showPauseDialog();

					Handler3D.pauseGameWithoutMenu();

				}

				return false;
			}
		});
	}

	//禁用暂停按钮
	public void disableButton() {
		mPause.setEnabled(false);
		mPause.setClickable(false);
	}

	//启用暂停按钮
	public void enableButton() {
		mPause.setEnabled(true);
		mPause.setClickable(true);
	}

}
