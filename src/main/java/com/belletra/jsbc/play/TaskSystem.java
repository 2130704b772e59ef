package com.belletra.jsbc.play;

import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.config.SelectMapConfig;
import com.belletra.jsbc.play.components.ComScore;
import com.belletra.jsbc.util.Handler2D;
import com.belletra.jsbc.view2d.game.NormalRaceLayout;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.MapModel;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.task.Task;
import com.belletra.jsbc.view2d.util.Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks the three tasks of the stage being raced against the race's statistics
 * (RaceContext.TaskInfo, the coins picked up, the placing). A task done for the first time in this
 * race goes into GameViewManager.mSuccessfulTaskId, is shown with showTaskSuccess and is saved.
 * The counted tasks (coins, item uses, hits) are checked while racing, the placing ones at the end.
 */
public class TaskSystem extends RaceGameSystem {

	private static final Pattern NUMBER = Pattern.compile("(\\d+)");

	private Race mRace;
	private ComScore mPlayerScore;
	private Task[] mTasks;
	private boolean[] mDone;

	public TaskSystem(Race race) {
		super(race.getGameContext());
		mRace = race;
		mPlayerScore = (ComScore) race.getRaceData().playerCar.getComponent(Component.ComponentType.SCORE);
		PlayerInfo.Info info = PlayerInfo.getInstance();
		mTasks = new Task[0];
		for (int i = 0; i < Init.ALL_MAP.size(); i++) {
			if (Init.ALL_MAP.get(i).getId() == info.MAP_ID) {
				MapModel model = Init.ALL_MAP.get(i).getMapModels().get(info.MAP_ID_INDEX - 1);
				mTasks = model.getAllTasks();
			}
		}
		mDone = new boolean[mTasks.length];
	}

	@Override
	public void reset() {
		mDone = new boolean[mTasks.length];
	}

	@Override
	public void update(long delta) {
		check(false);
	}

	@Override
	protected void onFinishing() {
		check(true);
	}

	private void check(boolean finished) {
		for (int i = 0; i < mTasks.length; i++) {
			if (!mDone[i] && isDone(mTasks[i].desc, finished)) {
				mDone[i] = true;
				succeed(mTasks[i]);
			}
		}
	}

	/** Reads the task text: what it counts and how many it needs. */
	private boolean isDone(String desc, boolean finished) {
		RaceContext.TaskInfo info = mRace.getRaceContext().mTaskInfo;
		int n = number(desc);
		if (desc.contains("金币")) {
			return SelectMapConfig.GameCoins >= n;
		}
		if (desc.contains("使用") && desc.contains("道具")) {
			return info.mUseItemMissileCounts + info.mUseItemDefenseCounts + info.mUsetItemSpeedCounts
					+ info.mUsetItemBigCounts >= n;
		}
		if (desc.contains("击中")) {
			return info.mMissileHidCounts + info.mMineHidCounts >= n;
		}
		if (!finished) {
			return false;
		}
		int ranking = mPlayerScore == null ? 0 : mPlayerScore.ranking;
		long timeLeft = NormalRaceLayout.timeLeft;
		if (desc.contains("第一")) {
			return ranking == 1;
		}
		if (desc.contains("前三")) {
			return ranking >= 1 && ranking <= 3;
		}
		if (desc.contains("剩余时间")) {
			return timeLeft > n * 1000L;
		}
		if (desc.contains("最后")) {
			// still in the race for its last round: one of the last two cars
			return ranking >= 1 && ranking <= 2;
		}
		if (desc.contains("终点")) {
			return mRace.getType() != Race.RaceType.TIMING || timeLeft > 0;
		}
		return false;
	}

	private static int number(String desc) {
		Matcher m = NUMBER.matcher(desc);
		return m.find() ? Integer.parseInt(m.group(1)) : 1;
	}

	private void succeed(final Task task) {
		PlayerInfo.Info info = PlayerInfo.getInstance();
		if (!Util.checkTheTaskIsSuccess(info.MAP_ID, info.MAP_ID_INDEX, task.id)) {
			Util.addSuccessfulTask(info.MAP_ID, info.MAP_ID_INDEX, task.id);
		}
		Handler2D.showTaskSuccess(task.id, task.desc);
	}
}
