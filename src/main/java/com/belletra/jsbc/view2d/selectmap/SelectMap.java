/*
 * Runs the level-selection screen for a 30-level single-race mode. It colours each level button by
 * the player's progress, shows the stars earned, and marks the next playable level with an arrow
 * and a light. It also lets the player drag the map background sideways. Tapping an unlocked level
 * records it and opens a tip dialog; next() then copies the selection into PlayerInfo and starts a
 * race if there is enough energy. onCreate wires views, restores the saved selection and lays out
 * the map in a fixed order. A Handler loop then redraws the coin, diamond and energy counters
 * until onDestroy stops it and clears the static instance.
 */
package com.belletra.jsbc.view2d.selectmap;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.gui.customview.ImageView2;
import com.belletra.gui.customview.LinearLayout2;
import com.belletra.gui.customview.ViewMeasureUtils;
import com.belletra.jsbc.constant.Constant;
import com.belletra.jsbc.main.BaseActivity;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.play.data.GameData;
import com.belletra.jsbc.play.data.RaceDescriptor;
import com.belletra.jsbc.play.effect.AnimationEffect;
import com.belletra.jsbc.util.Handler3D;
import com.belletra.jsbc.view2d.dialog.BuyCoinDiamond;
import com.belletra.jsbc.view2d.dialog.BuyManual;
import com.belletra.jsbc.view2d.dialog.EveryDay_task;
import com.belletra.jsbc.view2d.dialog.SelectMapTip;
import com.belletra.jsbc.view2d.dialog.Time_limited_buying_independent;
import com.belletra.jsbc.view2d.dialog.TipInfo;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.MapModel;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectcar.SelectCar;
import com.belletra.jsbc.view2d.selectcar.SelectPlayer;
import com.belletra.jsbc.view2d.util.LocalDB;
import com.belletra.jsbc.view2d.util.R;
import com.belletra.jsbc.view2d.util.Util;

import java.util.List;

public class SelectMap extends BaseActivity {
    /**
     * 用来实例化本activity,方便从其他activity调用本activity的方法
     */
    public static SelectMap instance = null;
    /**
     * Number of levels on the map; setBtnsIcon and setStars index the three id arrays from 0 to
     * MAX_LEVEL - 1, so each array needs at least this many entries.
     */
    final public static int MAX_LEVEL = 30;
    /**
     * Level container views; index i is level i + 1, and their RelativeLayout margins are used to
     * place the arrow and light and to scroll the map.
     */
    final int[] levelsId = {R.id("level1"), R.id("level2"), R.id("level3"), R.id("level4"), R.id("level5"), R.id("level6"), R.id("level7"),
            R.id("level8"), R.id("level9"), R.id("level10"), R.id("level11"), R.id("level12"), R.id("level13"), R.id("level14"), R.id("level15"),
            R.id("level16"), R.id("level17"), R.id("level18"), R.id("level19"), R.id("level20"), R.id("level21"), R.id("level22"), R.id("level23"),
            R.id("level24"), R.id("level25"), R.id("level26"), R.id("level27"), R.id("level28"), R.id("level29"), R.id("level30")};
    /**
     * Level buttons in level order; LevelClick turns a position in this array into a 1-based level
     * number.
     */
    final int[] btnsId = {R.id("level1_btn"), R.id("level2_btn"), R.id("level3_btn"), R.id("level4_btn"), R.id("level5_btn"), R.id("level6_btn"),
            R.id("level7_btn"), R.id("level8_btn"), R.id("level9_btn"), R.id("level10_btn"), R.id("level11_btn"), R.id("level12_btn"),
            R.id("level13_btn"), R.id("level14_btn"), R.id("level15_btn"), R.id("level16_btn"), R.id("level17_btn"), R.id("level18_btn"),
            R.id("level19_btn"), R.id("level20_btn"), R.id("level21_btn"), R.id("level22_btn"), R.id("level23_btn"), R.id("level24_btn"),
            R.id("level25_btn"), R.id("level26_btn"), R.id("level27_btn"), R.id("level28_btn"), R.id("level29_btn"), R.id("level30_btn")};
    /**
     * Star badge views, parallel to levelsId and btnsId.
     */
    final int[] LevelsStarID = {R.id("level1_stars"), R.id("level2_stars"), R.id("level3_stars"), R.id("level4_stars"), R.id("level5_stars"),
            R.id("level6_stars"), R.id("level7_stars"), R.id("level8_stars"), R.id("level9_stars"), R.id("level10_stars"), R.id("level11_stars"),
            R.id("level12_stars"), R.id("level13_stars"), R.id("level14_stars"), R.id("level15_stars"), R.id("level16_stars"), R.id("level17_stars"),
            R.id("level18_stars"), R.id("level19_stars"), R.id("level20_stars"), R.id("level21_stars"), R.id("level22_stars"), R.id("level23_stars"),
            R.id("level24_stars"), R.id("level25_stars"), R.id("level26_stars"), R.id("level27_stars"), R.id("level28_stars"), R.id("level29_stars"),
            R.id("level30_stars")};

