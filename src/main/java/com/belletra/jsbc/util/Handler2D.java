/*
 * Carries race HUD updates from the game thread to the UI thread. Each public method wraps its
 * arguments in an Update and posts it to a Handler on the main looper, so the updates run one at a
 * time on the UI thread in the order they were posted. When an Update runs, it applies itself to
 * the GameViewManager instance only if GameViewManager.isOk() passes; otherwise it is dropped and
 * never retried. Arguments are captured at call time, so the HUD shows the values of that moment
 * even if the race has moved on.
 */
package com.belletra.jsbc.util;

import android.os.Handler;
import android.os.Looper;

import com.belletra.jsbc.view2d.game.GameViewManager;

/**
 * 3D to 2D: every update of the race HUD is posted to the UI thread and applied there to the
 * GameViewManager, in the order sent. An update arriving while there is no HUD (before it is made or
 * after it is released) is dropped.
 */
public class Handler2D {

	/**
	 * Bound to the main looper, so it can be posted to from any thread while every Runnable runs
	 * on the UI thread.
	 */
	private static final Handler sHandler = new Handler(Looper.getMainLooper());

	/**
	 * Base of every posted update; run is final, so no subclass can skip the isOk check that
	 * guards apply.
	 */
	private abstract static class Update implements Runnable {
		@Override
		public final void run() {
			// Checked when the update runs, not when it is posted: an update posted while the HUD
			// existed is still dropped if the HUD is gone by the time the UI thread reaches it.
			if (GameViewManager.isOk()) {
				apply(GameViewManager.getInstance());
			}
		}

		abstract void apply(GameViewManager view);
	}

	/**
	 * Returns at once; nothing waits for the update to be applied, and the result of Handler.post
	 * is not checked.
	 */
	private static void post(Update update) {
		sHandler.post(update);
	}

	public static void updateSpeed(final int speed) {
		post(new Update() {
			@Override
			void apply(GameViewManager view) {
				view.updateSpeed(speed);
			}
		});
	}

	public static void updateTime(final long time, final int flag) {
		post(new Update() {
			@Override
			void apply(GameViewManager view) {
				view.updateTime(time, flag);
			}
		});
	}

	/** me -1 is the player. */
	public static void updateRanking(final int me, final int ranking) {
		post(new Update() {
			@Override
			void apply(GameViewManager view) {
				view.updateRanking(me, ranking);
			}
		});
	}

	public static void updateCurrentGroup(final int num) {
		post(new Update() {
			@Override
			void apply(GameViewManager view) {
				view.updateCurrentGroup(num);
			}
		});
	}

	public static void updateTotalGroup(final int num) {
		post(new Update() {
			@Override
			void apply(GameViewManager view) {
				view.updateTotalGroup(num);
			}
		});
	}

	/** Minimap: who -1 is the player, 0.. the NPCs. */
	public static void updateProgress(final float ratio, final int who) {
		post(new Update() {
			@Override
			void apply(GameViewManager view) {
				view.updateProgress(ratio, who);
			}
		});
	}

	public static void updateCountdown(final int num) {
		post(new Update() {
			@Override
			void apply(GameViewManager view) {
				view.updateCountdown(num);
			}
		});
	}

	public static void updateEliminated(final int num) {
		post(new Update() {
			@Override
			void apply(GameViewManager view) {
				view.updateEliminated(num);
			}
		});
	}

	public static void updateFlashTimeout(final boolean show, final boolean isRed) {
		post(new Update() {
			@Override
			void apply(GameViewManager view) {
				view.updateFlashTimeout(show, isRed);
			}
		});
	}

	public static void showOrHideRank(final int which, final boolean shouldHide) {
		post(new Update() {
			@Override
			void apply(GameViewManager view) {
				view.showOrHideRank(which, shouldHide);
			}
		});
	}

	public static void updateItemNum(final int itemType) {
		post(new Update() {
			@Override
			void apply(GameViewManager view) {
				view.updateItemNum(itemType);
			}
		});
	}

	public static void updateItemState_Big(final boolean flag) {
		post(new Update() {
			@Override
			void apply(GameViewManager view) {
				view.updateItem_Big(flag);
			}
		});
	}

	public static void updateItemState_SpeedUp(final boolean flag) {
		post(new Update() {
			@Override
			void apply(GameViewManager view) {
				view.updateItem_SpeedUp(flag);
			}
		});
	}

	public static void updateItemState_Missile(final boolean flag) {
		post(new Update() {
			@Override
			void apply(GameViewManager view) {
				view.updateItem_Missile(flag);
			}
		});
	}

	public static void updateItemState_Citie(final boolean flag) {
		post(new Update() {
			@Override
			void apply(GameViewManager view) {
				view.updateItem_Citie(flag);
			}
		});
	}

	public static void updateItemState_Defense(final boolean flag) {
		post(new Update() {
			@Override
			void apply(GameViewManager view) {
				view.updateItem_Defense(flag);
			}
		});
	}

	/** A mystery box was picked up (its item is in SelectMapConfig.what_msg). */
	public static void updateItemState_What(final boolean flag) {
		post(new Update() {
			@Override
			void apply(GameViewManager view) {
				view.updateItem_What(flag);
			}
		});
	}

	public static void showAttributeTriggered(final int attributeId, final boolean missile,
			final boolean defense, final boolean speed, final boolean mine, final boolean big) {
		post(new Update() {
			@Override
			void apply(GameViewManager view) {
				view.showAttributeTriggered(attributeId, missile, defense, speed, mine, big);
			}
		});
	}

	/** A task is done: its id joins the race's successful tasks (for the result screen), and its banner shows. */
	public static void showTaskSuccess(final int taskId, final String info) {
		post(new Update() {
			@Override
			void apply(GameViewManager view) {
				int[] ids = view.mSuccessfulTaskId;
				// Stores taskId in the first free slot of the view's array, with 0 marking a free
				// slot. The loop stops at a slot already holding taskId, so a task is stored only
				// once, and if every slot is taken the id is not stored. The banner is shown in
				// every case: with slots {4, 0, 0} and taskId 4, the array stays as it is and the
				// banner still shows.
				for (int i = 0; i < ids.length; i++) {
					if (ids[i] == taskId) {
						break;
					}
					if (ids[i] == 0) {
						ids[i] = taskId;
						break;
					}
				}
				view.showTaskSuccess(info);
			}
		});
	}

	/** The race is over: the result screen. */
	public static void showFinish() {
		post(new Update() {
			@Override
			void apply(GameViewManager view) {
				view.showFinish();
			}
		});
	}
}
