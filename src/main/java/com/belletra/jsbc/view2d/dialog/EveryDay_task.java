/*
 * Runs a daily quest dialog with five tasks per day, the gameplay counters that decide when each
 * task is met, and the reward grants. Game code feeds the counters through the static statistics
 * methods. On display, checkConditionAll turns the counters into a per-slot progress fraction and
 * button state through conditional, which hands its fraction back in two shared static fields. All
 * state is static and shared by every dialog instance. It is stored in LocalDB under keys with a
 * common prefix and a date, so it is reloaded on the same day and rebuilt on a new day.
 */
package com.belletra.jsbc.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.gui.customview.ImageView2;
import com.belletra.gui.customview.RelativeLayout2;
import com.belletra.gui.customview.TextView2;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.main.StaticInit;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectcar.SelectCar;
import com.belletra.jsbc.view2d.selectcar.SelectPlayer;
import com.belletra.jsbc.view2d.util.LocalDB;
import com.belletra.jsbc.view2d.util.R;
import com.belletra.jsbc.view2d.util.Tools;
import com.belletra.jsbc.view2d.util.progressView;

import java.util.ArrayList;

/**
 * A popup whose contents are built by the static Instance factory; calling the constructor alone
 * gives an empty layout with no data or listeners.
 */
public class EveryDay_task extends Dialog {

	/**
	 * Prepended to every key this class writes to or reads from LocalDB.
	 */
	private static final String ID = "001";//存储键前缀
	
	Context context;
	public View layout;
	/**
	 * Key for the date of the last save; initFormPreData compares it with today to choose between
	 * reloading and generating new tasks.
	 */
	private static final String Date = "_EveryDay_task_Date";
	private static final int N = 5;//每日任务个数
	/**
	 * The task entry view outside the dialog; checkConditionAll hides it once all five rewards are
	 * claimed.
	 */
	public static View every_duty=null;
	/**
	 * While true, PropNumStatistics ignores item changes, so rewards granted from the dialog are
	 * not counted as collected items.
	 */
	public static boolean dialogShowing = false;
	
	/**
	 * Holds one task id in 0–23 per slot; the id picks the condition, the reward and the
	 * description image.
	 */
	public static int[] condition = null;    //任务编号:0-23
	public static int[] btnState = null;     //按钮状态:0未达成，1未领取，2已领取
	/**
	 * Row 0 holds numerators and row 1 holds denominators, one column per slot.
	 */
	public static int[][] progressNum = null;//进度条参数
	
	public enum GameType
	{
		NULL,
		jingsu,     //竞速模式
		taotai,     //淘汰模式
		tiaozhan,   //挑战模式
	}
	
	private static GameType curGameType=GameType.jingsu; 
	/**
	 * Indexed by GameType ordinal, so the NULL slot at index 0 is also counted if setGameType(0)
	 * is used.
	 */
	public static int[] GamePassTypeCount = new int[GameType.values().length];//模式通关统计
	public static int[] GamePass3StarCount = new int[GameType.values().length];//模式三星通关统计
	/**
	 * Counts, per mode, levels 3-starred for the first time, using the list
	 * GamePass3StarDifferentLevels shared by all modes.
	 */
	private static int[] GamePass3StarLevelCount = new int[GameType.values().length];//不同关卡三星通关统计
	private static int curLevelId = -1;
	private static int curLevelId_dif = -1;
	private static int PassDifferentLevelCount = 0;//通关不同关卡数
	private static ArrayList<Integer> DifferentLevels;
	private static ArrayList<Integer> GamePass3StarDifferentLevels;
	
	public enum PropType                //道具类型
	{
		missile,       //导弹 
		bubble,        //气泡
		magnet,        //磁铁
		accelerate,    //加速
		shield,        //护盾
		diamond,       //钻石
		coin,          //金币
		manual,        //体力
		money,         //人民币
	}
	private static int[] PropTypeCountUsed = new int[PropType.values().length];//道具使用计数
	private static int[] PropTypeCountGet = new int[PropType.values().length];//道具获得计数
	private static int singleLevelId = -1;
	private static int getPropNum = 0;
	private static int usePropNum = 0;
	private static int getCoinsNum = 0;
	/**
	 * Peaks over the day of the single-level counters below; they are saved with the form and only
	 * ever raised.
	 */
	private static int maxGetPropNum = 0;//玩家一关能够获得的最多道具数
	private static int maxUSePropNum = 0;//玩家一关最多使用的道具数
	private static int maxGetCoinsNum = 0;//玩家一关能够获得的最多金币数

	private static boolean passLevelWithNoProp = false;
	private static boolean upgradePlayerOrCar = false;//人物或赛车升级标志
	