    /**
     * Shared click handler for all level buttons: the clicked view is compared with each button
     * looked up by id, e.g. a match at index 4 calls level_botton_onclick(5). A view that matches
     * no button does nothing.
     */
    public void LevelClick(View v) {
        for (int i = 0;i<btnsId.length;i++){
            if (v.equals(findViewById(btnsId[i]))){
                level_botton_onclick(i+1);
                break;
            }
        }
    }

    /**
     * whichLevel is 1-based. A locked level only shows a toast; an unlocked one becomes the
     * current selection before the tip dialog opens.
     */
    public void level_botton_onclick(int whichLevel) {
        SoundPlayer.getSingleton().playSound(R.raw("btn_voice"));

        if (!Util.checkIsHasMap(whichLevel)) {
            int curLevel = PlayerInfo.getInstance().getMaxLevel();
            // getMaxLevel() is the 0-based index of the next level to play, so adding one names
            // that level as the player sees it.
            Toast.makeText(MainActivity.curActivity, "关卡未解锁！请先完成第" + ((curLevel + 1)) + "关!", Toast.LENGTH_SHORT).show();
            return;
        }

        lastIndex = selectMapId;
        selectMapId = whichLevel;

        // next() copies this into MAP_ID_INDEX, so a level picked here is sent with index 1
        // whatever value init() restored.
        selectModelIndex = 1;

        new SelectMapTip(MainActivity.curActivity, whichLevel).show();
    }

    public void back(View v) {
        SoundPlayer.getSingleton().playSound(R.raw("btn_voice"));

        // Leaving this screen goes back to car selection; DontPauseBGMusic is set on both exits
        // from this screen, here and in entryGame, before finish().
        Intent intent = new Intent(getApplicationContext(), SelectCar.class);
        startActivity(intent);
        Init.DontPauseBGMusic = true;
        finish();
    }

    public void gift_Right(View v) {
        SoundPlayer.getSingleton().playSound(R.raw("btn_voice"));
        // The right gift opens offer type 4 with no callback, while the left one opens type 0.
        Time_limited_buying_independent gitShow = new Time_limited_buying_independent(this, 4, null);
        gitShow.show();
    }

    public void gift_Left(View v) {
        SoundPlayer.getSingleton().playSound(R.raw("btn_voice"));
        // The callback is built on the same left gift view that initGitShowing sets up in onCreate
        // with offer type 0.
        TipInfo.CallBack call = SelectPlayer.CallBackInvisible(findViewById(R.id("timming_gift_Left")));

        Time_limited_buying_independent gitShow = new Time_limited_buying_independent(this, 0, call);
        gitShow.show();
    }

    /**
     * The selection is written to PlayerInfo before the energy check, so it is stored even when
     * haveEnoughManual(true) returns false and the race is not started.
     */
    public void next() {
        PlayerInfo.getInstance().MAP_ID = selectMapId;
        PlayerInfo.getInstance().MAP_ID_INDEX = selectModelIndex;
        PlayerInfo.getInstance().MAP_ID_TYPE = selectType;
        if (BuyManual.haveEnoughManual(true)) {
            entryGame();
        }
    }

    @Override
    public void onBackPressed() {
        SoundPlayer.getSingleton().playSound(R.raw("btn_voice"));
        back(null);
    }

    public void buyCoins(View v) {
        SoundPlayer.getSingleton().playSound(R.raw("btn_voice"));

        new BuyCoinDiamond(MainActivity.curActivity).show();
    }

