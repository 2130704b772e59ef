/*
 * Builds the in-race 2D overlay from one inflated layout and updates it as the race runs. The same
 * root view is handed to an item panel, a pause-button wrapper and a small map, while the
 * steering-mode button is wired here. Race code pushes state in through the public update methods,
 * and most of them find a child view and swap its background drawable. enableButton starts the
 * first-run tutorial: three tip dialogs are chained through callbacks, with the game paused for
 * the first two, resumed for a 2-second gap, and paused again for the third. timeLeft and
 * newPlayerTipHaveSHowedFlag are static, so every instance shares them.
 */
package com.belletra.jsbc.view2d.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.belletra.f3d.util.WooUtils;
import com.belletra.gui.customview.ImageView2;
import com.belletra.gui.customview.LinearLayout2;
import com.belletra.jsbc.config.SelectMapConfig;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.data.RaceInfo;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.util.Handler3D;
import com.belletra.jsbc.view2d.dialog.EveryDay_task;
import com.belletra.jsbc.view2d.dialog.TipInfo;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.LocalDB;
import com.belletra.jsbc.view2d.util.R;
import com.belletra.jsbc.view2d.util.Tools;
import com.belletra.jsbc.view2d.util.Util;

public final class NormalRaceLayout
{
    /**
     * Set to true once the tutorial has finished or been skipped; being static, it keeps its value
     * across instances.
     */
    public static boolean newPlayerTipHaveSHowedFlag = false;

    private Activity mActivity;

    private View mView;

    /**
     * Steering-mode toggle, assigned in initGravity; it is null until init() has run.
     */
    private View control;

    private ItemLayout mItemLayout;

    private PauseLayout mPauseLayout;

    private SmallMapLayout mSmallMap;

    /**
     * Digit drawables indexed by digit value; numId is used for the coin count and numId2 for the
     * speed readout.
     */
    final int[] numId = new int[] { R.drawable("num_bottom_0"), R.drawable("num_bottom_1"), R.drawable("num_bottom_2"), R.drawable("num_bottom_3"), R.drawable("num_bottom_4"),
            R.drawable("num_bottom_5"), R.drawable("num_bottom_6"), R.drawable("num_bottom_7"), R.drawable("num_bottom_8"), R.drawable("num_bottom_9") };

    final int[] numId2 = new int[] { R.drawable("num_top_0"), R.drawable("num_top_1"), R.drawable("num_top_2"), R.drawable("num_top_3"), R.drawable("num_top_4"), R.drawable("num_top_5"),
            R.drawable("num_top_6"), R.drawable("num_top_7"), R.drawable("num_top_8"), R.drawable("num_top_9") };

    /**
     * mRaceInfo must be assigned before init(), because initSmallMap passes it to SmallMapLayout.
     */
    public NormalRaceLayout(Activity activity, RaceInfo raceInfo)
    {
        mActivity = activity;
        mRaceType = raceInfo.getRaceType();
        mRaceInfo = raceInfo;
        init();
    }

