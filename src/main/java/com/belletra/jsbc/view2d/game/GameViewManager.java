/*
 * Builds and drives the 2D race HUD that sits over the activity's "view_2d" root, as one static
 * instance per race. createSingleton must run before getInstance, and release clears the instance
 * again. The constructor looks up the root and builds the start view, a NormalRaceLayout (whose 2D
 * view becomes the HUD) and a CustomAnimation. Most public methods then forward race events (laps,
 * rank, time, items, hits) to those two objects, switching on the race type and throwing for types
 * they do not handle. The pause dialog is built lazily on first pause, and the finish screen
 * replaces the HUD in the root through showFinishNormal.
 */
package com.belletra.jsbc.view2d.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.config.SelectMapConfig;
import com.belletra.jsbc.debug.AssistDriveDialog;
import com.belletra.jsbc.play.CarEffectSystem;
import com.belletra.jsbc.play.CarSpecialAttrbuteSystem;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.data.RaceDescriptor;
import com.belletra.jsbc.play.data.RaceInfo;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.report.ReportHelper;
import com.belletra.jsbc.util.Handler2D;
import com.belletra.jsbc.view2d.dialog.BuyManual;
import com.belletra.jsbc.view2d.dialog.MyDialogGamePause;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectcar.SelectPlayer;
import com.belletra.jsbc.view2d.util.R;
import com.belletra.jsbc.view2d.util.Tools;
import com.belletra.jsbc.view2d.util.Util;

import java.util.Random;

public class GameViewManager {
    /**
     * Set only by createSingleton and cleared only by release; getInstance and isOk read it.
     */
    private static GameViewManager mGameViewManager;

    /**
     * 使用创建单例代替new
     *
     * @param activity Activity
     * @param raceInfo RaceInfo
     */
    public static void createSingleton(Activity activity, RaceInfo raceInfo) {
        // If an instance already exists the call does nothing, so the activity and raceInfo passed
        // on a second call are ignored until release runs.
        if (mGameViewManager == null) {
            mGameViewManager = new GameViewManager(activity, raceInfo);
        }
    }

    /**
     * Throws both before the first createSingleton and after release, because release nulls the
     * static field.
     */
    public static GameViewManager getInstance() {
        if (mGameViewManager == null) {
            throw new RuntimeException("should call GameViewManager.createSingleton() " + "first!");
        }

        return mGameViewManager;
    }

    /**
     * Lets callers test for an instance without triggering the exception in getInstance.
     */
    public static boolean isOk() {
        return mGameViewManager != null;
    }

    private Start mStartView;
    private View mFinishLayout;

    private Race.RaceType mRaceType;
    private ViewGroup mRootView;

    private ViewGroup mGameView_2d;
    private MyDialogGamePause mPauseDialog;
    private NormalRaceLayout mNormalRaceLayout;
    private Activity mActivity;
    private int mTotalGroup;
    private long mTime;
    /**
     * 总金币数
     */
    private long mGoldNum;

    private int mRanking;

    /*
     * 保存当前的关卡名
     */
    private String mMissionId;

    // 首次引导时记录的关卡标识
    private String mFirstMissionId = null;

    public int[] mSuccessfulTaskId;
    /**
     * 辅助驾驶对话框类
     */
    private AssistDriveDialog mAssistDriveDialog;


    /**
     * 动画
     */
    public CustomAnimation mCustomAnimation;

    /**
     * 赛道信息
     */
    private RaceInfo mRaceInfo;

    /**
     * The three fields must be assigned before init(), because init reads mActivity for view
     * lookups and mRaceType to pick the layout.
     */
    private GameViewManager(Activity activity, RaceInfo raceInfo) {
        mRaceInfo = raceInfo;
        mRaceType = raceInfo.getRaceType();
        mActivity = activity;

        init();

        // Three slots, all 0 at first; returnTaskState matches task ids against them and
        // FinishNormal receives the array.
        mSuccessfulTaskId = new int[3];
        mMissionId = ReportHelper.getCurrentRaceName();
    }