    public void buyEnergy(View v) {
        // A flag value of 1 means unlimited energy, so buying is refused with a toast and no click
        // sound.
        if (PlayerInfo.getInstance().getIsMaxTili() != 1) {
            SoundPlayer.getSingleton().playSound(R.raw("btn_voice"));
            new BuyManual(this).show();
        } else {
            Toast.makeText(MainActivity.curActivity, "已经拥有无限体力，无需购买！", Toast.LENGTH_SHORT).show();
        }
    }

    public void selectmap_dailytasks(View v) {
        SoundPlayer.getSingleton().playSound(R.raw("btn_voice"));

    }

    /**
     * Created with the activity on the main thread, so the refresh runnables touch views on the UI
     * thread; onDestroy removes everything it has pending.
     */
    private Handler updateHandler = new Handler();
    /**
     * Makes the first counter refresh run after 10 ms; every later one runs after 1000 ms.
     */
    private boolean firstShow = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShouldShowMapReword = true;
        this.setContentView(R.layout("select_map"));
        initListener();
        init();
        arrange();
        // The first viewChange call skips the delta, so this only places the background at the
        // starting margin of 0.
        viewChange(0);
        InitShowing();
        updateMoney();
        updateZuan();
        updateTili();
        update();
        instance = this;
        newPlayerTip();
        findViewById(R.id("buy_top")).setVisibility(View.INVISIBLE);
        SelectPlayer.initGitShowing(this, 0, R.id("timming_gift_Left"), R.id("gift_btn_Left"), R.drawable("xuanren_xinshoulibao"));
        showMaxLevel();
    }

    /**
     * Only a stored value of "1" suppresses the tip. Its callback selects level 1 and then saves
     * the flag, so the guide keeps reappearing on each visit until that callback has run.
     */
    private void newPlayerTip() {
        String isFirst = LocalDB.readData("SelectMap_tip_FirstEnter");
        if (isFirst.equals("1")) {
            // 第二次
        } else {
            // 第一次
            TipInfo.CallBack call = new TipInfo.CallBack() {
                @Override
                public void call() {
                    level_botton_onclick(1);
                    LocalDB.saveData("SelectMap_tip_FirstEnter", "1");
                }
            };
            TipInfo newtip = new TipInfo(this, R.drawable("xinshouyindao_guanqia1"), R.drawable("xinshouyindao_guanqiaxuanze"), new TipInfo.Pos(135, 243), null, call);
            newtip.show();
        }
    }

    /**
     * Each run refreshes the three counters and reposts itself, forming an endless chain.
     * firstShow becomes false after the first run, which turns the 10 ms delay into 1000 ms. The
     * chain ends only when onDestroy clears the handler's queue.
     */
    public void update() {
        updateHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateMoney();
                updateZuan();
                updateTili();
                update();
                firstShow = false;
            }
        }, firstShow ? 10 : 1000);
    }

    /**
     * Sized to 3 in init(); arrange() writes one entry per model of the selected map, so it relies
     * on a map having at most three models.
     */
    private int[] mType;
    private int[] mIndex;
    private View left;
    private View center;
    private View right;
    private View leftArea;
    private View centerArea;
    private View rightArea;
    private View leftRanking;
    private View centerRanking;
    private View rightRanking;
    /**
     * Background container whose leftMargin viewChange and showMaxLevel change to scroll the map.
     */
    private View mSelectMapBGLayout2;
    private boolean mShouldShowMapReword;
    /**
     * 1-based level number; arrange() reads Init.ALL_MAP at selectMapId - 1.
     */
    private int selectMapId;
    private int selectModelIndex;
    private int selectType;
    /**
     * Reset in arrange() and set by showImg from the tens digit of a model's pos: 1 is left, 2 is
     * centre, 3 is right.
     */
    private boolean leftColumnUsed;
    private boolean centerColumnUsed;
    private boolean rightColumnUsed;
    private int num;
    private View selectView;
    private int lastIndex;

    /**
     * Cleared levels (index below curLevel) get resId3, the current level gets resId2 and later
     * ones resId1. The entry within the chosen set comes from the type of the level's first model.
     * For example, with curLevel 4, level index 2 of type 3 gets resId3[2]. A type outside 1..3
     * leaves the button's background as the layout set it.
     */
    private void setBtnsIcon() {
        int curLevel = PlayerInfo.getInstance().getMaxLevel();
        int[] resId1 = {R.drawable("datidu_lanjb"), R.drawable("datidu_landl"), R.drawable("datidu_lansj")};
        int[] resId2 = {R.drawable("datidu_hongjb"), R.drawable("datidu_hongdl"), R.drawable("datidu_hongsj")};
        int[] resId3 = {R.drawable("datidu_zijb"), R.drawable("datidu_zidl"), R.drawable("datidu_zisj")};
        for (int i = 0; i < MAX_LEVEL; i++) {
            int levelType = Init.ALL_MAP.get(i).getMapModels().get(0).getType();
            View btn = findViewById(btnsId[i]);
            int[] resId = resId1;
            if (i < curLevel) {
                resId = resId3;
            } else if (i == curLevel) {
                resId = resId2;
            }
            if (1 <= levelType && levelType <= 3) {
                btn.setBackgroundResource(resId[levelType - 1]);
            }
        }
    }

    /**
     * Stars are read only for cleared levels; every other level counts as 0 and its badge is
     * hidden. A count of 2 picks resId[1]; a count above 3 leaves the badge unchanged.
     */
    private void setStars() {
        int curLevel = PlayerInfo.getInstance().getMaxLevel();
        int[] resId = {R.drawable("datidu_yixing"), R.drawable("datidu_erxing"), R.drawable("datidu_sanxing")};
        for (int i = 0; i < MAX_LEVEL; i++) {
            View star = findViewById(LevelsStarID[i]);
            int starNum = 0;
            if (i < curLevel) {
                starNum = PlayerInfo.getInstance().getLevelStars(i);
            }
            if (starNum == 0) {
                star.setVisibility(View.INVISIBLE);
            } else if (1 <= starNum && starNum <= 3) {
                star.setBackgroundResource(resId[starNum - 1]);
            }
        }
    }

    @SuppressLint("NewApi")
    private void setCurLevel() {
        int curLevel = PlayerInfo.getInstance().getMaxLevel();
        if (curLevel < MAX_LEVEL) {
            View level = findViewById(levelsId[curLevel]);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) level.getLayoutParams();
            int x1 = (int) (ViewMeasureUtils.getScaleX(this) * 26f);
            int y1 = (int) (ViewMeasureUtils.getScaleY(this) * 28f);
            int x2 = (int) (ViewMeasureUtils.getScaleX(this) * 5f);
            int y2 = (int) (ViewMeasureUtils.getScaleY(this) * 46f);
            View arrow = findViewById(R.id("selectMap_arrow"));
            arrow.setLayoutParams(params(lp.leftMargin + x1, lp.topMargin - y1));
            AnimationEffect.setTransAni(arrow, 0, 0, 0, 30, 400);
            View light = findViewById(R.id("selectMap_light"));
            light.setLayoutParams(params(lp.leftMargin - x2, lp.topMargin + y2));
            AnimationEffect.setLightExpendAni(light);
        } else {
            findViewById(R.id("selectMap_arrow")).setVisibility(View.INVISIBLE);
            findViewById(R.id("selectMap_light")).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds fresh wrap-content params each call, so only the two margins are carried over; no
     * other layout rule of the source view is copied.
     */
    private RelativeLayout.LayoutParams params(int leftMargin, int topMargin) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = leftMargin;
        params.topMargin = topMargin;
        return params;
    }

    /**
     * All three read getMaxLevel() afresh and only restyle existing views, so they do not depend
     * on one another's order.
     */
    private void InitShowing() {
        setBtnsIcon();
        setStars();
        setCurLevel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance != null) {
            instance = null;
        }

        if (mSelectMapBGLayout2 != null) {
            mSelectMapBGLayout2 = null;
        }
        updateHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        // Only the coin count is redrawn here; diamonds and energy wait for the next tick of the
        // update() loop.
        super.onResume();
        updateMoney();
    }
    
    /**
     * The flags are reset first, so only the columns used by the current map end up true. Each
     * model's type and id are stored in the parallel arrays at the same index, and its pos goes to
     * showImg. An unknown pos makes showImg throw.
     */
    private void arrange() {
        leftColumnUsed = false;
        centerColumnUsed = false;
        rightColumnUsed = false;
        List<MapModel> list = Init.ALL_MAP.get(selectMapId - 1).getMapModels();
        num = list.size();
        for (int i = 0; i < num; i++) {
            int pos = list.get(i).getPos();
            int type = list.get(i).getType();
            int index = list.get(i).getId();
            mType[i] = type;
            mIndex[i] = index;
            showImg(pos, type, index);
        }

    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 1.75 gives
     * (int)(17.5 + 0.5) = 18.
     */
    private int dip2px(int dip) {
        final float scale = Constant.screenDensity;
        return (int) (dip * scale + 0.5f);
    }

    private void entryGame() {
        // Energy is consumed before the race is launched. Per-level task data is cleared and a
        // single-race GameData is built. The screen then finishes, so it is not left under the
        // game.
        BuyManual.useManual();
        Init.DontPauseBGMusic = true;
        EveryDay_task.clearSingleLevelPreData();
        GameData gameData = GameData.create(RaceDescriptor.RaceMode.SINGLE);
        Handler3D.entryGame(this, gameData);
        this.finish();
    }

    /**
     * Restores the last played level and model index from PlayerInfo; lastIndex starts equal to
     * the restored level.
     */
    private void init() {
        selectMapId = PlayerInfo.getInstance().MAP_ID;
        selectModelIndex = PlayerInfo.getInstance().MAP_ID_INDEX;
        lastIndex = selectMapId;
        mType = new int[3];
        mIndex = new int[3];
    }
    
    /**
     * The map_center layout reports drag distances, which go straight to viewChange; the
     * end-of-drag event is ignored.
     */
    private void initListener() {
        com.belletra.jsbc.view2d.selectcar.OnViewChangeListener listener = new com.belletra.jsbc.view2d.selectcar.OnViewChangeListener() {

            @Override
            public void OnViewChange(float deltaX) {
                viewChange(deltaX);
            }

            @Override
            public void OnViewChangeEnd() {

            }

        };
        MyRelativeLayout relativeLayout = this.findViewById(R.id("map_center"));
        relativeLayout.setCustomViewChangeListener(listener);
        mSelectMapBGLayout2 = findViewById(R.id("selectMap_background"));
    }
    
    /**
     * Current left margin of the background, kept between -3 * screenWidth and 0 by viewChange, so
     * the map can scroll at most three screen widths.
     */
    private float mSelectMapLeft = 0;
    boolean firstSwitchShow = true;
    /**
     * The drag delta is accumulated, clamped and applied as a new leftMargin. For example, with a
     * screen width of 1080, a margin of -3000 and a delta of -500, the result is -3500, clamped to
     * -3240. A positive delta moves the map right, toward 0.
     */
    public void viewChange(float deltaX) {
        Log.e(deltaX + "", deltaX + "");
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        // 第一次调用不移动地图
        if(firstSwitchShow){
            firstSwitchShow = false;
        }
        else{
            mSelectMapLeft += deltaX;
        }
        if(mSelectMapLeft>0){
            mSelectMapLeft=0;
        }else if(mSelectMapLeft<-3*screenWidth){
            mSelectMapLeft = -3*screenWidth;
        }
        RelativeLayout.LayoutParams Lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        Lp.leftMargin = (int) mSelectMapLeft;
        mSelectMapBGLayout2.setLayoutParams(Lp);
    }

    /**
     * 进入游戏时，地图显示在最大可玩级别
     */
    private void showMaxLevel() {
        int maxlevel = PlayerInfo.getInstance().getMaxLevel();
        // getMaxLevel() is the 0-based index of the next level to play; once all 30 are cleared it
        // is out of range, so the stored MAP_ID, which is 1-based, is used instead.
        if (maxlevel >= levelsId.length) {
            maxlevel = PlayerInfo.getInstance().MAP_ID - 1;
        }
        // Rejects a negative index, which a stored MAP_ID of 0 would produce, as well as any index
        // past the last level.
        if (maxlevel >= 0 && levelsId.length > maxlevel) {
            View level = findViewById(levelsId[maxlevel]);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) level.getLayoutParams();
            // Scrolls so the level sits about 500 scaled pixels from the left edge. A level at
            // leftMargin 1800 with a scaled 500 gives cor2 = 1300 and a margin of -1300. When cor2
            // is not positive the margin stays 0 and mSelectMapLeft is left unchanged. This offset
            // is not clamped; the next drag clamps it.
            int cor = ViewMeasureUtils.scalePx_X(this, 500);
            int cor2 = lp.leftMargin - cor;
            RelativeLayout.LayoutParams Lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (cor2 > 0) {
                Lp.leftMargin = -cor2;
                mSelectMapLeft=Lp.leftMargin;
            }
            mSelectMapBGLayout2.setLayoutParams(Lp);
        }
    }

    /**
     * The tens digit of pos picks the column and the units digit picks a spacing: 11 gives 10 dp,
     * 12 gives 100, 21 gives 10, 22 gives 60, 23 gives 100, 31 gives 60 and 32 gives 100. Any
     * other pos throws a RuntimeException, which aborts onCreate when it happens during arrange().
     */
    private void showImg(int pos, int type, int index) {
        int space = 0;
        switch (pos) {
            case 11:
                space = dip2px(10);
                left = this.left;
                leftArea = this.leftArea;
                leftRanking = this.leftRanking;
                leftColumnUsed = true;
                Log.i("map", "this is view=" + left);
                break;
            case 12:
                space = dip2px(100);
                left = this.left;
                leftArea = this.leftArea;
                leftRanking = this.leftRanking;
                leftColumnUsed = true;
                Log.i("map", "this is view=" + left);
                break;
            case 21:
                space = dip2px(10);
                center = this.center;
                centerArea = this.centerArea;
                centerRanking = this.centerRanking;
                centerColumnUsed = true;
                Log.i("map", "this is view=" + center);
                break;
            case 22:
                space = dip2px(60);
                center = this.center;
                centerArea = this.centerArea;
                centerRanking = this.centerRanking;
                centerColumnUsed = true;
                Log.i("map", "this is view=" + center);
                break;
            case 23:
                space = dip2px(100);
                center = this.center;
                centerArea = this.centerArea;
                centerRanking = this.centerRanking;
                centerColumnUsed = true;
                Log.i("map", "this is view=" + center);
                break;
            case 31:
                space = dip2px(60);
                right = this.right;
                rightArea = this.rightArea;
                rightRanking = this.rightRanking;
                rightColumnUsed = true;
                Log.i("map", "this is view=" + right);
                break;
            case 32:
                space = dip2px(100);
                right = this.right;
                rightArea = this.rightArea;
                rightRanking = this.rightRanking;
                rightColumnUsed = true;
                Log.i("map", "this is view=" + right);
                break;
            default:
                throw new RuntimeException("this is error pos =" + (pos));
        }
        space = ViewMeasureUtils.pxWithDpToPxWithScale_Y(this, space);
    }

    /**
     * Draws the coin count as digit images in the top bar, using the digit resources shared with
     * SelectPlayer.
     */
    private void updateMoney() {
        LinearLayout2 goldLinerLayout2 = findViewById(R.id("buy_coin_num"));
        int myGold = PlayerInfo.getInstance().getMoney();
        Util.setImageNum(goldLinerLayout2, this, myGold, SelectPlayer.NumTopID);
    }

    private void updateZuan() {
        LinearLayout2 layout_zuan = findViewById(R.id("buy_diamond_num"));
        int myZuan = PlayerInfo.getInstance().getZuan();
        Util.setImageNum(layout_zuan, this, myZuan, SelectPlayer.NumTopID);
    }


    /**
     * With a flag of 0, the current energy is drawn as digits followed by a slash image. Any other
     * value clears the bar and shows a single max badge instead.
     */
    private void updateTili() {
        int myTili = PlayerInfo.getInstance().getNowTili();
        LinearLayout2 tiliLinerLayout2 = findViewById(R.id("buy_energy_num"));
        if (PlayerInfo.getInstance().getIsMaxTili() == 0) {
            Util.setImageNum(tiliLinerLayout2, this, myTili, SelectPlayer.NumTopID);
            Util.addImageNum(tiliLinerLayout2, this, R.drawable("num_top_slash"), SelectPlayer.NumTopID[1], SelectPlayer.NumTopID[0],
                    SelectPlayer.NumTopID[0]);
        } else {
            tiliLinerLayout2.removeAllViews();
            ImageView iv = new ImageView2(this);
            iv.setBackgroundResource(R.drawable("xuanren_renwu_max"));
            tiliLinerLayout2.addView(iv);
        }
    }

}
