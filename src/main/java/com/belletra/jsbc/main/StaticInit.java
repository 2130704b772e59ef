/*
 * Performs the app's one-time global setup from an activity, guarded by the static mHasInited,
 * which is set only after every step succeeds, so an exception part way leaves it false and the
 * next call runs everything again. Steps run in order: the crash handler, constants and skills,
 * then the save via Init.load, then report flags and audio, which read PlayerInfo. After that come
 * the persistence helper, map, car, player and shop data, user records, runtime config, memory
 * helper, local database, SDK and server control state. Most singletons get the application
 * context.
 */
package com.belletra.jsbc.main;

import android.app.Activity;
import android.content.Context;

import com.joymeng.gamecenter.sdk.offline.api.SdkAPI;
import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.config.Config3D;
import com.belletra.f3d.debug.ExceptionHandler;
import com.belletra.f3d.debug.MemoryHelper;
import com.belletra.f3d.debug.ZLog;
import com.belletra.jsbc.config.AppConfig;
import com.belletra.jsbc.config.MarketConfig;
import com.belletra.jsbc.config.RuntimeConfig;
import com.belletra.jsbc.constant.Constant;
import com.belletra.jsbc.play.data.UserRecord;
import com.belletra.jsbc.report.ReportHelper;
import com.belletra.jsbc.save.PersisitenceHelper;
import com.belletra.jsbc.util.Handler3D;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.skill.Skill;
import com.belletra.jsbc.view2d.util.LocalDB;
import com.belletra.jsbc.view2d.util.PaySdkFactory2;
import com.belletra.jsbc.view2d.util.R;
import com.belletra.jsbc.view2d.util.Server;

/**
 * @description 负责各类全局数据初始化工作的类
 */
public class StaticInit
{
    // 常量定义---------------------------------------------------------------------------------------------
    private static final String LOG_TAG = "StaticInit";

    // 成员变量---------------------------------------------------------------------------------------------
    public static boolean mHasInited = false;

    // 方法定义---------------------------------------------------------------------------------------------
    public static void init(Activity activity)
    {
        if (mHasInited == false)
        {
            // Debug mode in the 3D config is switched on during the first init.
            Config3D.debug = true;
            
            // The application context outlives the activity, so singletons built from it do not
            // hold the activity; only the SDK call below gets the activity itself.
            Context context = activity.getApplicationContext();
            
            initExecptionHandler(context);
            
            Constant.init(context); // 加载常量文件
            
            Skill.init(); //技能初始化
            ZLog.d(LOG_TAG, "开始读取存盘文件");
            
            // Runs before initReportSystem and initMusicSystem, which read PlayerInfo flags.
            Init.load(context);
            
            ZLog.d(LOG_TAG, "存盘文件读取完毕");
            
            initReportSystem(context);
            
            initMusicSystem(context);

            Handler3D.resumeGame();
            
            PersisitenceHelper.createSingleton(context, AppConfig.PERSISTENC_TYPE);
            // A fresh handler is installed again and replaces the one set at the start.
            initExecptionHandler(context);
            
            Init.ReadMap(context);
            Init.ReadCar(context);
            Init.ReadPlayer(context);
            Init.readShop(context);
            
            UserRecord.createSingleton(context);// 加载用户记录
            new RuntimeConfig().config(context);// 运行时配置
            MemoryHelper.createSingleton(context); // 内存检测
            
            LocalDB.load(); // 本地数据库
            
            // The SDK is the only step given the activity rather than the application context.
            SdkAPI.initAPIT(activity, 251, "");
            
            Server.initControlState();
            mHasInited = true;
        }
    }

    /**
     * 初始化支付系统
     */
    private static void initPaySystem(Activity activity)
    {
        Handler3D.resumeGame();
    }

    public static void initExecptionHandler(Context context)
    {
        // The handler becomes the default for every thread that has no handler of its own, with
        // the empty UncaughtExceptionCallBack as its callback.
        ExceptionHandler handler = new ExceptionHandler(context);
        handler.setCallBack(new UncaughtExceptionCallBack());
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /**
     * 初始化音乐系统
     *
     * @param context  上下文
     */
    private static void initMusicSystem(Context context)
    {
        SoundPlayer.createSingleton(context);// 音效
        AudioPlayer.createSingleton(context);// 背景音乐

        // With the GAME_BASE pay SDK, player data is saved right after the audio singletons are
        // created.
        if (MarketConfig.FEE_SDK == PaySdkFactory2.PaySdkType.GAME_BASE)
        {
            Init.save(context.getApplicationContext());
        }

        // With voice off, sound effects are disabled and music is stopped and disabled; the sound
        // resources below are still loaded.
        if ( ! PlayerInfo.getInstance().isVoiceEnable)
        { // 全局控制音效
            SoundPlayer.getSingleton().disableSound();
            AudioPlayer.getSingleton().stop();
            AudioPlayer.getSingleton().disable();
        }

        loadMusicRes();
    }

    private static void initReportParams()
    {
        // Both report flags are only ever set to true here, never cleared.
        if (PlayerInfo.getInstance().mNewPlayerGift)
        {
            ReportHelper.isNewPlayer = true;// 设置为新手玩家
        }
        if (PlayerInfo.getInstance().Guide)
        {
            ReportHelper.isFirstRace = true; // 设置为第一次关卡
        }
    }

    /**
     * 初始化统计系统
     */
    private static void initReportSystem(Context context)
    {
        initReportParams();
    }

    /**
     * 加载音乐资源
     */
    private static void loadMusicRes()
    {

        // The hasSound check keeps each raw resource from being added twice if this runs again.
        if ( ! SoundPlayer.getSingleton().hasSound(R.raw("btn_voice")))
        { // 按钮音
            SoundPlayer.getSingleton().addSound(R.raw("btn_voice"));
        }

        if ( ! SoundPlayer.getSingleton().hasSound(R.raw("jiatili")))
        { // 加体力
            SoundPlayer.getSingleton().addSound(R.raw("jiatili"));
        }

        if ( ! SoundPlayer.getSingleton().hasSound(R.raw("lt_success_gongxi")))
        { // 恭喜音效
            SoundPlayer.getSingleton().addSound(R.raw("lt_success_gongxi"));
        }
    }
}