    /**
     * 禁止触屏
     */
    public void disableTouch() {
        // GOLD is accepted by init but falls into the default branch here, so calling this in a
        // GOLD race throws.
        switch (mRaceType) {
            case NORMAL:
            case ELIMINATE:
            case TIMING:
                mNormalRaceLayout.disableButton();
                break;
            default:
                throw new RuntimeException("not find mRaceType=" + mRaceType);
        }
    }

    public void dismissPauseDialog() {
        if (mPauseDialog != null) {
            mPauseDialog.dismiss();
        }
    }

    /**
     * 启用触屏
     */
    public void enableTouch() {
        switch (mRaceType) {
            case NORMAL:
            case ELIMINATE:
            case TIMING:
                mNormalRaceLayout.enableButton();
                break;
            default:
                throw new RuntimeException("not find mRaceType=" + mRaceType);
        }
    }

    /**
     * 释放
     */
    public void release() {
        // Item cooldowns are cleared while the layout still exists, then the static instance is
        // dropped so getInstance throws from here on.
        if (mNormalRaceLayout != null) {
            mNormalRaceLayout.clearAllItemsCD();
        }

        if (mGameViewManager != null) {
            mGameViewManager = null;
        }

        // mGameView_2d is nulled before clearAllDiolags runs, so that method skips its task-banner
        // step.
        mGameView_2d.removeAllViews();
        mGameView_2d = null;

        clearAllDiolags();
        mActivity = null;

        // clear2DView dereferences mRootView, so it has to run before mRootView is set to null.
        clear2DView();
        mRootView = null;
        mCustomAnimation = null;
        mSuccessfulTaskId = null;
    }

    /**
     * 清除所有View中的数据，恢复初始状态
     */
    public void restart() {
        // 清除每个View中的数据，恢复初始值
        mNormalRaceLayout.restart();
        // If updateTotalGroup was never called, mTotalGroup is 0 and this call also triggers
        // showLastNotice (0 == 0).
        updateCurrentGroup(0);
        Handler2D.updateSpeed(0);
        Handler2D.updateTime(0, 0);
        updateTime(0, 0);
        clearAllDiolags();
        // Citie state lives in static fields on CarEffectSystem, so it outlives this instance and
        // must be reset by hand.
        CarEffectSystem.isCitieState = false;
        CarEffectSystem.nowCitieTime = 0L;

        // Turns off all five item-state flags through Handler2D, so no item shows as active after
        // the restart.
        Handler2D.updateItemState_Big(false);
        Handler2D.updateItemState_SpeedUp(false);
        Handler2D.updateItemState_Missile(false);
        Handler2D.updateItemState_Citie(false);
        Handler2D.updateItemState_Defense(false);
    }

    public void show() {
        // The HUD view must not already have a parent; after showFinishNormal it has been removed
        // from the root, so it can be added again.
        mRootView.addView(mGameView_2d);
        Log.i("index", "添加布局完毕");
    }

    /**
     * 隐藏比赛界面
     */
    public void hide() {
        // Only changes visibility and keeps the HUD attached, so reShow restores it without
        // rebuilding anything.
        mGameView_2d.setVisibility(View.GONE);
    }

    /**
     * 显示比赛界面
     */
    public void reShow() {
        mGameView_2d.setVisibility(View.VISIBLE);
    }

    /**
     * 显示被地雷瞄上的动画
     */
    public void showAimedByMine() {
        mCustomAnimation.showAimedByMine();
    }

    /**
     * 展示瞄准的效果
     */
    public void showAimedByMissile() {
        mCustomAnimation.showAimedByMissile();
    }

    /**
     * Unlike disableTouch, other race types are ignored here instead of throwing.
     */
    public void showControlArrow(boolean show) {
        switch (mRaceType) {
            case NORMAL:
            case ELIMINATE:
            case TIMING:
                mNormalRaceLayout.showControlArrow(show);
                break;
            default:
                break;
        }
    }