    //显示新手提示
    public void newPlayerTip() {
    	// The tutorial runs until the key holds "1", which is saved only in the third callback, so
    	// leaving partway through replays it on the next enable.
    	if (!LocalDB.readData("NormalRaceLayout_tip_FirstEnter").equals("1")) {
			// 动画1完成
            TipInfo.CallBack call_1 = new TipInfo.CallBack() {
				@Override
				public void call() {
					// 切换操作方式
	            	clickControl();	            	
			        // 引导2
	            	TipInfo.CallBack call_2 = new TipInfo.CallBack() {
	        			@Override
	        			public void call() {
	        				// Tip 2 is dismissed, so play resumes; tip 3 appears after the 2000 ms
	        				// delay posted on the main looper.
	        				Handler3D.resumeGame();
	        				// 延迟2秒
		        			Runnable run = new Runnable() {
		    					@Override
		    					public void run() {
		    						// 引导3
		        					TipInfo.CallBack call_3 = new TipInfo.CallBack() {
		        	        			@Override
		        	        			public void call() {
		        	        				Handler3D.resumeGame();
		        	        				LocalDB.saveData("NormalRaceLayout_tip_FirstEnter", "1");
		        	        				//增加加速道具
		        	        				if(EveryDay_task.getPropNum(EveryDay_task.PropType.accelerate)==0){
		        	        					EveryDay_task.setPropNum(EveryDay_task.PropType.accelerate, 1, false);
		        	        				}
		        	        				mItemLayout.clickItem(Item.SPEED_UP);
		        	        				// On a first run the pause button stays disabled until
		        	        				// here, since enableButton() in this class never
		        	        				// re-enables it.
		        	        				mPauseLayout.enableButton();
		        	        		        newPlayerTipHaveSHowedFlag = true;
		        	        			}	        	        			
		        	        		};
		        					new TipInfo(mActivity, R.drawable("xinshouyindao_youxi3"),  R.drawable("xinshouyindao_shade_1"),
		        	        		    				new TipInfo.Pos(5,380), null,call_3 ).show();
		        					Handler3D.pauseGameWithSound();
		    					}	    	        			
	    	        		};
	    	        		new Handler(mActivity.getMainLooper()).postDelayed(run, 2000);
	        			}	        			
	        		};
	        		new TipInfo(mActivity, R.drawable("xinshouyindao_youxi2"), R.drawable("xinshouyindao_youxizhong2"),
	        				    new TipInfo.Pos(55,263), new TipInfo.Pos(623, 263), call_2).show();
				}
			};
			new TipInfo(mActivity, R.drawable("xinshouyindao_youxi1"), R.drawable("xinshouyindao_youxizhong1"), null, new TipInfo.Pos(676, 65), call_1).show();
			
			Handler3D.pauseGameWithSound();
		} 
		else {
			// Tutorial already seen, so the pause button is enabled at once.
			mPauseLayout.enableButton();
	        newPlayerTipHaveSHowedFlag = true;
		}
    }

    //清除所有道具cd
    public void clearAllItemsCD() {
    	mItemLayout.clearAllItemsCD();
	}
    //禁用按钮 控制 道具 和pause
    public void disableButton()
    {
    	mItemLayout.disableButton();
    	mPauseLayout.disableButton();
    	// Disabling matters for the touch toggle as well: Android only calls an OnTouchListener on
    	// an enabled view.
    	control.setEnabled(false);
    	control.setClickable(false);
    }

    //启用按钮 控制 道具 和pause
    public void enableButton()
    {
    	// Every call re-runs newPlayerTip, which re-reads LocalDB; after the flag is saved it only
    	// re-enables pause.
    	mItemLayout.enableButton();
    	control.setEnabled(true);
    	control.setClickable(true);
    	System.gc();
    	Tools.Log("正常运行至此");
    	newPlayerTip();
    }

    public View get2DView()
    {
        return mView;
    }

    public void init()
    {
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflation must come first because each sub-layout below finds its own children inside
        // mView.
        mView = inflater.inflate(R.layout("game_view_2d_normal"), null);
        initSmallMap();
        initItem();
        initGravity();
        initPause();
    }

    public void restart()
    {
        clearAllItemAnim();
        clearAllItemsCD();
        mSmallMap.restart();
    }

    public void showControlArrow(boolean show)
    {
        if (show)
        {
            // A toast appears only for button mode; passing false does nothing.
            Toast.makeText(MainActivity.curActivity,
                    "点按屏幕两侧，控制赛车。", Toast.LENGTH_SHORT).show();
        }
    }

    public void showOrHideRank(int which, boolean shouldHide)
    {
        mSmallMap.showOrHideRank(which, shouldHide);
    }

    public void updateColdTimeOfItems(int type, long coldTime)
    {
        // Cooldowns for MINE and CITIE are not forwarded to the item panel.
        if (type != Item.MINE && type != Item.CITIE)
        {
            mItemLayout.updateColdTimeOfItems(type, coldTime);
        }
    }

