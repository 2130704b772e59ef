/*
 * Places the player's and NPC avatars along a progress-bar minimap by setting each view's left
 * margin in proportion to race progress. The constructor measures the track length, records the
 * starting left margins, chooses how many NPC views are active from the race type and mode, and
 * places the avatars at zero. updatePosition turns a 0–1 fraction into pixels added to the
 * recorded base margin. Index -1 means the player; any other index selects an NPC view. restart
 * returns every avatar to its base margin.
 */
package com.belletra.jsbc.view2d.game;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belletra.gui.customview.ViewMeasureUtils;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.data.RaceDescriptor;
import com.belletra.jsbc.play.data.RaceInfo;
import com.belletra.jsbc.util.Handler2D;
import com.belletra.jsbc.view2d.util.R;

/**
 * 游戏主界面上的控制器，帮助初始线框图UI和移动View
 */
public class SmallMapLayout {

	private Activity mActivity;
	private View mPlayerProgress;// 玩家头像，对应索引-1
	private View npcProgressViews[];// 下标i对应NPC i
	/**
	 * NPC avatars are never drawn closer than this to their base margin (5 dp converted to
	 * pixels).
	 */
	private int mNPCMinLeft; // 起始点
	/**
	 * Pixel length that updatePosition multiplies progress by.
	 */
	private int mLineWidthTotal = 0; // 线框图总长度
	/**
	 * Base margins read once from the layout params; updatePosition and restart add offsets to
	 * these values.
	 */
	private int mPlayerRankingMarginLeft;
	private int mNpcRankingMarginLeft;

	public SmallMapLayout(Activity activity, View rootView, RaceInfo raceInfo) {
		Race.RaceType raceType = raceInfo.getRaceType();
		this.mActivity = activity;
		mNPCMinLeft =dip2px(mActivity  ,  5);

		int lineWidthTotal_notScaled = (int) (mActivity.getResources().getDrawable( //
				R.drawable("youxi_jindutiao")).getIntrinsicWidth() * 0.925); // 跑道长度
		mLineWidthTotal = ViewMeasureUtils.pxWithDpToPxWithScale_X(activity, lineWidthTotal_notScaled);

		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) rootView.findViewById(R.id("player_progress_layout"))
				.getLayoutParams();
		mPlayerRankingMarginLeft = lp.leftMargin;

		lp = (ViewGroup.MarginLayoutParams) rootView.findViewById(R.id("npc")).getLayoutParams();
		mNpcRankingMarginLeft = lp.leftMargin;

		RelativeLayout npcLayout = rootView.findViewById(R.id("npc"));
		// TIMING leaves this at 0, so npcProgressViews is empty and any NPC index is out of range.
		int activeNum = 0;
		if (raceType == Race.RaceType.NORMAL) {
			activeNum = 6; // 显示头像个数
		} else if (raceType == Race.RaceType.ELIMINATE) {
			activeNum = 5; // NPC rivals

			// The sixth child (index 5) is hidden, leaving five active NPC slots.
			npcLayout.getChildAt(5).setVisibility(View.GONE);

		} else if (raceType == Race.RaceType.TIMING) {
			npcLayout.setVisibility(View.GONE);

		} else {
			throw new RuntimeException("not find mRaceType=" + raceType);
		}

		mPlayerProgress = rootView.findViewById(R.id("player_progress_layout"));
		npcProgressViews = new View[activeNum];
		for (int i = 0; i < activeNum; i++) {
			npcProgressViews[i] = npcLayout.getChildAt(i);
		}

		if (raceType == Race.RaceType.ELIMINATE //
				&& raceInfo.getRaceDescriptor().mode == RaceDescriptor.RaceMode.SINGLE) {
			// Staggers the start positions. With activeNum 5, powTotal is 7: NPC 0 gets 6/7, NPC 4
			// gets 2/7, and the player gets (7-6)/7 = 1/7, so the player starts behind every NPC.
			float powTotal = activeNum + 2;
			for (int i = 0; i < activeNum; ++i) {
				float persent = (powTotal - (i + 1)) / powTotal;
				Handler2D.updateProgress(
						persent,
						i);
			}

			Handler2D.updateProgress( // 玩家赛车
					(powTotal - (activeNum + 1)) / powTotal,
					-1);
		}

		if (raceInfo.getRaceDescriptor().mode == RaceDescriptor.RaceMode.MULIT) {
			// Multiplayer keeps only NPC slot 0 visible; showOrHideRank can reveal the others
			// later.
			for (int i = 1; i < activeNum; ++i) {
				npcProgressViews[i].setVisibility(View.INVISIBLE);
			}
		}

		initSmallMapPosition(raceInfo);
	}

	public void restart() {
		RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) mPlayerProgress.getLayoutParams();
		layoutParam.leftMargin = mPlayerRankingMarginLeft;
		mPlayerProgress.setLayoutParams(layoutParam);

		for (int i = 0; i < npcProgressViews.length; i++) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) npcProgressViews[i].getLayoutParams();
			// Adds mNPCMinLeft so the reset position matches where updatePosition clamps an NPC at
			// progress 0.
			lp.leftMargin = mNpcRankingMarginLeft + mNPCMinLeft;
			npcProgressViews[i].setLayoutParams(lp);
		}
	}
	
	/**
	 * 多人模式隐藏或显示npc头像，npcIndex从0~5
	 */
	public void showOrHideRank(int npcIndex, boolean hide) {
		// npcIndex must be below npcProgressViews.length, which is 6, 5 or 0 depending on race
		// type.
		if(hide)
			npcProgressViews[npcIndex].setVisibility(View.INVISIBLE);
		else
			npcProgressViews[npcIndex].setVisibility(View.VISIBLE);
	}

	public void updatePosition(float percent, int index) {
		// Truncated to whole pixels. For example, a track of 1000 px at percent 0.3 gives an
		// offset of 300.
		int margerLeft = (int) (mLineWidthTotal * percent);

		if (index == -1) { // 玩家赛车
			RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) mPlayerProgress.getLayoutParams();
			layoutParam.leftMargin = mPlayerRankingMarginLeft + margerLeft;
			mPlayerProgress.setLayoutParams(layoutParam);
		} else {
			// Only NPCs are clamped; the player can sit exactly on its base margin.
			if (margerLeft < mNPCMinLeft) {
				margerLeft = mNPCMinLeft;
			}

			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) npcProgressViews[index].getLayoutParams();
			lp.leftMargin = mNpcRankingMarginLeft + margerLeft;
			npcProgressViews[index].setLayoutParams(lp);
		}
	}

	private int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel. For example, 5 dp at density
		// 1.5 gives 7.5 + 0.5 = 8.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 把地图上的进度初始化
	 */

	private void initSmallMapPosition(RaceInfo raceInfo) {
		updatePosition(0, -1); // 头像默认位置0

		switch (raceInfo.getRaceType()) {
		case NORMAL:
			if (raceInfo.getRaceDescriptor().mode == RaceDescriptor.RaceMode.MULIT) {
				updatePosition(0.0f, 0);
			} else {
				// Six iterations match the six active slots set for NORMAL in the constructor.
				for (int i = 0; i < 6; i++) {
					updatePosition(0.0f, i);
				}
			}
			break;
		case ELIMINATE:
			if (raceInfo.getRaceDescriptor().mode == RaceDescriptor.RaceMode.MULIT) {
				updatePosition(0.0f, 0);
			}
			break;
		case TIMING:
			break;
		default:
			throw new RuntimeException("not find mRaceType=" + raceInfo.getRaceType());
		}
	}
}