    /**
     * 添加完成游戏后的动画
     */
    public void showFinish() {
        // Only NORMAL, ELIMINATE and TIMING get a finish screen; other types return with no
        // change.
        switch (mRaceType) {
            case NORMAL:
            case ELIMINATE:
            case TIMING:
                showFinishNormal();
                break;
            default:
                break;
        }
    }

    /**
     * 金币模式完成界面
     */
    public void showFinishGold() {

    }

    /**
     * 展示效果
     */
    public void showGotHitByBig() {
        // Two separate CustomAnimation calls: showGotHitByBig followed by showGotHitByBigAni.
        mCustomAnimation.showGotHitByBig();
        mCustomAnimation.showGotHitByBigAni();
    }

    /**
     * 显示跑到地雷上了的效果
     */
    public void showGotHitByMine() {
        // Running over a mine and being hit by a missile share the same animation call.
        mCustomAnimation.showGotHitByMissileMine();
    }

    /**
     * 展示被导弹击中后的效果
     */
    public void showGotHitByMissle() {
        mCustomAnimation.showGotHitByMissileMine();
    }

    /**
     * 展示地雷命中后的效果
     */
    public void showMineHit() {
        mCustomAnimation.showMineHit();
        mCustomAnimation.showItemNoticeMineWait();
    }

    /**
     * 图标动画展示
     */
    public void showMissileHit() {
        mCustomAnimation.showMissileHit();
        mCustomAnimation.showItemNoticeMissileWait();
    }

    /**
     * 显示导弹命中后的效果
     */
    public void showMissileHitedOnly() {
        // Makes the same two calls as showMissileHit.
        mCustomAnimation.showMissileHit();
        mCustomAnimation.showItemNoticeMissileWait();
    }

    public void showAttributeTriggered(int attributeId, boolean missile, boolean defense, boolean speed,
                                       boolean mine, boolean big) {
    }

    /**
     * 显示或隐藏排名
     */
    public void showOrHideRank(int which, boolean shouldHide) {
        switch (mRaceType) {
            case NORMAL:
            case ELIMINATE:
            case TIMING:
                mNormalRaceLayout.showOrHideRank(which, shouldHide);
                break;
            default:
                throw new RuntimeException("not find mRaceType=" + mRaceType);
        }
    }

    /**
     * 展示暂停
     */
    public void showPauseDialog() {

        // No pause while a finish layout is recorded or the dialog is already on screen; after
        // showFinishNormal sets mFinishLayout, pausing stays blocked.
        if (mFinishLayout != null || mPauseDialog != null && mPauseDialog.isShowing()) {

        } else {
            // The dialog is built on first use; initPause also creates mAssistDriveDialog, which
            // therefore exists only after the first pause.
            if (mPauseDialog == null) {
                initPause();
            }

            // 若为单人模式才去更新任务完成情况
            if (mRaceInfo.getRaceDescriptor().mode == RaceDescriptor.RaceMode.SINGLE) {
                updateTask();
            }
            mPauseDialog.show();
        }
    }

    /**
     * 显示辅助驾驶
     */
    public void ShowAssistDriveDialog() {
        // Depends on mAssistDriveDialog, which is created only inside initPause.
        mAssistDriveDialog.show();
    }

    /**
     * 展示开始界面
     */
    public void showStartView() {
        // Touch is disabled before the start view appears; turning it back on is left to callers
        // through enableTouch.
        disableTouch();// 禁止触屏
        showGuide();
    }

    public int getRanking() {
        return mRanking;
    }