    /**
     * num indexes ids, so it must be 0..8; a negative value hides the countdown image.
     */
    public void updateCountdown(int num) {
        int[] ids = new int[] { R.drawable("gold_num_0"),
        						R.drawable("gold_num_1"),
    		                    R.drawable("gold_num_2"),
    		                    R.drawable("gold_num_3"),
    		                    R.drawable("gold_num_4"),
    		                    R.drawable("gold_num_5"),
    		                    R.drawable("gold_num_6"),
    		                    R.drawable("gold_num_7"),
    		                    R.drawable("gold_num_8")  };
        ImageView number = mView.findViewById(R.id("countdown_img"));
        if (num>=0) {

        	number.setVisibility(View.VISIBLE);

        	if (number != null) {
        		number.setBackgroundResource(ids[num]);
        	}
		}else {
			number.setVisibility(View.INVISIBLE);
		}
    }

    /**
     * num 2..6 selects ids[num-2], so 4 shows eliminate_eliminated_4. The image hides again 1400
     * ms later, and a value below 2 changes nothing.
     */
    public void updateEliminated(int num) {
    	int[] ids = new int[] { R.drawable("eliminate_eliminated_2"),
    			                R.drawable("eliminate_eliminated_3"),
    			                R.drawable("eliminate_eliminated_4"),
    			                R.drawable("eliminate_eliminated_5"),
                                R.drawable("eliminate_eliminated_6")  };
        final ImageView number = mView.findViewById(R.id("eliminated_img"));
        if (num>=2) {

        	number.setVisibility(View.VISIBLE);

        	if (number != null) {
        		number.setBackgroundResource(ids[num-2]);
        	}
        	WooUtils.mainThreadHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					number.setVisibility(View.INVISIBLE);
				}
			}, 1400);

		}
    }

    final int[] circleNumId = { 	R.drawable("youxi_quanshu1"),
		                            R.drawable("youxi_quanshu2"),
		                            R.drawable("youxi_quanshu3"),
		                            R.drawable("youxi_quanshu4")
                            	};

    public void updateCurCircle(int num, Race.RaceType type)
    {
    	// Updates the lap only outside eliminate races and only for 1..4, so num 3 shows
    	// youxi_quanshu3. Other values leave the old image in place.
    	if (type != Race.RaceType.ELIMINATE && (1 <= num && num <= circleNumId.length)) {

    		mView.findViewById(R.id("CircleNum1")).setBackgroundResource(circleNumId[num-1]);

		}
    }

    public void updateTotalCircle(int num, Race.RaceType type)
    {
    	// Eliminate races hide both lap digits and their label and show CircleLabel2 instead.
    	if (type == Race.RaceType.ELIMINATE) {

    		mView.findViewById(R.id("CircleNum1")).setVisibility(View.INVISIBLE);

    		mView.findViewById(R.id("CircleNum2")).setVisibility(View.INVISIBLE);

    		mView.findViewById(R.id("CircleLabel")).setVisibility(View.INVISIBLE);

    		mView.findViewById(R.id("CircleLabel2")).setVisibility(View.VISIBLE);

		}else {

			mView.findViewById(R.id("CircleLabel2")).setVisibility(View.INVISIBLE);

			// A total outside 1..4 is only logged and the previous image stays.
			if (1<=num && num<=circleNumId.length) {

				mView.findViewById(R.id("CircleNum2")).setBackgroundResource(circleNumId[num-1]);

			}else {

				Tools.Log("关卡总圈数："+num);
			}

		}
    }

    public void updateFlashTimeout(boolean show, boolean isRed) {
    	View view = mView.findViewById(R.id("game_time_flash_block"));
    	if (show) {

    		view.setVisibility(View.VISIBLE);
    		if (isRed) {
    			view.setBackgroundResource(R.drawable("eliminate_flash_red"));
			} else {
				view.setBackgroundResource(R.drawable("eliminate_flash_yellow"));
			}
    		// The flash animation is loaded again on every show; hiding clears it before making
    		// the view invisible.
    		Animation ani = AnimationUtils.loadAnimation(mActivity, R.anim("anim_eliminate_countdown_title"));
    		view.setAnimation(ani);

		}else {
			view.clearAnimation();
			view.setVisibility(View.INVISIBLE);
		}
	}

    public void updateProgress(float ratio, int who) {
    	mSmallMap.updatePosition(ratio, who);
    }

    // 更新玩家排名
    private ImageView2 mPlayerRankNum;

    /**
     * rank indexes resid, so it must be 0..9; the view is looked up once and then cached in
     * mPlayerRankNum.
     */
    public void updatePlayerRank(int rank)
    {
        int[] resid = { R.drawable("num_bottom_0"), R.drawable("num_bottom_1"), R.drawable("num_bottom_2"),
        		R.drawable("num_bottom_3"), R.drawable("num_bottom_4"), R.drawable("num_bottom_5"),
        		R.drawable("num_bottom_6"), R.drawable("num_bottom_7"), R.drawable("num_bottom_8"), R.drawable("num_bottom_9")  };
        if (mPlayerRankNum == null)
        {
            mPlayerRankNum = mView.findViewById(R.id("player_ranking"));
        }
        mPlayerRankNum.setBackgroundResource(resid[rank]);
    }

    public void updateSpeed(int num)
    {
        LinearLayout2 group = mView.findViewById(R.id("game_speed"));
        // Speed is scaled by 0.25 and truncated before display, so 130 shows as 32.
        Util.setImageNum(group, mActivity, (int) (num * 0.25), numId2);
    }

    /**
     * Besides the clock, this also redraws the coin count from SelectMapConfig.GameCoins and
     * stores time in the static timeLeft.
     */
    public void updateTime(long time, int flag)
    {
        View minTen = mView.findViewById(R.id("game_time_minTen"));
        View minOne = mView.findViewById(R.id("game_time_minOne"));

        View secTen = mView.findViewById(R.id("game_time_secTen"));
        View secOne = mView.findViewById(R.id("game_time_secOne"));

        View msecTen = mView.findViewById(R.id("game_time_msecTen"));
        View msecOne = mView.findViewById(R.id("game_time_msecOne"));
        View colon1 = mView.findViewById(R.id("game_time_colon1"));
        View colon2 = mView.findViewById(R.id("game_time_colon2"));
        colon1.setBackgroundResource(R.drawable("lt_shijianzi_maohao"));
        colon2.setBackgroundResource(R.drawable("lt_shijianzi_maohao"));
        Util.showTime(minTen, minOne, secTen, secOne, msecTen, msecOne, time, 6);
        ViewGroup coinNum = mView.findViewById(R.id("lt_game_coins"));
        Util.setImageNum(coinNum, mActivity, SelectMapConfig.GameCoins, numId);

        timeLeft = time;
    }

    public static long timeLeft = 0;

    /**
     * Used by restart to hide hit, aim and item-notice overlays, clearing any running animation
     * first.
     */
    void clearAllItemAnim()
    {
        View hitImg = mView.findViewById(R.id("game_hit_img"));
        hitImg.clearAnimation();
        hitImg.setVisibility(View.GONE);
        View aimedImg = mView.findViewById(R.id("game_be_aim_img"));
        aimedImg.clearAnimation();
        aimedImg.setVisibility(View.GONE);
        View mineHit = mView.findViewById(R.id("game_got_hit_view_missle_mine1"));
        mineHit.setVisibility(View.GONE);
        View bigHit1 = mView.findViewById(R.id("game_got_hit_view_big1"));
        bigHit1.setVisibility(View.GONE);
        View bigHit2 = mView.findViewById(R.id("game_got_hit_view_big2"));
        bigHit2.setVisibility(View.GONE);

        mView.findViewById(R.id("item_notice")).setVisibility(View.GONE);
    }

    // 在重力模式(0)与按键模式(1)之间切换
    private void clickControl(){
    	// Any OperationMode other than 0 falls into the else branch and becomes 0. Either way the
    	// engine is told the new mode, and Init.save persists it.
    	if(PlayerInfo.getInstance().OperationMode == 0){
    		control.setBackgroundResource(R.drawable("youxi_anjian"));
    		PlayerInfo.getInstance().OperationMode = 1;
    		Handler3D.switchOperationMode(PlayerInfo.getInstance().OperationMode);
    		showControlArrow(true);
    	}
    	else{
    		control.setBackgroundResource(R.drawable("youxi_zhongli"));
    		Toast.makeText(mActivity, "左右倾斜手机，控制赛车。", Toast.LENGTH_SHORT).show();
    		PlayerInfo.getInstance().OperationMode = 0;
    		Handler3D.switchOperationMode(PlayerInfo.getInstance().OperationMode);
    		showControlArrow(false);
    	}
        // 设置都保存道设置文件中
        Init.save(mActivity);
    }

    private void initGravity()
    {

        // Sets the button image and the hint from the mode currently saved in PlayerInfo.
        control = mView.findViewById(R.id("game_gravity"));
        if(PlayerInfo.getInstance().OperationMode == 0){
    		control.setBackgroundResource(R.drawable("youxi_zhongli"));
    		showControlArrow(false);
    	}
        else{
        	control.setBackgroundResource(R.drawable("youxi_anjian"));
        	showControlArrow(true);
        }


        control.setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
            	boolean handled = false;
            	// Only ACTION_DOWN toggles, and only it returns true, so one press toggles once
            	// even though later events of the same gesture arrive.
            	if(event.getAction()== MotionEvent.ACTION_DOWN){
            		handled = true;
            		clickControl();
            	}
                return handled;
            }
        });
    }

    private void initItem()
    {
        mItemLayout = new ItemLayout(mActivity, mView);
    }

    private void initPause() {
        mPauseLayout = new PauseLayout(mView);
    }

    private Race.RaceType mRaceType;

    private RaceInfo mRaceInfo;

    private void initSmallMap()
    {
        mSmallMap = new SmallMapLayout(mActivity, mView, mRaceInfo);
    }

    public void updateItemNum(int type) {
    	mItemLayout.updateItemNum(type);
    }

    public void updateItem_Defense(boolean value) {
    	mItemLayout.updateItem_Defense(value);
    }


    public void updateItem_SpeedUp(boolean value)
    {
    	mItemLayout.updateItem_SpeedUp(value);
    }

    public void updateItem_Citie(boolean value)
    {
    	mItemLayout.updateItem_Citie(value);
    }

    public void updateItem_Big(boolean value) {
    	mItemLayout.updateItem_Big(value);
    }

    public void updateItem_Missile(boolean value) {
    	mItemLayout.updateItem_Missile(value);
    }

    public void updateItem_What(boolean value) {
    	// When true, the item icon flies from propAni to lt_what_layout and the slot icon updates
    	// when the animation ends; when false, the icon updates at once.
    	if(value){
    		View desView = mView.findViewById(R.id("lt_what_layout"));
        	View prop = mView.findViewById(R.id("propAni"));
        	setBackground(prop, SelectMapConfig.what_msg);
        	setTransAni(prop, desView, mItemLayout);
    	}
    	else{
    		mItemLayout.updateItemWhatIcon(value);
    	}

    }

    private void setBackground(View view, int type){
    	int[] resid = {
    			R.drawable("lt_game_jiasusmall"),
    			R.drawable("guanqiazhunbei_daoju_cishitb"),
    			R.drawable("guanqiazhunbei_daoju_huduntb"),
    			R.drawable("guanqiazhunbei_daoju_daodantb"),
    			R.drawable("guanqiazhunbei_daoju_qipaotb")
    	};
    	// type 1..5 selects resid[type-1], so 3 shows the hudun icon; any other type leaves the
    	// background unchanged.
    	if(1 <= type && type <= 5){
    		view.setBackgroundResource(resid[type-1]);
    	}
    }

    @SuppressLint("NewApi")
	public static void setTransAni(final View view, View desView, final ItemLayout itemLayout) {
		Animation.AnimationListener listen = new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				itemLayout.updateItemWhatIcon(true);
				view.clearAnimation();
			}
		};

		// getX/getY are relative to each view's own parent, so the offset is the gap between the
		// two in parent coordinates. Since clearAnimation runs at the end, the view returns to its
		// start.
		TranslateAnimation transAni = new TranslateAnimation(0, desView.getX()-view.getX(), 0, desView.getY()-view.getY());
		transAni.setDuration(800);
		transAni.setAnimationListener(listen);
		view.startAnimation(transAni);
	}
}
