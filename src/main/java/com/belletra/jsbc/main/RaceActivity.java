/*
 * Runs one race on screen and moves the player on to the next screen afterwards. onCreate shows a
 * loading screen, builds RuntimeGameInfo from the "gameData" intent extra, registers a
 * screen-state receiver and starts the game; when the first 3D frame is drawn, the 2D overlay and
 * start view are built on the UI thread and loading ends. handleMessage dispatches restart, next,
 * back-to-map, back-to-car, pause and resume codes; every leaving path goes through prepareRetrun,
 * which sets mIsFinishing so later messages are dropped. Restart blocks on the Race.class monitor,
 * resume wakes waiters on Start.class, and teardown in onGameDestroy runs once.
 */
package com.belletra.jsbc.main;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.RelativeLayout;

import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.components.SceneFactory;
import com.belletra.f3d.config.GameConfig;
import com.belletra.f3d.context.GameController;
import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.debug.ZLog;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.framework.GameActivity;
import com.belletra.f3d.framework.GameFactory;
import com.belletra.jsbc.config.Console;
import com.belletra.jsbc.config.Game3DConfig;
import com.belletra.jsbc.debug.DebugWindow;
import com.belletra.jsbc.debug.PerformanceProfilingWindow;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.data.GameData;
import com.belletra.jsbc.play.data.RaceDescriptor;
import com.belletra.jsbc.play.data.RaceInfo;
import com.belletra.jsbc.play.data.RuntimeGameInfo;
import com.belletra.jsbc.report.ReportHelper;
import com.belletra.jsbc.scene.AppSceneFactory;
import com.belletra.jsbc.util.Handler3D;
import com.belletra.jsbc.view2d.dialog.Loading;
import com.belletra.jsbc.view2d.game.GameViewManager;
import com.belletra.jsbc.view2d.game.NormalRaceLayout;
import com.belletra.jsbc.view2d.game.Start;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectcar.SelectCar;
import com.belletra.jsbc.view2d.selectmap.SelectMap;
import com.belletra.jsbc.view2d.util.R;
import com.belletra.jsbc.view2d.util.Util;

/**
 * 赛车二维活动,负责及时赛车相关的活动管理
 */
public class RaceActivity extends GameActivity{
    // 常量定义---------------------------------------------------------------------------------------------
    public static final String GAME_NAME = "CAR_V24";
    
    private static final long DROP_LINE_TIME = 20000000000L;
    
    // 成员变量---------------------------------------------------------------------------------------------
    public static boolean mActivityPause = false;
    
    /**
     * Guards onGameDestroy so its teardown runs once even if it is reached more than once;
     * unregisterReceiver on a receiver that is no longer registered throws
     * IllegalArgumentException.
     */
    private boolean mHasDestroyed;
    /**
     * Set by prepareRetrun before finish(); from then on handleMessage returns at once, so no
     * restart or second navigation can start while this activity is closing.
     */
    private boolean mIsFinishing = false;
    /**
     * Becomes true only in the runnable posted by onDrawFirstFrame, after GameViewManager's
     * singleton exists; the back key, onGamePause and onGameResume check it so they never use
     * GameViewManager before that.
     */
    private boolean mHasFinishedLoading = false;
    
    /**
     * Created and registered in onCreate, unregistered in onGameDestroy.
     */
    private ScreenBroadcastReceiver mScreenReceiver;
    
    /**
     * Cached in onCreate from RuntimeGameInfo; retunToSeclectCar reads its race mode after
     * RuntimeGameInfo may already be cleared.
     */
    private RaceInfo mRaceInfo;
    
    private long mPauseTime = -1;
    
    // 方法定义---------------------------------------------------------------------------------------------
    