    /**
     * 在完成任务后出现的提示条目
     *
     * @param info 展示信息
     */
    public void showTaskSuccess(String info) {
        // The banner is made visible and given the animation; its end listener hides it again, so
        // each call shows the text for one run of the "game_task" animation.
        final View task = mGameView_2d.findViewById(R.id("game_task"));
        TextView text = mGameView_2d.findViewById(R.id("game_task_text"));
        text.setText(info);
        task.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim("game_task"));
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Captured as the final local "task" so the listener can hide the banner once the
                // animation ends.
                task.setVisibility(View.GONE);
            }
        });
        task.setAnimation(anim);

    }

    public void updateColdTimeOfItems(int item, long timer) {
        switch (mRaceType) {
            case NORMAL:
            case ELIMINATE:
            case TIMING:
                mNormalRaceLayout.updateColdTimeOfItems(item, timer);
                break;
            default:
                throw new RuntimeException("not find mRaceType=" + mRaceType);
        }
    }

    /**
     * NORMAL races have no countdown and are skipped; GOLD and other types throw.
     */
    public void updateCountdown(int num) {
        switch (mRaceType) {
            case NORMAL:
                break;
            case ELIMINATE:
            case TIMING:
                mNormalRaceLayout.updateCountdown(num);
                break;
            default:
                throw new RuntimeException("not find mRaceType=" + mRaceType);
        }
    }

    /**
     * Example: with mTotalGroup 3, updateCurrentGroup(3) updates the lap display and then calls
     * showLastNotice.
     */
    public void updateCurrentGroup(int num) {
        mNormalRaceLayout.updateCurCircle(num, mRaceType);
        if (num == mTotalGroup) {
            mCustomAnimation.showLastNotice();
        }
    }

    /**
     * Stores the total that updateCurrentGroup compares against, so this must be called before the
     * final lap arrives.
     */
    public void updateTotalGroup(int num) {
        mTotalGroup = num;
        mNormalRaceLayout.updateTotalCircle(num, mRaceType);
    }

    /**
     * Only ELIMINATE and TIMING have an eliminated count; NORMAL throws here.
     */
    public void updateEliminated(int num) {
        switch (mRaceType) {
            case ELIMINATE:
            case TIMING:
                mNormalRaceLayout.updateEliminated(num);
                break;
            default:
                throw new RuntimeException("not find mRaceType=" + mRaceType);
        }
    }


    public void updateFlashTimeout(boolean show, boolean isRed) {
        switch (mRaceType) {
            case ELIMINATE:
            case TIMING:
                mNormalRaceLayout.updateFlashTimeout(show, isRed);
                break;
            default:
                throw new RuntimeException("not find mRaceType=" + mRaceInfo);
        }
    }

    /**
     * Only stores the value; nothing in this class passes it to a view.
     */
    public void updateGoldNum(long gold) {
        mGoldNum = gold;
    }

    public void updateProgress(float ratio, int who) {
        mNormalRaceLayout.updateProgress(ratio, who);
    }

    /**
     * Only calls with me == -1 are processed; any other value returns before mRanking changes.
     */
    public void updateRanking(int me, int ranking) {
        if (me != -1) {
            return;
        }

        // Fires only on the change into rank 3, e.g. 4 to 3, not while staying at 3. The sound is
        // gated by nowTimeDis, which is set to mTimeDis when it plays, so it cannot play again
        // until that value returns to 0.
        if (mRanking != 3 && ranking == 3) {
            Handler2D.updateItemState_SpeedUp(true);
            if (CarEffectSystem.nowTimeDis == 0) {
                CarEffectSystem.nowTimeDis = CarEffectSystem.mTimeDis;
                SoundPlayer.getSingleton().playSound(R.raw("beichaoche"));
            }

        }

        // Taking first place plays one of three voice lines, picked by random rolls, under the
        // same nowTimeDis gate as above.
        if (mRanking != 1 && ranking == 1) {
            // The two rolls are independent: the first line plays with chance 1/3, the second with
            // 2/3 × 1/3 = 2/9, and the third with 4/9.
            Random random = new Random();
            if (random.nextInt(3) == 0) {
                if (CarEffectSystem.nowTimeDis == 0) {
                    CarEffectSystem.nowTimeDis = CarEffectSystem.mTimeDis;
                    SoundPlayer.getSingleton().playSound(R.raw("chaoche1_dad"));
                }
            } else if (random.nextInt(3) == 1) {
                if (CarEffectSystem.nowTimeDis == 0) {
                    CarEffectSystem.nowTimeDis = CarEffectSystem.mTimeDis;
                    SoundPlayer.getSingleton().playSound(R.raw("chaoche2_mom"));
                }
            } else {
                if (CarEffectSystem.nowTimeDis == 0) {
                    CarEffectSystem.nowTimeDis = CarEffectSystem.mTimeDis;
                    SoundPlayer.getSingleton().playSound(R.raw("chaoche3_datou"));
                }
            }
        }

        // Entering rank 7 turns the Big item state on through Handler2D.
        if(mRanking!=7 && ranking==7){
            Handler2D.updateItemState_Big(true);
        }

        // Stored only after the checks above, because each one compares the previous rank with the
        // new one.
        mRanking = ranking;

        // TIMING races always show rank 1, whatever the real ranking; GOLD updates no rank
        // display.
        if (mRaceType == Race.RaceType.TIMING) {
            mNormalRaceLayout.updatePlayerRank(1);
        } else if (mRaceType == Race.RaceType.NORMAL || mRaceType == Race.RaceType.ELIMINATE) {
            mNormalRaceLayout.updatePlayerRank(ranking);
        }
    }

    public void updateRankingTotal(int ranking) {
    }

    public void updateSpeed(int speed) {
        mNormalRaceLayout.updateSpeed(speed);
    }

    /**
     * mTime is kept so addFinishLayout2RootLayout can hand the last time to the finish screen.
     */
    public void updateTime(long time, int flag) {
        switch (mRaceType) {
            case NORMAL:
            case ELIMINATE:
            case TIMING:
                mTime = time;
                mNormalRaceLayout.updateTime(time, flag);
                break;
            default:
                throw new RuntimeException("not find mRaceType=" + mRaceType);
        }

    }

    /**
     * 正常游戏完成界面
     */
    private void addFinishLayout2RootLayout() {
        // The finish screen is built from the rank, task ids and time current at that moment; its
        // view is recorded in mFinishLayout, which blocks showPauseDialog.
        FinishNormal finishNormal = new FinishNormal(mActivity, mRanking, mSuccessfulTaskId, mTime);
        mFinishLayout = finishNormal.showFinish();
        mRootView.addView(mFinishLayout);
        SoundPlayer.getSingleton().stopSound(R.raw("madasheng"));
    }

    /**
     * 清除2D模块所有的view
     */
    private void clear2DView() {
        // Removes every child of the root, the HUD and any finish layout included.
        mRootView.removeAllViews();
    }

    /**
     * Drops the finish-layout reference without detaching the view, which re-enables
     * showPauseDialog; the pause dialog is dismissed but kept for reuse.
     */
    private void clearAllDiolags() {
        if (mFinishLayout != null) {
            mFinishLayout = null;
        }

        if (mPauseDialog != null) {
            mPauseDialog.dismiss();
        }

        if (mGameView_2d != null) {
            View task = mGameView_2d.findViewById(R.id("game_task"));
            task.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the finish view but keeps the mFinishLayout reference, so pausing stays blocked.
     */
    public void clearFinishView() {
        mRootView.removeView(mFinishLayout);
    }

    /**
     * A failure anywhere in this block is only logged, so construction still finishes with
     * whatever fields were set before the exception.
     */
    private void init() {
        Tools.Log("正常运行至此 ");
        System.gc();

        // Resets the item-usage state before the new layout is built.
        ItemLayout.resetPropUseState();
        try {
            mRootView = (RelativeLayout) mActivity.findViewById(R.id("view_2d"));

            mStartView = new Start(mActivity);

            // GOLD is built with the normal layout here, though several update methods throw for
            // GOLD.
            switch (mRaceType) {
                case NORMAL:
                case GOLD:
                case ELIMINATE:
                case TIMING:
                    initNormalRaceLayout(mRaceInfo);
                    System.gc();
                    mCustomAnimation = new CustomAnimation(mActivity);
                    break;
                default:
                    throw new RuntimeException("not find mRaceType=" + mRaceType);
            }
        } catch (Exception e) {
            Tools.Log("此处异常！ ");
        }

    }

    private void initGoldRaceLayout() {
    }

    /**
     * On failure the error is only logged, leaving mNormalRaceLayout or mGameView_2d null.
     */
    private void initNormalRaceLayout(RaceInfo raceInfo) {
        try {
            mNormalRaceLayout = new NormalRaceLayout(mActivity, raceInfo);
            mGameView_2d = (ViewGroup) mNormalRaceLayout.get2DView();
        } catch (Exception e) {
            Tools.Log("此处异常");
        }
    }

    /**
     * 暂停
     */
    private MyDialogGamePause.Builder builder;

    /**
     * Builds the pause dialog's buttons; the continue button posts message 3401 to the main-thread
     * handler and then dismisses the dialog.
     */
    private void initPause() {
        builder = new MyDialogGamePause.Builder(mActivity);
        builder.setContinueButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 继续游戏
                WooUtils.mainThreadHandler.sendEmptyMessage(3401);
                mPauseDialog.dismiss();
            }
        });

        // The restart button exists only in single-player races that are not GOLD.
        if (mRaceInfo.getRaceDescriptor().mode == RaceDescriptor.RaceMode.SINGLE && mRaceType != Race.RaceType.GOLD) {

            builder.setAgainButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Restart happens only if enough manual is available; it then spends one and
                    // resets the magnet state and game coins, and redraws the bubble item count.
                    if (BuyManual.haveEnoughManual(true)) {
                        if (CarEffectSystem.mEffectCiTie != null) {
                            CarEffectSystem.mEffectCiTie.onReset();
                        }
                        // Runs only after haveEnoughManual(true) has returned true for this tap.
                        BuyManual.useManual();

                        CarEffectSystem.isCitieState = false;
                        CarEffectSystem.nowCitieTime = 0;
                        SelectMapConfig.GameCoins = 0;

                        // The restart message is posted before the dialog closes; clearing
                        // mFirstMissionId means the guide marker does not carry into the restarted
                        // race.
                        WooUtils.mainThreadHandler.sendEmptyMessage(Race.MSG_RESTART);
                        mPauseDialog.dismiss();
                        CarSpecialAttrbuteSystem.ClearMiracle();
                        Handler2D.updateItemNum(Item.BIG_BOMB);
                        mFirstMissionId = null;
                    }

                }
            });
        }

        // Exiting clears the static Citie state before leaving, because those fields outlive this
        // activity.
        builder.setExitButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarEffectSystem.isCitieState = false;
                CarEffectSystem.nowCitieTime = 0;
                quitInRacing();

            }
        });

        // The dialog is built once with this race's info and then reused by showPauseDialog.
        mPauseDialog = builder.create(mRaceInfo);
        mAssistDriveDialog = new AssistDriveDialog(mActivity);
    }

    /**
     * 退出比赛
     */
    private void quitInRacing() {
        // Returns to SelectPlayer and finishes the race activity; release is not called from here.
        mFirstMissionId = null;
        mPauseDialog.dismiss();
        Intent intent = new Intent(mActivity, SelectPlayer.class);
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    /**
     * Returns 1 if the id is in this race's mSuccessfulTaskId, otherwise 2 if Util reports it done
     * before on the current map, otherwise 0. Because unused slots hold 0, an id of 0 always gives
     * 1.
     */
    private int returnTaskState(int id) {
        /*
         * 判断是否完成关卡
         */
        int NoSuccess = 0;
        int IsSuccess = 1;
        int AlreadySuccess = 2; // 已经完成以前的关卡

        for (int i = 0; i < mSuccessfulTaskId.length; i++) {
            if (mSuccessfulTaskId[i] == id) {
                return IsSuccess;
            }
        }

        if (Util.checkTheTaskIsSuccess(PlayerInfo.getInstance().MAP_ID, PlayerInfo.getInstance().MAP_ID_INDEX, id)) {
            return AlreadySuccess;
        } else {
            return NoSuccess;
        }
    }

    /**
     * 复仇赛模式完成界面
     */
    private void showFinishRevenge() {
    }

    /**
     * NORMAL、ELIMINATE、TIMING模式完成界面，都是普通比赛界面
     */
    private void showFinishNormal() {
        // The order matters: the root is cleared (HUD removed), old dialogs and references are
        // cleared, then the new finish layout is added and recorded.
        clear2DView();
        clearAllDiolags();
        addFinishLayout2RootLayout();
    }

    // ** 显示指导的层 */
    private void showGuide() {
        // The guide flag is cleared and saved through Init.save, so the first-run marker is set
        // only once across launches.
        if (PlayerInfo.getInstance().Guide) {
            mFirstMissionId = "第一次" + mMissionId;
            PlayerInfo.getInstance().Guide = false;
            Init.save(mActivity);
        }

        showStartViewNow();
    }

    /**
     * 立刻显示开始动画
     */
    private void showStartViewNow() {
        // Guards against a call after release has nulled mActivity.
        if (mActivity == null) {
            throw new RuntimeException("GameViewManager.showStartViewNow: mActivity == null");
        }

        FrameLayout layout = mActivity.findViewById(R.id("game_start"));

        if (layout == null) {
            throw new RuntimeException("GameViewManager.showStartViewNow: layout == null");
        }

        // The container is emptied first so mStartView is never added to it twice.
        layout.removeAllViews();
        mStartView.setVisibility(View.VISIBLE);
        layout.addView(mStartView);

        // Each race type gets its own notice drawable; any other type throws.
        switch (mRaceType) {
            case NORMAL:
                mCustomAnimation.showSuccessNotice(R.drawable("game_tishi")); // 设置提示背景
                break;
            case ELIMINATE:
                mCustomAnimation.showSuccessNotice(R.drawable("game_tishi_eliminate")); // 设置提示背景
                break;
            case TIMING:
                mCustomAnimation.showSuccessNotice(R.drawable("game_tishi_timing")); // 设置提示背景
                break;
            default:
                throw new RuntimeException("not find mRaceType=" + mRaceType);
        }
    }

    /*
     * 显示任务情况
     */
    private void updateTask() {
        // Only calls builder.getView() and ignores the result; builder exists here because
        // showPauseDialog runs initPause first.
        builder.getView();
    }

    /*
     * 更新任务显示状态
     */
    @SuppressLint("ResourceAsColor")
    private void updateTaskDate(View shader, TextView itemDes, View signImg, View cupImg, TextView prizeNum,
                                ViewGroup prizeLayout, int judge) {
    }

    /**
     * 更新道具数目图片
     */
    public void updateItemNum(int num) {
        // The item update methods check for a missing layout and do nothing in that case, unlike
        // the other update methods.
        if (mNormalRaceLayout != null) {
            mNormalRaceLayout.updateItemNum(num);
        }
    }

    /**
     * 更新防御道具的使用状态
     */
    public void updateItem_Defense(boolean flag) {
        if (mNormalRaceLayout != null) {
            mNormalRaceLayout.updateItem_Defense(flag);
        }
    }

    /**
     * 更新加速的道具使用状态
     */
    public void updateItem_SpeedUp(boolean flag) {
        if (mNormalRaceLayout != null) {
            mNormalRaceLayout.updateItem_SpeedUp(flag);
        }
    }

    /**
     * 更新磁铁道具的使用状态
     */
    public void updateItem_Citie(boolean flag) {
        if (mNormalRaceLayout != null) {
            mNormalRaceLayout.updateItem_Citie(flag);
        }
    }

    public void updateItem_Big(boolean flag) {
        if (mNormalRaceLayout != null) {
            mNormalRaceLayout.updateItem_Big(flag);
        }
    }

    /**
     * 更新导弹的道具使用状态
     */
    public void updateItem_Missile(boolean flag) {
        if (mNormalRaceLayout != null) {
            mNormalRaceLayout.updateItem_Missile(flag);
        }
    }

    public void updateItem_What(boolean flag) {
        if (mNormalRaceLayout != null) {
            mNormalRaceLayout.updateItem_What(flag);
        }
    }
}
