package com.belletra.jsbc.scene;

import android.view.MotionEvent;

import com.belletra.f3d.components.SceneFactory;
import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.scene.Scene3D;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceManager;
import com.belletra.jsbc.play.data.RuntimeGameInfo;

/**
 * The scene of RaceActivity: the race of RuntimeGameInfo's descriptor, built when the game starts and
 * stepped every game step; game messages, touches and the end of each drawn frame go to the race.
 */
public class AppSceneFactory extends SceneFactory {

	@Override
	public Scene3D createScene(GameContext gameContext) {
		return new RaceScene(gameContext);
	}

	private static class RaceScene extends Scene3D {

		private Race mRace;

		RaceScene(GameContext gameContext) {
			super(gameContext);
		}

		@Override
		public void onCreate() {
			mRace = RaceManager.buildRace(this,
					RuntimeGameInfo.getInstance().getRaceInfo().getRaceDescriptor());
		}

		@Override
		public void update(long delta) {
			mRace.update(delta);
			// the frame is drawn after the step
			mRace.onPostDraw(getGameContext().getWorld(), getGameContext().getFrameBuffer(), delta);
		}

		@Override
		public void handleMessage(int what, Object[] args) {
			mRace.handleMessage(what, args);
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			mRace.onTouch(event);
		}

		@Override
		public void onDestroy() {
			mRace.destroy();
		}
	}
}