    @Override
    public void onBackPressed() 
    { 
        // Before loading ends, or while the flag is false, back is swallowed: super is not called,
        // so the activity does not close. Afterwards back pauses the game and opens the pause
        // dialog instead of leaving.
        if (mHasFinishedLoading && NormalRaceLayout.newPlayerTipHaveSHowedFlag)
        {
            pauseGame();
            GameViewManager.getInstance().showPauseDialog();
        }
    } 
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    { 
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_HOME:// home键
                
                // Music and sound effects are paused here, and the key still goes to super below.
                AudioPlayer.getSingleton().pause();
                SoundPlayer.getSingleton().pauseAllSound();

                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event); 
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        // Returning false keeps Android from showing an options menu.
        return false;
    }
    
    @Override
    public void onDrawFirstFrame() 
    {
        WLog.d("on draw first frame");
        // View.post runs the block on the UI thread. GameViewManager must be created first because
        // show2DView and showStartView both reach it through getInstance; the loading flag is set
        // last.
        getGame().getView().post(new Runnable()
        {
            @Override
            public void run()
            {
                GameViewManager.createSingleton(RaceActivity.this, RuntimeGameInfo.getInstance().getRaceInfo());
                show2DView();// 显示二维界面
                showStartView();// 显示开始按钮
                Loading.exit();// 退出loading
                mHasFinishedLoading = true;
            }
        });
        // 性能分析
        if (Console.getInstance().isPerformanceDebugWindowEnable())
        {
            // The window reads these static fields, so they are assigned before
            // DebugWindow.enable.
            PerformanceProfilingWindow.world = getGameContext().getWorld();
            Debug.assertNotNull(PerformanceProfilingWindow.world);
            PerformanceProfilingWindow.gameController = getGameContext().getGameController();
            DebugWindow.enable(getApplicationContext(), PerformanceProfilingWindow.class);
        }
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        // mActivityPause is set in onPause; the first focus gain after a pause clears it and wakes
        // threads blocked on Start.class.
        if (mActivityPause && hasFocus)
        {
            mActivityPause = false;
            releaseStartViewLock();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void PaymentResult(int resultCode, String[] cbParam)
    {
        // A payment result of any code only clears the buy flag on MainActivity.
        MainActivity.setShowBuy(false);
    }
    
    protected void aftereSwitchingToOtherActivity()
    {
        WLog.d("after switching to other activity");
    }

    protected void beforeSwitchingToOtherActivity()
    {
        WLog.d("before switching to other activity");
    }
    
    @Override
    protected GameConfig getGameConfig()
    {
        return new Game3DConfig();
    }
    
    @Override
    protected String getGameName()
    {
        return GAME_NAME;
    }
    
    @Override
    protected SceneFactory getSceneFactory()
    {
        return new AppSceneFactory();
    }
    
    @Override
    protected void handleMessage(Message msg)
    {
        // Once finishing, every message is dropped, unknown codes included, which would otherwise
        // throw below.
        if (mIsFinishing)
        {
            return;
        }
        switch (msg.what)
        {
            // Restart: resumeGame runs first so the game can handle Race.MSG_RESTART. The message
            // is sent while this thread holds the Race.class monitor, so a notify made under that
            // monitor cannot land before wait starts. This thread then blocks until notified.
            case 3402://游戏结算重新开始的消息
            {
                ReportHelper.isFirstRace = false;// 设置为非第一次关卡
                WLog.d("restart game 1");
                resumeGame();
                synchronized (Race.class){
                    GameFactory.getGameHandler(GAME_NAME).sendMessage(Race.MSG_RESTART, null);
                    while(true)
                    {
                        try {
                            // An interrupt just retries the wait; any wakeup, spurious ones too,
                            // leaves the loop.
                            Race.class.wait();
                            break;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The 2D layer is reset only after the restart has been acknowledged, and the
                // start view is then shown again.
                GameViewManager.getInstance().restart();// 重置游戏二维界面
                showStartView();// 显示开始界面，等待用户操作
                break;
            }
            case 3406://游戏结算进入下一关的消息
            {
                next();
                break;
            }
            case 3403://游戏结算返回地图界面的消息
            {
                retunToSeclectMap();
                break;
            }
            case 3405://游戏结算进入选择车辆界面的消息
            {
                retunToSeclectCar();
                break;
            }
            // arg1 picks the pause style. For 2, only the controller pauses and audio keeps
            // playing. Any other value uses pauseGame, which also pauses audio. Only 1 opens the
            // dialog: arg1=1 gives pauseGame plus dialog, arg1=0 gives pauseGame alone.
            case 3400://暂停游戏的消息
            {
            	WLog.d("pause game 1");
            	if (msg.arg1 == 2)
            	{
            		getGameContext().getGameController().pauseGameInMainThread();
            	}
            	else 
            	{
            		pauseGame();
				}
                if (msg.arg1 == 1)
                {
                    GameViewManager.getInstance().showPauseDialog();
                    WLog.d("show pause game menu");
                }
                break;
            }
            case 3401://恢复游戏的消息
            {
            	resumeGame();
                break;
            }
            // Codes 3404 and 3407 are accepted and ignored so they do not reach the throwing
            // default.
            case 3404:
                break;
            case 3407:
                break;
            default:
                // Any code not listed crashes with the code in the message.
                throw new RuntimeException("undefined msg: " + msg.what);
        }
    }
    
    @Override
    protected boolean isFullScreen()
    {
        return true;
    }
    
    @Override
    protected void onAttachGameView(GLSurfaceView gameView)
    {
        ((RelativeLayout) findViewById(R.id("view_3d"))).addView(gameView);// 添加3D画布
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Order matters: loading shows before the layout is set, RuntimeGameInfo must exist before
        // getRaceInfo reads it, and the receiver instance must be built before it is registered;
        // startGame comes last.
        super.onCreate(savedInstanceState);

        ActivityShare.onCreate(this);
        
        MainActivity.setCurActivity(this);
        Loading.show(this);// 先显示loading界面
        
        mIsFinishing = false;
        
        setContentView(R.layout("match_activity"));//主要为了添加3D画布
        
        GameData gameData = getIntent().getParcelableExtra("gameData");
        initRuntimeGameInfo(gameData);
        mRaceInfo = RuntimeGameInfo.getInstance().getRaceInfo();
        
        mScreenReceiver = new ScreenBroadcastReceiver();
        startScreenBroadcastReceiver(this);
        
        startGame();
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Called after super so the framework has finished its own destroy; the mHasDestroyed
        // guard makes a repeat call harmless.
        onGameDestroy();
    }
    
    @Override
    protected void onGameDestroy()
    {
        if (mHasDestroyed == false)
        {
            mHasDestroyed = true;
            ActivityShare.onDestroy(this);
            unregisterReceiver(mScreenReceiver);
            // Releases the 3D controller, the 2D views and the runtime race data before the shared
            // audio and models are released.
            releaseAll();
            // The flag is static, so it is cleared here to keep it from carrying over to the next
            // RaceActivity.
            mActivityPause = false;
            if (Console.getInstance().isPerformanceDebugWindowEnable())
            {
                DebugWindow.disable(getApplicationContext(), PerformanceProfilingWindow.class);
            }
            AudioPlayer.getSingleton().destory();
            ComModel3D.release();
        }
    }
    
    @Override
    protected void onGamePause()
    {
        WLog.d("on game pause");
        // If the controller is already paused, return, so no second pause dialog is stacked.
        if (getGameContext().getGameController().getGameState() == GameController.GameState.PAUSE)
        {
            return;
        }
        if (mHasFinishedLoading)
        {
            ZLog.d("gold", "pause 3d game ");
            pauseGame();
            GameViewManager.getInstance().showPauseDialog();
        }
    }

    @Override
    protected void onGameResume()
    {
        if (mHasFinishedLoading)
        {
            // Only rendering resumes; game logic and audio stay paused until resumeGame runs, for
            // example on message 3401.
            getGameContext().getGameController().resumeGameRender();
        }
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        // Static flag read by onWindowFocusChanged to wake Start.class waiters once focus returns.
        mActivityPause = true;
        ActivityShare.onPause(this);
        startPKOnlineCheck();
        AudioPlayer.getSingleton().pause();
        SoundPlayer.getSingleton().pauseAllSound();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        ActivityShare.onResume(this);
        endPKOnlineCheck();
    }
    
    @Override
    protected void onStop()
    {
        super.onStop();
        ActivityShare.onStop(this);
    }
    
    /**
     * 销毁二维界面
     */
    private void destroy2DView()
    {
        GameViewManager.getInstance().release();
    }
    
    private void endPKOnlineCheck() 
    {
        return;
    }
    
    /**
     * 进入下一关
     */
    private void entryNextRace()
    {
        WLog.d("进入下一关：" + PlayerInfo.getInstance().MAP_ID + "/" + PlayerInfo.getInstance().MAP_ID_INDEX);
        // prepareRetrun finishes this activity before Handler3D.entryGame starts a new race built
        // from fresh single-mode GameData.
        prepareRetrun();
        beforeSwitchingToOtherActivity();
        GameData gameData = GameData.create(RaceDescriptor.RaceMode.SINGLE);
        Handler3D.entryGame(this, gameData);
        aftereSwitchingToOtherActivity();
    }

    private void initRuntimeGameInfo(GameData gameData)
    {
        RuntimeGameInfo.createInstance(this, gameData);
    }
    
    /**
     * 进下一关
     */
    private void next()
    {
        // The flag decides the route. With 0, a new race starts only when the current map is a
        // gold race, and nothing happens otherwise. With -1, -2 or -3, it returns to map selection
        // with that flag as "state". Any other value does nothing.
        int flag = Util.canGoNextMap();
        switch (flag)
        {
        case 0:
        {
            if (Util.isGoldRace(PlayerInfo.getInstance().MAP_ID))//金币赛，进入下一关
            {
                entryNextRace();
            }
            break;
        }
        
        case -1:
        case -2:
        case -3:
        {
            retunToSeclectMap(flag);
            break;
        }
        }
    }
    
    /**
     * 暂停游戏，暂停游戏画面渲染和停止音乐音效
     */
    private void pauseGame()
    {
    	// Pauses through the controller on the main thread and pauses music and all sound effects;
    	// nothing is released.
    	getGameContext().getGameController().pauseGameInMainThread();
    	
    	AudioPlayer.getSingleton().pause();
    	SoundPlayer.getSingleton().pauseAllSound();
    }
    
    private void prepareRetrun()
    {
        // Set first so any message arriving during the switch is ignored. Init.save then persists
        // the player data before finish() closes this activity.
        mIsFinishing = true;
        
        Init.save(this);
        ReportHelper.isFirstRace = false;// 设置为非第一次关卡
        finish(); //先结束该Activity,再开始其他的
        
    }
    
    /**
     * 释放所有的资源
     */
    private void releaseAll()
    {
        WLog.d("release all!");
        // Teardown order: the 3D controller first, then the 2D views, then the shared
        // RuntimeGameInfo is cleared.
        getGameContext().getGameController().destroyInMainThread(null);
        WLog.d("destroy 2d view!");
        destroy2DView(); // 先销毁2D界面
        RuntimeGameInfo.getInstance().clear();
    }
    
    private void releaseStartViewLock()
    {
    	 synchronized (Start.class){
         	WLog.d("notify RaceActivity");
             // notifyAll wakes every thread blocked on the Start.class monitor; called from
             // resumeGame and on the first focus gain after a pause.
             Start.class.notifyAll();
		}
    }
    
    /**
     * 恢复游戏,恢复游戏画面渲染和恢复音乐音效
     */
    private void resumeGame()
    {
        // Audio restarts, the controller resumes on the main thread, the static pause flag clears,
        // and threads waiting on Start.class are woken.
        AudioPlayer.getSingleton().start();
        SoundPlayer.getSingleton().resumeAllSound();
        WLog.d("resume game 1");
        getGameContext().getGameController().resumeGameInMainThread();
        mActivityPause = false;
    	releaseStartViewLock();
    }
    
    
    /**
     * 返回车辆选择界面
     */
    private void retunToSeclectCar()
    {
        WLog.d("return to select car");
        prepareRetrun();
        beforeSwitchingToOtherActivity();
        Intent intent = new Intent(getApplicationContext(),SelectCar.class);
        intent.putExtra("from", "race");
        // A SINGLE race sends "normal"; every other mode sends "challenge".
        if(mRaceInfo.getRaceDescriptor().mode == RaceDescriptor.RaceMode.SINGLE)//普通模式
        {
            intent.putExtra("type", "normal");
        }
        else//挑战模式
        {
            intent.putExtra("type", "challenge");
        }
        // Maps the current car to the "suggest" extra: 0 gives "2", 1 to 4 give "5", 5 gives "6",
        // and 6, 7 or any other id give "7". For example, CAR_ID 3 sends "5".
        switch(PlayerInfo.getInstance().CAR_ID)
        {
        case 0:
            intent.putExtra("suggest", "2");
            break;
        case 1:
        case 2:
        case 3:
        case 4:
            intent.putExtra("suggest", "5");
            break;
        case 5:
            intent.putExtra("suggest", "6");
            break;
        case 6:
        case 7:
            intent.putExtra("suggest", "7");
            break;
        default:
            intent.putExtra("suggest", "7");
            break;
        }
       
        startActivity(intent);
        aftereSwitchingToOtherActivity();
    }
    
    /**
     * 返回地图选择界面
     */
    private void retunToSeclectMap()
    {
        WLog.d("return to seclect map");
        prepareRetrun();
        Intent intent = new Intent(getApplicationContext(),SelectMap.class);
        startActivity(intent);
        aftereSwitchingToOtherActivity();
    }
    
    /**
     * 返回地图选择界面
     */
    private void retunToSeclectMap(int state)
    {
        prepareRetrun();
        Intent intent = new Intent(getApplicationContext(),SelectMap.class);
        // Called from next with -1, -2 or -3, passed on to the map screen as "state".
        intent.putExtra("state", state);
        startActivity(intent);
        aftereSwitchingToOtherActivity();
    }
    
    /**
     * 显示二维界面,这个方法直接在主线程中运行
     */
    private void show2DView()
    {
        ZLog.i("msg", "show2DView");
        GameViewManager.getInstance().show();
    }
    
    /**
     * 显示开始按钮
     */
    private void showStartView()
    {
        GameViewManager.getInstance().showStartView();
    }

    private void startPKOnlineCheck() 
    {
        return;
    }

    /**
     * 开启Activity的信息接受者
     * 
     * @param context Activity对象
     */
    @SuppressLint("InlinedApi")
    private void startScreenBroadcastReceiver(Context context)
    {
        // The filter listens for screen on/off, unlock and user background/foreground; it is
        // registered on the given context and removed in onGameDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_USER_BACKGROUND);
        filter.addAction(Intent.ACTION_USER_FOREGROUND);
        context.registerReceiver(mScreenReceiver, filter);
    }
    
    /**
     * 屏幕解屏广播接受者
     */
    private class ScreenBroadcastReceiver extends BroadcastReceiver
    {
        /**
         * Overwritten on every broadcast; it holds only the latest action.
         */
        private String action = null;
        @Override
        public void onReceive(Context context, Intent intent)
        {
            action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action))
            { // 开屏

            }
            else if (Intent.ACTION_SCREEN_OFF.equals(action))
            { // 锁屏
                // Only screen-off has an effect: music and sound effects pause, and nothing here
                // resumes them. Screen-on and unlock do nothing, and the user background and
                // foreground actions only log.
                AudioPlayer.getSingleton().pause();
                SoundPlayer.getSingleton().pauseAllSound();
            }
            else if (Intent.ACTION_USER_PRESENT.equals(action))
            { // 解锁

            }
            else if (Intent.ACTION_USER_BACKGROUND.equals(action))
            { // 后台运行

                Log.e("ACTION_USER_BACKGROUND", "后台运行");

            }
            else if (Intent.ACTION_USER_FOREGROUND.equals(action))
            { // 前台运行

                Log.e("ACTION_USER_FOREGROUND", "前台运行");

            }
        }
    }
}
