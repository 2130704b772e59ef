/*
 * Shows short-lived in-game notices on the host Activity: warning, hit and tip images, a flashing
 * pair of overlays, a slide-through "last" banner and a mine-prize gold readout. Each public
 * method finds an existing view by a name resolved through R, makes it visible, and then hides it
 * again, either from an animation's end callback, from a delayed post, or from a background thread
 * that sleeps and then posts back to the view. Several methods share the same view ids, so a later
 * call can replace the background, layout or animation an earlier call left on that view.
 * Skill-dependent notices read levels from the player's skill tree and show nothing at level 0.
 */
package com.belletra.jsbc.view2d.game;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.util.ThreadUtils;
import com.belletra.jsbc.constant.Constant;
import com.belletra.jsbc.play.normalrace.SkillTree;
import com.belletra.jsbc.view2d.dialog.EveryDay_task;
import com.belletra.jsbc.view2d.dialog.SelectMapTip;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.skill.Skill;
import com.belletra.jsbc.view2d.util.R;

/**
 * 控制游戏中提示图片的动画显示.
 */
public class CustomAnimation {

    /**
     * Used for every view lookup, for loading animation resources and for reading drawables, so
     * the Activity's layout must contain the ids used below.
     */
    private Activity mActivity;

    /**
     * Taken once from the PlayerInfo singleton at construction; if that singleton's skillTree
     * field is later reassigned, this object keeps the old tree.
     */
    private SkillTree mPlayerSkillTree;

    public CustomAnimation(Activity act) {
        mActivity = act;
        mPlayerSkillTree = PlayerInfo.getInstance().skillTree;
    }