	private static int progressMolecular = 0;//进度条分子
	private static int progressDenominator = 1;//进度条分母
	
	
	/**
	 * The dialog cannot be closed by touching outside it, so the close button's listener is the
	 * only place saveFormData runs.
	 */
	public EveryDay_task(Context context) {
		super(context, R.style("popup"));
		
		this.context = context;
		setCanceledOnTouchOutside(false); //点击界面外不取消窗口
		setContentView(R.layout("everyday_task"));
		layout = this.getWindow().getDecorView();
		
	}
	
	/**
	 * Clears the flag on every dismiss path, including the back key, so item statistics resume.
	 */
	@Override
	public void dismiss() {
		dialogShowing = false;
		super.dismiss();
	}
	
	public static void setEveryDayduty_note(View v){//标记每日任务按钮
		every_duty = v;
	}
	
	/*
	 * 初始化表单数据
	 * 当天已有记录则读取，否则随机生成任务
	 */
	private static void initFormData()
	{   
		// Only the first call in a process does work; later calls keep the in-memory tasks even
		// after the date changes.
		if (condition == null)
		{
			if(!initFormPreData()){
				// Slots 0–3 take the first four entries of one serial, and the fifth slot takes
				// the first entry of a second serial offset by 17.
				int[] condition1_4 = Tools.getSerial(4*4+1);
				int[] condition5 = Tools.getSerial(6);
				
				condition = new int[N];//任务数
				for (int i = 0; i<N; i++)
				{
					if (i != 4) 
					{
						condition[i] = condition1_4[i];
					}
					else
					{
						condition[i] = condition5[0]+17;//第5个任务编号从17开始
					}
				}					
				// 首次任务提示时，第一个任务固定为0
				if (SelectPlayer.FirstTaskTip())
				{
					// Overwrites slot 0 even if the same id was also drawn in another slot.
					condition[0] = 0;
				}
				
				btnState = new int[N];  
				progressNum = new int[2][N];
				// Saved at once so that a later call on the same day reloads these tasks instead
				// of drawing new ones.
				saveFormData();
			}
		}
		
	}
	