    /**
     * 被地雷锁定时的警告
     */
    public void showAimedByMine() {
        // The margin puts the warning a seventh of the way down the screen, for example 1920 / 7 =
        // 274 px. The view is used without a null check, so the layout must contain
        // game_be_aim_img.
        RelativeLayout.LayoutParams layout_params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // No background is set here, so the image shown is whatever background game_be_aim_img
        // last received, such as the missile image set by showAimedByMissile.
        final ImageView viewHit = mActivity.findViewById(R.id("game_be_aim_img"));
        layout_params.topMargin = Constant.screenHeightPx / 7;
        layout_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        viewHit.setLayoutParams(layout_params);
        viewHit.setVisibility(View.VISIBLE);
        Animation ani = AnimationUtils.loadAnimation(this.mActivity, R.anim("game_warning_attack"));
        // Hiding the view in the end callback keeps the warning from staying on screen after the
        // animation finishes.
        ani.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                viewHit.clearAnimation();
                viewHit.setVisibility(View.GONE);
            }
        });
        viewHit.startAnimation(ani);
    }

    /**
     * Follows the same path as showAimedByMine, but returns quietly when the view is absent and
     * first sets the missile background on the shared view.
     */
    public void showAimedByMissile() {
        RelativeLayout.LayoutParams layout_params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        final ImageView viewHit = mActivity.findViewById(R.id("game_be_aim_img"));
        if (viewHit == null) {
            return;
        }
        viewHit.setBackgroundResource(R.drawable("game_missle_got_hit"));
        layout_params.topMargin = Constant.screenHeightPx / 7;
        layout_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        viewHit.setLayoutParams(layout_params);
        viewHit.setVisibility(View.VISIBLE);
        Animation ani = AnimationUtils.loadAnimation(this.mActivity, R.anim("game_warning_attack"));
        ani.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                viewHit.clearAnimation();
                viewHit.setVisibility(View.GONE);
            }
        });
        viewHit.startAnimation(ani);
    }

    /**
     * The defense notice goes through the shared tip path in setTipAni.
     */
    public void showDefenseHit() {
        setTipAni(R.drawable("item_notice_defense_img"));
    }

    /**
     * Same steps as showAimedByMine: the warning animation runs on game_be_aim_img with its
     * current background.
     */
    public void showGotHitByBig() {
        RelativeLayout.LayoutParams layout_params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        final ImageView viewHit = mActivity.findViewById(R.id("game_be_aim_img"));
        layout_params.topMargin = Constant.screenHeightPx / 7;
        layout_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        viewHit.setLayoutParams(layout_params);
        viewHit.setVisibility(View.VISIBLE);
        Animation ani = AnimationUtils.loadAnimation(this.mActivity, R.anim("game_warning_attack"));
        ani.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                viewHit.clearAnimation();
                viewHit.setVisibility(View.GONE);
            }
        });
        viewHit.startAnimation(ani);
    }

    /**
     * Counts the flashing steps of the big-hit effect. showGotHitByBigAni resets it, and each call
     * of doShowGotHitByBigAni reads it and then advances it.
     */
    private int mBigHitEffectRepeatTime = 0;

    /**
     * Calling this while a sequence is still running resets the shared counter, and both posted
     * chains then advance it, so each frame step comes sooner.
     */
    public void showGotHitByBigAni() {
        mBigHitEffectRepeatTime = 0;
        doShowGotHitByBigAni();
    }

    // 两张图片每100毫秒交替显示，共8次后隐藏
    private void doShowGotHitByBigAni() {
        // Steps 0 to 7 alternate the two images: even steps show img1 and odd steps show img2,
        // with 100 ms between steps, so about 800 ms in all. Step 8 hides both images and posts
        // nothing, which ends the chain. If either view is missing, nothing changes and the
        // counter does not advance.
        final ImageView img1 = mActivity.findViewById(R.id("game_got_hit_view_big1"));
        final ImageView img2 = mActivity.findViewById(R.id("game_got_hit_view_big2"));

        if (img1 != null && img2 != null) {
            if (mBigHitEffectRepeatTime < 8) {
                if (mBigHitEffectRepeatTime % 2 == 0) {
                    img1.setVisibility(View.VISIBLE);
                    img2.setVisibility(View.INVISIBLE);
                } else {
                    img1.setVisibility(View.INVISIBLE);
                    img2.setVisibility(View.VISIBLE);
                }
                // Posting on the view runs the next step on the UI thread after the delay, so the
                // chain needs no timer or extra thread.
                img1.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        doShowGotHitByBigAni();
                    }
                }, 100);
            } else {
                img1.setVisibility(View.GONE);
                img2.setVisibility(View.GONE);
            }
            mBigHitEffectRepeatTime++;
        }

    }

    /**
     * Shows the missile/mine hit overlay for 800 ms; if the view is absent, the method does
     * nothing.
     */
    public void showGotHitByMissileMine() {
        final ImageView img1 = mActivity.findViewById(R.id("game_got_hit_view_missle_mine1"));
        if (img1 == null) {
            return;
        }

        img1.setVisibility(View.VISIBLE);
        img1.postDelayed(new Runnable() {

            @Override
            public void run() {
                img1.setVisibility(View.GONE);
            }
        }, 800);
    }

    public void showItemNoticeBigAllStop() {
    }

    public void showItemNoticeBigItem() {
        setTipAni(R.drawable("item_notice_big_img"));
    }

    /**
     * Only the level-0 check is present, so this method shows nothing at any skill level.
     */
    public void showItemNoticeDefenseAbsor(String absorbtimes) {
        if (mPlayerSkillTree.getSkillLV(Skill.DEFENSE_ABSORB) == 0) {
            return;
        }
    }

    /**
     * The prize comes from the mine-hit skill's prize info for the current level; at level 0 no
     * prize notice appears.
     */
    public void showItemNoticeMinePrize() {
        int mineSkillLevel = mPlayerSkillTree.getSkillLV(Skill.MINE_HIT);
        if (mineSkillLevel != 0) {
            int prize = Skill.mineHit.getPrizeInfo(mineSkillLevel).mHidedPrize;
            showItemNoticeMinePrize2(prize);
        }
    }

    public void showItemNoticeMineWait() {
        int mineSkillLevel = mPlayerSkillTree.getSkillLV(Skill.MINE_POWER);
        if (mineSkillLevel != 0) {
            float waitTime = Skill.minePower.getWait(mineSkillLevel) / 1000L;
        }
    }

    public void showItemNoticeMissileRange() {
        if (mPlayerSkillTree.getSkillLV(Skill.MISSILE_RANGE) == 0) {
            return;
        }
    }

    public void showItemNoticeMissileSpeed() {
        int missileHitLevel = mPlayerSkillTree.getSkillLV(Skill.MISSILE_HIT);
        if (missileHitLevel != 0) {
            int speedTime = (int) (Skill.missileHit.getSpeedUpInfo(missileHitLevel).mHidedSpeedTime / 1000L);
        }
    }

    public void showItemNoticeMissileWait() {
        int missileSkillLevel = mPlayerSkillTree.getSkillLV(Skill.MISSILE_POWER);
        if (missileSkillLevel != 0) {
            float waitTime = Skill.missilePower.getHidWait(missileSkillLevel) / 1000L;
        }

    }

    /**
     * Plays the last-group sound, then slides the game_last banner across the screen on
     * notice_img.
     */
    public void showLastNotice() {
        SoundPlayer.getSingleton().playSound(R.raw("last_group"));
        // The drawable's intrinsic width is read so the start and end offsets can account for half
        // the image.
        int img_width = mActivity.getResources().getDrawable(R.drawable("game_last")).getIntrinsicWidth();

        final ImageView viewNotice = mActivity.findViewById(R.id("notice_img"));
        viewNotice.setBackgroundResource(R.drawable("game_last"));
        viewNotice.setVisibility(View.VISIBLE);
        AnimationSet animSet = new AnimationSet(true);
        // Example with a 1080 px screen and a 200 px image: the banner moves from x = -980 to 0
        // over 500 ms. The second move starts 1500 ms into the set and shifts it from 0 to 640
        // over 500 ms, so the whole notice lasts about 2000 ms. Passing true to AnimationSet makes
        // both moves share one interpolator.
        TranslateAnimation anim = new TranslateAnimation(-Constant.screenWidthPx + img_width / 2, 0, 0, 0);
        anim.setDuration(500);
        TranslateAnimation anim2 = new TranslateAnimation(0, Constant.screenWidthPx / 2 + img_width / 2, 0, 0);
        anim2.setStartOffset(1500);
        anim2.setDuration(500);
        animSet.addAnimation(anim);
        animSet.addAnimation(anim2);
        animSet.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                viewNotice.setVisibility(View.GONE);
            }
        });
        viewNotice.startAnimation(animSet);
    }

    /**
     * 被地雷炸中
     */
    public void showMineHit() {
        RelativeLayout.LayoutParams layout_params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        final ImageView viewHit = mActivity.findViewById(R.id("game_hit_img"));
        layout_params.topMargin = Constant.screenHeightPx / 7;
        layout_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        viewHit.setLayoutParams(layout_params);
        viewHit.setVisibility(View.VISIBLE);
        Animation ani = AnimationUtils.loadAnimation(this.mActivity, R.anim("game_shake"));
        ani.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                viewHit.clearAnimation();
                viewHit.setVisibility(View.GONE);
            }
        });
        viewHit.startAnimation(ani);
        new Thread(new Runnable() {

            @Override
            public void run() {
                ThreadUtils.sleep(2000);
                // The view is changed through post because views must only be touched on the UI
                // thread, and the sleeping thread is not that thread.
                viewHit.post(new Runnable() {

                    @Override
                    public void run() {
                        viewHit.clearAnimation();
                        viewHit.setVisibility(View.GONE);
                    }
                });
            }
        }).start();
    }

    /**
     * 被飞弹击中
     */
    public void showMissileHit() {
        // In the challenge (tiaozhan) game type, no missile-hit tip is shown.
        if (SelectMapTip.curGameType != EveryDay_task.GameType.tiaozhan.ordinal()) {
            setTipAni(R.drawable("game_missile_hit"));
        }
    }

    /**
     * Shared tip path used by the defense, big-item and missile-hit notices. It uses game_hit_img,
     * the same view as showMineHit, so a tip replaces that view's background and layout. No
     * horizontal rule is added, so the image sits at the left; the top margin is a fifth of the
     * screen plus 15 px, for example 1920 / 5 + 15 = 399 px.
     */
    private void setTipAni(int imgResID) {
        RelativeLayout.LayoutParams layout_params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        final ImageView viewHit = mActivity.findViewById(R.id("game_hit_img"));
        viewHit.setBackgroundResource(imgResID);
        layout_params.topMargin = Constant.screenHeightPx / 5 + 15;
        viewHit.setLayoutParams(layout_params);
        viewHit.setVisibility(View.VISIBLE);
        Animation ani = AnimationUtils.loadAnimation(this.mActivity, R.anim("game_missile"));
        ani.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                viewHit.clearAnimation();
                viewHit.setVisibility(View.GONE);
            }
        });
        viewHit.startAnimation(ani);
    }

    /**
     * 显示通关成功提示图片，4秒后隐藏.
     */
    public void showSuccessNotice(int imgResID) {
        // The notice stays visible for 4000 ms. A background thread sleeps for that time and then
        // posts the hide back to the view. A second call within that time does not cancel the
        // first thread, so the earlier thread can hide the newer notice early.
        final ImageView viewNotice = mActivity.findViewById(R.id("notice_img"));
        viewNotice.setBackgroundResource(imgResID);
        viewNotice.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {

            @Override
            public void run() {
                ThreadUtils.sleep(4000);
                viewNotice.post(new Runnable() {

                    @Override
                    public void run() {
                        viewNotice.setVisibility(View.GONE);
                    }
                });
            }
        }).start();

    }

    /**
     * Writes the prize into gold_show, then fades the notice_prize group in from transparent to
     * opaque over 1000 ms. setAnimation only attaches the animation, and it runs when the view is
     * next drawn.
     */
    private void showItemNoticeMinePrize2(final int prize) {
        TextView tv = mActivity.findViewById(R.id("gold_show"));
        // Concatenating with an empty string turns the int into its decimal text, for example 50
        // becomes "50".
        tv.setText("" + prize);
        final View view = mActivity.findViewById(R.id("notice_prize"));
        view.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(1000);
        animation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the notice as soon as the fade-in completes, so it is fully visible only
                // at the very end of the 1000 ms.
                view.setVisibility(View.GONE);
            }
        });
        view.setAnimation(animation);
    }
}