	/*
	 * 更新表单数据
	 */
	public static void checkConditionAll()
    {
		// Must run first because btnState, condition and progressNum stay null until it has loaded
		// or created them.
		initFormData();
		int count2 = 0;//已领取数
		for (int i = 0; i < N; i++)
		{
			if (btnState[i] == 2) count2++;
			// Achieved (1) and claimed (2) slots are frozen, so their progress stays as it was
			// last written.
			if (btnState[i] == 0) //若有未达成,才更新进度
			{
				int n = condition[i];
				boolean attach = conditional(n);//检查是否达成条件
				// conditional has just set progressMolecular and progressDenominator as a side
				// effect, so these reads must follow that call.
				progressNum[0][i] = progressMolecular;//每次更新，都写进度
				progressNum[1][i] = progressDenominator;
				if (attach) btnState[i] = 1;
			}
		}
		
		// When id 19 sits in slot 4, slots 0–3 were already updated earlier in this same pass.
		if (every_duty!=null){
			if (count2 == N) {
				every_duty.clearAnimation();
				every_duty.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/*
	 * 检查前四个任务是否均已达成
	 */
	private static boolean checkConditionToday1_4(){
		// AND-accumulates over slots 0–3, so one slot still at state 0 makes the result false.
		boolean flag = true;
		for(int i=0;i<4;i++){
			flag &= btnState[i]>=1;
		}
		return flag;
	}
	
	/*
	 * 奖励道具类型,参考PropType
	 */
	private static PropType getRewardProp(int condition){
		// Coins for ids 0–8, 13 and 15–17, diamonds for 18–23, and a single item for 9–12 and 14.
		// For example, id 10 gives a bubble and id 21 gives diamonds.
		return (condition>=0 && condition<=8 || condition == 13
				|| condition>=15 && condition<=17)? PropType.coin:
			   (condition>=18 && condition<=23)? PropType.diamond:
		       (condition == 9)? PropType.magnet:
			   (condition == 10)? PropType.bubble:
			   (condition == 11)? PropType.missile:
			   (condition == 12)? PropType.shield:
			   (condition == 14)? PropType.accelerate:PropType.coin;
	}
	
	/*
	 * 奖励道具数量
	 */
	private static int getRewardPropNum(int condition){
		// Indexed by task id, so each amount pairs with the type from getRewardProp. For example,
		// id 9 gives 3 magnets and id 13 gives 1000 coins.
		int Num[] = new int[]{800,800,500,500,800,800,800,1000,800,3,1,2,3,1000,2,1000,800,1000,2,2,2,2,2,2};
		return (condition>=0 && condition<=23)? Num[condition]:0;
	}
	
	/**
	 * T is a GameType ordinal; an index outside 0–3 throws ArrayIndexOutOfBoundsException.
	 */
	public static void setGameType(int T){
		curGameType = GameType.values()[T];
	}
	
	/**
	 * Counts a pass under whatever mode was last set, so setGameType must run before each pass is
	 * reported.
	 */
	public static void GamePassStatistics(){
		GamePassTypeCount[curGameType.ordinal()]++;
	}
	
	public static int getLevelPassNumber(GameType T){
		return GamePassTypeCount[T.ordinal()];
	}
	
	public static void GamePass3StarStatistics(){
		// Level indexes are MAP_ID minus one; this local hides the static field of the same name.
		int curLevelId = PlayerInfo.getInstance().MAP_ID-1;
		int star = PlayerInfo.getInstance().getLevelStars(curLevelId); 
		if(star==3){
			GamePass3StarCount[curGameType.ordinal()]++;
			GamePass3StarLevelStatistics(curLevelId);
		}
	}
	
	public static int getGamePass3Stars(GameType T){
		return GamePass3StarCount[T.ordinal()];
	}
	
	private static void GamePass3StarLevelStatistics(int curLevel){
		if(GamePass3StarDifferentLevels==null){
			GamePass3StarDifferentLevels = new ArrayList<Integer>();
		}
		// A level index already in the shared list is not counted again for any mode; for example,
		// a level 3-starred in racing and later in elimination adds only to racing.
		if(!GamePass3StarDifferentLevels.contains(curLevel)){
			GamePass3StarDifferentLevels.add(curLevel);
			GamePass3StarLevelCount[curGameType.ordinal()]++;
		}
		
	}
	
	public static int getGamePass3StarLevels(GameType T){
		return GamePass3StarLevelCount[T.ordinal()];
	}
	
	/**
	 * Distinct 3-star levels across all modes; 0 before the first 3-star pass creates the list.
	 */
	private static int getGamePass3StarLevels(){
		return GamePass3StarDifferentLevels==null?0:GamePass3StarDifferentLevels.size();
	}
	
	public static void PassDifferentLevelStatistics(){
		if(DifferentLevels==null){
			DifferentLevels = new ArrayList<Integer>();
		}
		// Repeat passes of the same index are ignored, so PassDifferentLevelCount only counts
		// distinct levels.
		int curLevel = PlayerInfo.getInstance().MAP_ID-1;
		if(!DifferentLevels.contains(curLevel)){
			DifferentLevels.add(curLevel);
			PassDifferentLevelCount++;
		}
	}
	
	private static int getPassDifferentLevels(){
		return PassDifferentLevelCount;
	}
	
	/**
	 * Wires the close button and the five claim buttons, the ones shown in state 1, to one shared
	 * listener.
	 */
	public static void setOnClickListener(final EveryDay_task Dialog,final View V)
	{
		final View back = V.findViewById(R.id("form_Close"));
		final View[] btns = new View[]{
				V.findViewById(R.id("iteam1_btn_state2")),
				V.findViewById(R.id("iteam2_btn_state2")),
				V.findViewById(R.id("iteam3_btn_state2")),
				V.findViewById(R.id("iteam4_btn_state2")),
				V.findViewById(R.id("iteam5_btn_state2"))
		};
		
		View.OnClickListener listener = new View.OnClickListener() {
			
			public void onClick(View v) {
				SoundPlayer.getSingleton().playSound(R.raw("btn_voice")); 
				
				// Closing is the only click that writes the form to LocalDB; a claim saves only
				// through Init.save.
				if(v.equals(back)){
					saveFormData();
					Dialog.dismiss();
					dialogShowing = false;
				}else
				 for (int i = 0; i < N; i++){
					 // Within this block the local N below is the reward amount; the loop bound
					 // still uses the task count.
					 if (v.equals(btns[i])){
						 PropType T = getRewardProp(condition[i]);
						 // Passing false for updateGet to setPropNum separates the reward grant
						 // from normal item pickups.
						 int N = getRewardPropNum(condition[i]);
						 setPropNum(T, N, false);
						 // Claimed is final, so checkConditionAll never updates this slot again
						 // and the claim button cannot be used twice.
						 btnState[i] = 2;
						 updateButtonShow(V);
						 // A failed save is only logged; the reward and the new state stay in
						 // memory.
						 try {
								Init.save(MainActivity.curActivity);// 保存数据
							} catch (Exception e) {

								Tools.Log("每日任务数据保存出错！");
							}
					 }
				 }
			}
		};
		
		back.setOnClickListener(listener);
		for (int i = 0; i < N; i++) btns[i].setOnClickListener(listener);
	}
	/**
	 * Refreshes the task data before drawing, so the icons, counts, descriptions and bars show the
	 * current counters.
	 */
	private static void updateShow(Context context,View root)
	{
		checkConditionAll();
		TextView2 numText;
		ImageView2 img;
		progressView p;
		
		int[] iconsId = new int[]{
			R.id("iteam1_icon"),
			R.id("iteam2_icon"),
			R.id("iteam3_icon"),
			R.id("iteam4_icon"),
			R.id("iteam5_icon")
		};

	int[] numsId = new int[]{
			R.id("iteam1_num"),
			R.id("iteam2_num"),
			R.id("iteam3_num"),
			R.id("iteam4_num"),
			R.id("iteam5_num")
	};
	int[] infosId = new int[]{
			R.id("iteam1_info1"),
			R.id("iteam2_info1"),
			R.id("iteam3_info1"),
			R.id("iteam4_info1"),
			R.id("iteam5_info1")
	};
	int[] ids = new int[]{
			R.id("iteam1_progress"),
			R.id("iteam2_progress"),
			R.id("iteam3_progress"),
			R.id("iteam4_progress"),
			R.id("iteam5_progress")
	};
		// The four id arrays are indexed by slot, so slot i fills the views named with item number
		// i+1.
		for (int i = 0; i < N; i++)
		{
			//奖励道具
			img = root.findViewById(iconsId[i]);
			PropType T = getRewardProp(condition[i]);
			setIcon(img,T);
			
			//奖励道具数量
			numText = root.findViewById(numsId[i]);
			numText.setText("x"+getRewardPropNum(condition[i]));
			
			//任务描述
			img = root.findViewById(infosId[i]);
			setInfo1(img,condition[i]);
			
			
			//进度条
			p = new progressView(context,R.drawable("meirirenwu_progress_back"),R.drawable("meirirenwu_progress_front"));
			// A new bar is added to the container each time this runs, with the saved fraction;
			// for example, 2 of 3 race passes shows two thirds.
			p.setProgress(progressNum[0][i],progressNum[1][i]);
			((RelativeLayout2)root.findViewById(ids[i])).addView(p);
		}
		// Runs last, because btnState may have just changed in checkConditionAll.
		updateButtonShow(root);
	}
	
	private static void setInfo1(ImageView2 view,int id)
	{
		int[] infosId = new int[]{
				R.drawable("meirirenwu_0"),
				R.drawable("meirirenwu_1"),
				R.drawable("meirirenwu_2"),
				R.drawable("meirirenwu_3"),
				R.drawable("meirirenwu_4"),
				R.drawable("meirirenwu_5"),
				R.drawable("meirirenwu_6"),
				R.drawable("meirirenwu_7"),
				R.drawable("meirirenwu_8"),
				R.drawable("meirirenwu_9"),
				R.drawable("meirirenwu_10"),
				R.drawable("meirirenwu_11"),
				R.drawable("meirirenwu_12"),
				R.drawable("meirirenwu_13"),
				R.drawable("meirirenwu_14"),
				R.drawable("meirirenwu_15"),
				R.drawable("meirirenwu_16"),
				R.drawable("meirirenwu_17"),
				R.drawable("meirirenwu_18"),
				R.drawable("meirirenwu_19"),
				R.drawable("meirirenwu_20"),
				R.drawable("meirirenwu_21"),
				R.drawable("meirirenwu_22"),
				R.drawable("meirirenwu_23")
		};
		// Ids outside 0–23 leave the view's background unchanged.
		if (id>=0 && id<=23)
			view.setBackgroundResource(infosId[id]);
	}
	
	private static void setIcon(ImageView2 view,PropType T)
	{
		int[] iconsId = new int[]{
				R.drawable("guanqiazhunbei_daoju_daodantb"),
				R.drawable("guanqiazhunbei_daoju_qipaotb"),
				R.drawable("guanqiazhunbei_daoju_cishitb"),
				R.drawable("guanqiazhunbei_daoju_jiasutb"),
				R.drawable("guanqiazhunbei_daoju_huduntb"),
				R.drawable("shangcheng_zuanshi2"),
				R.drawable("shangcheng_jinbi1"),
				R.drawable("xuanren_caidan_tili")
		};

		// The drawables follow PropType order, so the eight icons match ordinals missile through
		// manual.
		view.setBackgroundResource(iconsId[T.ordinal()]);
	}
	
	private static void updateButtonShow(View root){
		View V1 = null,V2 = null,V3 = null;
				
		int[][] btnsId = new int[][]{
				{
					R.id("iteam1_btn_state1"),
					R.id("iteam2_btn_state1"),
					R.id("iteam3_btn_state1"),
					R.id("iteam4_btn_state1"),
					R.id("iteam5_btn_state1")
				},
				{
					R.id("iteam1_btn_state2"),
					R.id("iteam2_btn_state2"),
					R.id("iteam3_btn_state2"),
					R.id("iteam4_btn_state2"),
					R.id("iteam5_btn_state2")
				},			
				{
					R.id("iteam1_btn_state3"),
					R.id("iteam2_btn_state3"),
					R.id("iteam3_btn_state3"),
					R.id("iteam4_btn_state3"),
					R.id("iteam5_btn_state3")
				}
		};
		// Each slot has three stacked views, one per state, and only the one matching btnState is
		// shown.
		for (int i = 0; i<N; i++)
		{
			V1 = root.findViewById(btnsId[0][i]);
			V2 = root.findViewById(btnsId[1][i]);
			V3 = root.findViewById(btnsId[2][i]);
			setBtnState(V1,V2,V3,btnState[i]);
		}
	}
	
	private static void setBtnState(View V1,View V2,View V3,int state)
	{
		// A state outside 0–2 leaves all three views hidden.
		V1.setVisibility((state == 0)? View.VISIBLE:View.INVISIBLE);
	    V2.setVisibility((state == 1)? View.VISIBLE:View.INVISIBLE);
	    V3.setVisibility((state == 2)? View.VISIBLE:View.INVISIBLE);
	}
	
	/**
	 * Creates the dialog, fills it and wires it; the caller still has to show it.
	 */
	public static EveryDay_task Instance(Context context)
	{
		EveryDay_task Dialog = new EveryDay_task(context);
		
		updateShow(context,Dialog.layout);
		setOnClickListener(Dialog,Dialog.layout);
		
		// This is set only after the view is filled and the listeners are attached. Closing the
		// dialog in any way clears it.
		dialogShowing = true;
		// The caller receives the dialog in its filled and wired state.
		return Dialog;
	}
	
	/*
	 * 输入参数n：任务编号，表示第n个任务的达成条件,返回达成标志
	 * 同时写入进度条分子、分母
	 */
	public static boolean conditional(int n)
	{
		// For ids outside 0–23 the shared progress fields are not written, so the caller reads the
		// fraction left by the previous call.
		boolean flag = false;
		int m = 0;
		int M = 100;
		
		/*
		 * 通关类
		 */
		if (n>=0 && n<=23)
		{
			// Each id 0–23 has its own branch, which sets the current count m and the target M.
			if (n == 0){      //任务编号0：竞速模式通关
				m = EveryDay_task.getLevelPassNumber(GameType.jingsu);
				M = 1;
			}
			else if (n == 1){ //任务编号1：竞速模式通关3次
				m = EveryDay_task.getLevelPassNumber(GameType.jingsu);
				M = 3;
			}
			else if (n == 2){ //任务编号2：挑战模式通关
				m = EveryDay_task.getLevelPassNumber(GameType.tiaozhan);
				M = 1;
			}
			else if (n== 3){ //任务编号3：淘汰模式通关
				m = EveryDay_task.getLevelPassNumber(GameType.taotai);
				M = 1;
			}
			else if (n == 20){//每日任务：通关不同关卡5
				m = EveryDay_task.getPassDifferentLevels();
				M = 5;			
			}
			else if (n == 11){//每日任务：竞速模式三星通关1次
				m = EveryDay_task.getGamePass3Stars(GameType.jingsu);
				M = 1;
			}
			else if (n == 12){//每日任务：淘汰模式三星通关1次
				m = EveryDay_task.getGamePass3Stars(GameType.taotai);
				M = 1;
			}
			else if (n == 14){//每日任务：竞速模式三星通关不同关卡2关
				m = EveryDay_task.getGamePass3StarLevels(GameType.jingsu);
				M = 2;
			}
			else if (n == 15){//每日任务：淘汰模式三星通关不同关卡2关
				m = EveryDay_task.getGamePass3StarLevels(GameType.taotai);
				M = 2;
			}
			else if (n == 22){//每日任务：三星通关不同关卡5关
				m = EveryDay_task.getGamePass3StarLevels();
				M = 5;
			}
			
			/*
			 * 道具类
			 */
			else if (n==4){//任务编号4：使用导弹2次
				m = EveryDay_task.PropUsed(PropType.missile);
				M = 2;					
			}
			else if (n==5){//任务编号5：使用气泡1次
				m = EveryDay_task.PropUsed(PropType.bubble);
				M = 1;
			}
			else if (n==6){//任务编号6：使用磁铁2次
				m = EveryDay_task.PropUsed(PropType.magnet);
				M = 2;
			}
			else if (n==7){//任务编号7：使用加速3次
				m = EveryDay_task.PropUsed(PropType.accelerate);
				M = 3;
			}
			else if (n==8){//任务编号8：使用护盾2次
				m = EveryDay_task.PropUsed(PropType.shield);
				M = 2;
			}
			else if (n == 17){//每日任务：消耗体力100
				m = EveryDay_task.PropUsed(PropType.manual);
				M = 100;
			}
			else if (n == 23){//每日任务：消耗10000个金币
				m = EveryDay_task.PropUsed(PropType.coin);
				M = 10000;
			}
			else if (n == 21){//每日任务：获得10000个金币
				m = EveryDay_task.PropGet(PropType.coin);
				M = 10000;
			}
			/*
			 * 一关类
			 */
			else if (n == 9){  //任务编号9：一关最多收集500个金币
				m = EveryDay_task.maxGetCoinsNum;
				M = 500;
			}
			else if (n == 10){ //任务编号10：一关最多获得3个道具
				m = EveryDay_task.maxGetPropNum;
				M = 3;
			}	
			else if (n == 18){//每日任务：一关最多使用5个道具
				m = EveryDay_task.maxUSePropNum;
				M = 5;
			}
			else if (n==13){//任务编号13：闯关时不使用道具通关
				flag = EveryDay_task.passLevelWithNoProp;
			}
			else if (n == 16){//每日任务：升级人物或赛车
				flag = EveryDay_task.upgradePlayerOrCar;
			}else if(n == 19){//前四个任务均已达成
				flag = EveryDay_task.checkConditionToday1_4();
			}
			
			// Boolean tasks become a 0-of-1 or 1-of-1 fraction, so their bars show empty or full.
			if(n==13 || n==16 || n==19){
				m = flag?1:0;
				M = 1;
			}
			// The count is clamped so the bar never passes full. For example, id 1 with 4 racing
			// passes gives 3 of 3.
			if(m > M) m = M;
			progressMolecular = m;
			progressDenominator = M;
			// Count tasks are met once m reaches M; the boolean tasks keep the flag set above.
			if(!(n==13 || n==16 || n==19)){
				flag = m>=M?true:false;
			}
			
		}

		
		return flag;
	}
	
	
	/**
	 * Each overload stores text, so ints, arrays and matrices go through Tools.toString and come
	 * back through the matching read helper.
	 */
	private static void saveData2HashMap(String Key,String data){
		LocalDB.saveData2HashMap(ID+Key,data);
	}
	
	private static void saveData2HashMap(String Key,int data){
		LocalDB.saveData2HashMap(ID+Key,data+"");
	}	
	private static void saveData2HashMap(String Key,int[] data){
		LocalDB.saveData2HashMap(ID+Key,Tools.toString(data));
	}
	private static void saveData2HashMap(String Key,int[][] data){
		LocalDB.saveData2HashMap(ID+Key,Tools.toString(data));
	}
	
	public static String readData(String Key){
		return LocalDB.readData(ID+Key);
	}
	/**
	 * Integer.parseInt throws NumberFormatException on text that is not a number, so only keys
	 * written as ints should be read here.
	 */
	public static int readData2Int(String Key){
		String data = LocalDB.readData(ID+Key);
		return Integer.parseInt(data);
	}
	/**
	 * Boolean.parseBoolean returns true only for the text "true", ignoring case, so any other
	 * stored value reads as false.
	 */
	public static boolean readData2Boolean(String Key){
		String data = LocalDB.readData(ID+Key);
		return Boolean.parseBoolean(data);
	}
	public static int[] readData2IntArray(String Key){
		String data = LocalDB.readData(ID+Key);
		return Tools.toIntArray(data);
	}	
	public static int[][] readData2IntArray2(String Key){
		String data = LocalDB.readData(ID+Key);
		return Tools.toIntArray2(data);
	}
	
	/**
	 * Stamps today's date with the data, which lets initFormPreData detect a same-day reload.
	 */
	public static void saveFormData()
	{
		String date = Tools.currentDate();
		saveData2HashMap(Date,date); 
		saveData2HashMap("condition",condition);
		saveData2HashMap("btnState",btnState);
		saveData2HashMap("progressNum",progressNum);
		saveData2HashMap("GamePassTypeCount",GamePassTypeCount);
		saveData2HashMap("GamePass3StarCount",GamePass3StarCount);
		saveData2HashMap("GamePass3StarLevelCount",GamePass3StarLevelCount);
		saveData2HashMap("curLevelId",curLevelId);
		saveData2HashMap("curLevelId_dif",curLevelId_dif);
		saveData2HashMap("PassDifferentLevelCount",PassDifferentLevelCount);
		saveData2HashMap("PropTypeCountUsed",PropTypeCountUsed);
		saveData2HashMap("PropTypeCountGet",PropTypeCountGet);
		saveData2HashMap("singleLevelId",singleLevelId);
		saveData2HashMap("getCoinsNum",getCoinsNum);
		saveData2HashMap("getPropNum",getPropNum);
		saveData2HashMap("usePropNum",usePropNum);
		saveData2HashMap("maxGetCoinsNum",maxGetCoinsNum);
		saveData2HashMap("maxGetPropNum",maxGetPropNum);
		saveData2HashMap("maxUSePropNum",maxUSePropNum);
		saveData2HashMap("passLevelWithNoProp",passLevelWithNoProp+"");
		saveData2HashMap("upgradePlayerOrCar",upgradePlayerOrCar+"");
		
		// The values above are only staged in LocalDB's map; this call writes them.
		LocalDB.save();
	}
	
	/**
	 * Every key read here must match one written by saveFormData, or the parsing helpers get text
	 * they cannot use.
	 */
	private static void readFormData(){
		condition = readData2IntArray("condition");
		btnState = readData2IntArray("btnState");
		progressNum = readData2IntArray2("progressNum");
		GamePassTypeCount =readData2IntArray("GamePassTypeCount");
		GamePass3StarCount = readData2IntArray("GamePass3StarCount");
		GamePass3StarLevelCount = readData2IntArray("GamePass3StarLevelCount");
		curLevelId = readData2Int("curLevelId");
		curLevelId_dif = readData2Int("curLevelId_dif");
		PassDifferentLevelCount = readData2Int("PassDifferentLevelCount");
		PropTypeCountUsed = readData2IntArray("PropTypeCountUsed");
		PropTypeCountGet = readData2IntArray("PropTypeCountGet");
		singleLevelId = readData2Int("singleLevelId");
		getCoinsNum = readData2Int("getCoinsNum");
		getPropNum = readData2Int("getPropNum");
		usePropNum = readData2Int("usePropNum");
		maxGetCoinsNum = readData2Int("maxGetCoinsNum");
		maxGetPropNum = readData2Int("maxGetPropNum");
		maxUSePropNum = readData2Int("maxUSePropNum");
		passLevelWithNoProp = readData2Boolean("passLevelWithNoProp");
		upgradePlayerOrCar = readData2Boolean("upgradePlayerOrCar");
	}
	
	private static boolean initFormPreData(){
		String date = Tools.currentDate();
		String preDate = readData(Date);
		boolean flag = false;
		// A different or older date returns false, and initFormData then draws new tasks.
		if (preDate.equals(date)){//当天已有记录
			readFormData();
			flag = true;
		}
		return flag;
		
	}
	
	/**
	 * Reads the player's current amount for each type; money has no source and gives 0.
	 */
	public static int getPropNum(PropType T){
		return T == PropType.missile ?PlayerInfo.getInstance().getItemMissile():
			T == PropType.bubble ?PlayerInfo.getInstance().getItemBig():
			T == PropType.magnet ?PlayerInfo.getInstance().getItemCitie():
			T == PropType.accelerate ?PlayerInfo.getInstance().getItemSpeedUp():
			T == PropType.shield ?PlayerInfo.getInstance().getItemDefense():
			T == PropType.manual ?PlayerInfo.getInstance().getNowTili():
			T == PropType.coin?PlayerInfo.getInstance().getMoney():
			T == PropType.diamond ?PlayerInfo.getInstance().getZuan():0;
	}
	/**
	 * This overload passes true for updateGet, while reward claims pass false.
	 */
	public static void setPropNum(PropType T,int N){
		setPropNum(T,N,true);
	}
		
	public static void setPropNum(PropType T,int N,boolean updateGet){//在当前数量上增加N
		// N is a change, not a total. For example, 500 coins plus N=1000 stores 1500; a negative N
		// subtracts.
		int n = N + getPropNum(T);
	    if (T == PropType.missile)
	    {
	    	PlayerInfo.getInstance().setItemMissile(n,updateGet);
	    }    
	    else if (T == PropType.bubble)
	    {
	    	PlayerInfo.getInstance().setItemBig(n,updateGet);
	    }
	    else if (T == PropType.magnet)
	    {
	    	PlayerInfo.getInstance().setItemCitie(n,updateGet);
	    }
	    else if (T == PropType.accelerate)
	    {
	    	PlayerInfo.getInstance().setItemSpeedUp(n,updateGet);
	    }
	    else if (T == PropType.shield)
	    {
	    	PlayerInfo.getInstance().setItemDefense(n,updateGet);
	    }
	    else if (T == PropType.manual){
	    	// Stamina has no updateGet argument, so that flag has no effect for this type.
	    	PlayerInfo.getInstance().setNowTili(n);		
	    }
	    else if(T == PropType.coin){
	    	PlayerInfo.getInstance().setMoney(n,updateGet);
	    }
	    else if( T == PropType.diamond){
	    	PlayerInfo.getInstance().setZuan(n,updateGet);
	    }
	}
	
	/**
	 * The names follow PropType order; an id outside 0–8 gives the empty string.
	 */
	public static String GetName(int id){
		String name[] = new String[]{"导弹","气泡","磁铁","加速","护盾","钻石","金币","体力","人民币"};
		return id>=0 && id<=PropType.money.ordinal() ?name[id]:"";
	}
	
	/**
	 * N is the new amount about to be stored. The difference from the current amount is counted as
	 * a gain or as a use.
	 */
	public static void PropNumStatistics(PropType T,int N){
		//根据新数量N与当前数量之差，统计道具获得或使用
		if(!StaticInit.mHasInited){
			return;
		}
		// Skipped while the dialog is open, so reward grants there never count toward collection
		// tasks.
		if (dialogShowing) return;
		int n = getPropNum(T);
		// For example, holding 500 coins with N=800 gives +300, added to gained coins; N=200 gives
		// -300, which adds 300 to coins used.
		n = N - n;
		// A zero difference changes neither total but still reaches the per-level step, which may
		// start a new level count.
		if(n >0)PropTypeCountGet[T.ordinal()] += n;
		else if(n < 0)PropTypeCountUsed[T.ordinal()] -= n;
		SingleLevelPropNumStatistics(T,n);
	}
	
	/**
	 * Counts one use without touching the per-level counters, unlike setPropGet.
	 */
	public static void setPropUsed(PropType T){
		PropTypeCountUsed[T.ordinal()]++;
	}
	private static int PropUsed(PropType T){
		return PropTypeCountUsed[T.ordinal()];
	}
	/**
	 * Counts one pickup, both in the daily total and in the current level's totals.
	 */
	public static void setPropGet(PropType T){
		PropTypeCountGet[T.ordinal()]++;
		SingleLevelPropNumStatistics(T,1);
	}
	private static int PropGet(PropType T){
		return PropTypeCountGet[T.ordinal()];
	}

	/**
	 * Resets the per-level counters but keeps singleLevelId, so replaying the same level starts
	 * from zero.
	 */
	public static void clearSingleLevelPreData(){
		usePropNum = 0;
		getPropNum = 0;
		getCoinsNum = 0;
	}
	
	/**
	 * Tracks gains and uses within one level; the first change seen on a new level index resets
	 * the three counters.
	 */
	private static void SingleLevelPropNumStatistics(PropType T,int n){
		int curLevel = PlayerInfo.getInstance().MAP_ID-1;
		if(singleLevelId != curLevel){//一关开始统计
			singleLevelId = curLevel;
			usePropNum = 0;
			getPropNum = 0;
			getCoinsNum = 0;
		}
		// Only coin gains count here; coins spent and other types such as diamonds or stamina are
		// ignored.
		if(T == PropType.coin && n > 0){
			getCoinsNum += n;
			if(maxGetCoinsNum < getCoinsNum)
				maxGetCoinsNum = getCoinsNum;
		}
		else if(T == PropType.missile
				|| T == PropType.bubble
				|| T == PropType.magnet
				|| T == PropType.accelerate
				|| T == PropType.shield
				)
		{
			// For example, on one level gaining 2 missiles and using 1 bubble leaves getPropNum 2
			// and usePropNum 1; the maxima rise when passed.
			if(n > 0)getPropNum += n;//获得道具统计
			else if(n < 0)usePropNum -= n;//使用道具统计
			if(maxGetPropNum<getPropNum) 
				maxGetPropNum = getPropNum;
			if(maxUSePropNum<usePropNum)
				maxUSePropNum = usePropNum;
		}
	}
	/**
	 * Coins gained on the level last seen by the per-level counters.
	 */
	public static int curLevelGetCoins(){
		return getCoinsNum;
	}
	
	/**
	 * Sticky for the day; once set it stays true until the form is rebuilt.
	 */
	public static void checkLevelPassNoProp(){//挑战模式下本关未使用道具
		if(!passLevelWithNoProp){
			// Relies on usePropNum belonging to the level just passed, which holds only if no
			// other level has reset it since.
			if(usePropNum == 0 && SelectMapTip.curGameType == GameType.tiaozhan.ordinal()){
				passLevelWithNoProp = true;
			}
		}
	}
	
	public static void setUpgradeFlag(){
		// The refresh runs before the flag is set, so that pass does not yet see this upgrade; the
		// next checkConditionAll does.
		if(!SelectPlayer.formExit || !SelectCar.formExit){//选人或选车界面未退出时，先刷新任务进度
			checkConditionAll();
		}
		// Task 16 reads this flag; it is saved with the form and reloaded on the same day.
		upgradePlayerOrCar = true;
	}
	
}
