/*
 * Builds the pre-race popup for one map, given as a 1-based map id. The constructor inflates the
 * layout, then initShowing fills it from per-map config arrays indexed by mapId-1: the three-star
 * condition, star rewards, race-type title, earned stars, and either a recommended-car offer or a
 * prop shop. initOnClick then wires one shared listener to the nine buttons. The race type is kept
 * in the static curGameType and the offered car in SelectMapConfig.NowTipCar, so the purchase
 * button works on whatever car initShowing last chose. Starting a race hands control back to
 * SelectMap.instance.
 */
package com.belletra.jsbc.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.gui.customview.ImageView2;
import com.belletra.gui.customview.TextView2;
import com.belletra.jsbc.config.SelectMapConfig;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.play.effect.AnimationEffect;
import com.belletra.jsbc.view2d.dialog.EveryDay_task.PropType;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectcar.SelectCar;
import com.belletra.jsbc.view2d.selectmap.SelectMap;
import com.belletra.jsbc.view2d.util.R;
import com.belletra.jsbc.view2d.util.Tools;
import com.belletra.jsbc.view2d.util.Util;

public class SelectMapTip extends Dialog{
	public View layout;
	private int mapId;
	private Context context;
	/**
	 * Static race type of the map most recently shown by any instance; it is written in
	 * initShowing even when the type is outside 1..3.
	 */
	public static int curGameType = 0;

	public SelectMapTip(Context context,int mapId) {
		super(context,R.style("popup"));
		setContentView(R.layout("selectmap_tip"));
		this.context = context;
		setCanceledOnTouchOutside(false);
		layout = getWindow().getDecorView();
		// initShowing reads the mapId parameter, so it works before the field is assigned; the
		// click listener later reads the field.
		initShowing(mapId);
		this.mapId = mapId;
		initOnClick();
	}
	private int getThreeStar_drawable(String condition){
		// Two known condition texts each get their own image; any other text falls back to the "2"
		// image.
		return condition.equals("获得第一名")?R.drawable("guanqiazhunbei_guoguantiaojian1")
				:(condition.equals("淘汰所有对手")?R.drawable("guanqiazhunbei_guoguantiaojian3")
				: R.drawable("guanqiazhunbei_guoguantiaojian2"));
	}
	
	private void initShowing(int mapId){
		//布置三星条件
		ImageView2 threestarcondition = findViewById(R.id("threestar_condition"));
		int resid = getThreeStar_drawable(SelectMapConfig.THREESTAR_CONDITION[mapId-1]);
		threestarcondition.setBackgroundResource(resid);
		
		//布置奖励
		TextView2 onestarreward = findViewById(R.id("Tip_1"));
		onestarreward.setText(SelectMapConfig.ONESTAR_REWARD[mapId-1]);
		TextView2 twostarreward = findViewById(R.id("Tip_2"));
		twostarreward.setText(SelectMapConfig.TWOSTAR_REWARD[mapId-1]);
		TextView2 threestarreward = findViewById(R.id("Tip_3"));
		threestarreward.setText(SelectMapConfig.THREESTAR_REWARD[mapId-1]);
		//布置游戏类型
		ImageView2 lt_title = findViewById(R.id("gameType"));
		// The race type comes from the first map model of the map only.
		int type = Init.ALL_MAP.get(mapId-1).getMapModels().get(0).getType();
		curGameType = type;
		int[] resId = new int[]{R.drawable("guanqiazhunbei_jingsusai_biaoti"),R.drawable("guanqiazhunbei_taotaisai_biaoti"),R.drawable("guanqiazhunbei_tiaozhansai_biaoti")};
		// Types 1 to 3 pick the title in resId order, so type 2 shows the second title; any other
		// type keeps the layout's default title and is not passed to EveryDay_task.
		if(1<=type&&type<=3){
			lt_title.setBackgroundResource(resId[type-1]);
			EveryDay_task.setGameType(type);
		}
		
		//布置星数
		int stars = PlayerInfo.getInstance().getLevelStars(mapId - 1);
		// Each star image shows once the earned count reaches it, so 2 stars shows the first two
		// and 0 shows none.
		findViewById(R.id("Img_star1")).setVisibility(
				stars >= 1 ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id("Img_star2")).setVisibility(
				stars >= 2 ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id("Img_star3")).setVisibility(
				stars >= 3 ? View.VISIBLE : View.INVISIBLE);
		
		//布置赛车
		int selectCar = PlayerInfo.getInstance().CAR_ID;
		int recoCar = SelectMapConfig.RECOMMEND_CAR_ID[mapId-1];
		// recoCar is 1-based in config, while hasCar and hasBetterCar take the 0-based index.
		boolean has = Util.hasCar(recoCar-1);
		
		// Owning any higher-index car also counts as owned, so the car offer is replaced by the
		// prop shop.
		if(hasBetterCar(recoCar-1)){
			has = true;
		}
		// When owned, this shows the shop title and prop panel with no purchase animation; when
		// not owned, it shows the recommended-car title, the car panel and a breathing purchase
		// button.
		findViewById(R.id("goodsType")).setBackgroundResource(has?R.drawable("guanqiazhunbei_daojushangcheng"):R.drawable("guanqiazhunbei_tuijiansaiche"));
		findViewById(R.id("pannelRight_car")).setVisibility(has?View.INVISIBLE:View.VISIBLE);
		if(!has){
			AnimationEffect.setBreathAni(findViewById(R.id("btn_purchase")));
		}

		findViewById(R.id("pannelRight_goods")).setVisibility(has?View.VISIBLE:View.INVISIBLE);
		
		//布置购车界面！
		int[] rId = new int[]{R.drawable("guanqiazhunbei_lieyanzhanche_1"),R.drawable("guanqiazhunbei_lieyanzhanche_2"),R.drawable("guanqiazhunbei_lieyanzhanche_3"),R.drawable("guanqiazhunbei_lieyanzhanche_4"),R.drawable("guanqiazhunbei_lieyanzhanche_5"),R.drawable("guanqiazhunbei_lieyanzhanche_6")};
		int[] nameId = new int[]{R.drawable("guanqiazhunbei_lieyanzhanche"),R.drawable("guanqiazhunbei_bailongma"),R.drawable("guanqiazhunbei_shuguangzhanshen"),R.drawable("guanqiazhunbei_daofengmeiying"),R.drawable("guanqiazhunbei_yinsuzhanshen"),R.drawable("guanqiazhunbei_tianmaliuxing")};
		
		int[] starId = new int[]{R.drawable("guanqiazhunbei_1xing"),R.drawable("guanqiazhunbei_1xingban"),R.drawable("guanqiazhunbei_2xing"),R.drawable("guanqiazhunbei_2xingban"),
				R.drawable("guanqiazhunbei_3xingban"),R.drawable("guanqiazhunbei_4xing"),R.drawable("guanqiazhunbei_5xing")};
		
		// CAR_ID is used directly as the starId index, so it must be in 0..6.
		findViewById(R.id("curStars")).setBackgroundResource(starId[selectCar]);
		
		// Car 1 is never offered here; with recoCar 1 the panel keeps its layout images and
		// NowTipCar keeps its previous value. Example: recoCar 4 uses rId[2], nameId[2] and
		// starId[3].
		if(!has&&recoCar!=1){
			findViewById(R.id("Img_car")).setBackgroundResource(rId[recoCar-2]);
			findViewById(R.id("Img_name")).setBackgroundResource(nameId[recoCar-2]);
			findViewById(R.id("Img_star")).setBackgroundResource(starId[recoCar-1]);
			Tip_buy_player_car.setPriceIcon(findViewById(R.id("cost_icon")), Tip_buy_player_car.TipMode.Car, recoCar-1);// 设置现在的价格ICON
			// Saved statically so that the purchase click unlocks this car.
			SelectMapConfig.NowTipCar = recoCar;
			
		}
		
		if(has){
			findViewById(R.id("bubble_light")).setVisibility(View.INVISIBLE);
		}else{
			findViewById(R.id("tip_info")).setBackgroundResource(R.drawable("guanqiazhunbei__zhanlibuzu"));
			AnimationEffect.AddAlphaAni(findViewById(R.id("bubble_light")), 0.0F, 1.0F, 500L, 2, -1);
		}
		
		

	}
	public static boolean hasBetterCar(int recoCar){
		boolean rtn = false;
		// Scans 0-based car ids above the given index up to 6; for index 2 it checks 3, 4, 5 and
		// 6, and it stops at the first one in the player's car collection.
		for (int i = recoCar+1; i < 7; i++) {
			if(PlayerInfo.getInstance().car.contains(i)){
				rtn = true;
				break;
			}
		}
		return rtn;
	}
	private void initOnClick(){
		View back = layout.findViewById(R.id("lt_back"));
		View purchase = layout.findViewById(R.id("btn_purchase"));
		View startGame = layout.findViewById(R.id("btn_startGame"));
		View btn1 = layout.findViewById(R.id("goods1_bg"));
		View btn2 = layout.findViewById(R.id("goods2_bg"));
		View btn3 = layout.findViewById(R.id("goods3_bg"));
		View btn4 = layout.findViewById(R.id("goods4_bg"));
		View btn5 = layout.findViewById(R.id("goods5_bg"));
		View btn6 = layout.findViewById(R.id("goods6_bg"));
		
		// One listener serves all nine views and tells them apart by equality with the captured
		// views.
		View.OnClickListener listener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SoundPlayer.getSingleton().playSound(R.raw("btn_voice"));
				if(v.equals(back)){
					dismiss();
				}else if(v.equals(purchase)){
					// The callback given to SelectCar.unLockCar switches the right panel from the
					// car offer to the prop shop, matching the owned-car layout from initShowing.
					TipInfo.CallBack call = new TipInfo.CallBack() {
						
						@Override
						public void call() {
							layout.findViewById(R.id("pannelRight_car")).setVisibility(View.INVISIBLE);
							layout.findViewById(R.id("pannelRight_goods")).setVisibility(View.VISIBLE);
							layout.findViewById(R.id("goodsType")).setBackgroundResource(R.drawable("guanqiazhunbei_daojushangcheng"));
						}
					};
					SelectCar.unLockCar(SelectMapConfig.NowTipCar-1, call);
					
				}else if(v.equals(startGame)){
					// When BuyManual.haveEnoughManual(true) reports false, the popup stays open
					// and no race starts.
					if (!BuyManual.haveEnoughManual(true)) {
						return;
					}
					dismiss();
					if(SelectMap.instance==null){
						Tools.Log("此处异常！");
					}else
					{
						Forced_checkpoints dialog = new Forced_checkpoints(context);
						// The Forced_checkpoints dialog is shown only when it recommends a car for
						// this map and Tools.showControlWindow allows it; otherwise
						// SelectMap.instance.next() proceeds directly.
						if(dialog.recommendBuycar(mapId)&&Tools.showControlWindow()){
							dialog.show();
						}else{
							SelectMap.instance.next();
						}
					}
				}else{
					// The price defaults to 6000 coins for goods 2 to 5; goods 1 costs 10000 coins
					// and goods 6 costs 30 diamonds.
					int Num;
					Num = 6000;
					if(v.equals(btn1)){
						Num = 10000;
					}else if(v.equals(btn6)){
						Num = 30;
					}
					EveryDay_task.PropType prop = EveryDay_task.PropType.coin;
					if(v.equals(btn6)){
						prop = EveryDay_task.PropType.diamond;
					}
					int curNum = EveryDay_task.getPropNum(prop);
					if(curNum>=Num){
						// Goods 1 to 5 each grant 5 of one prop; goods 6 grants 5 of all five
						// props.
						if(v.equals(btn1))EveryDay_task.setPropNum(PropType.bubble, 5, false);
						else if(v.equals(btn2))EveryDay_task.setPropNum(PropType.accelerate, 5, false);
						else if(v.equals(btn3))EveryDay_task.setPropNum(PropType.shield, 5, false);
						else if(v.equals(btn4))EveryDay_task.setPropNum(PropType.missile, 5, false);
						else if(v.equals(btn5))EveryDay_task.setPropNum(PropType.magnet, 5, false);
						else if(v.equals(btn6)){
							EveryDay_task.setPropNum(PropType.bubble, 5, false);
							EveryDay_task.setPropNum(PropType.accelerate, 5, false);
							EveryDay_task.setPropNum(PropType.shield, 5, false);
							EveryDay_task.setPropNum(PropType.missile, 5, false);
							EveryDay_task.setPropNum(PropType.magnet, 5, false);
						}
						// The price is taken with the two-argument setPropNum after the props are
						// granted, and Init.save then stores both changes.
						EveryDay_task.setPropNum(prop, -Num);
						Init.save(MainActivity.curActivity);
						Toast.makeText(MainActivity.curActivity, "购买成功！", Toast.LENGTH_SHORT).show();
					}else{
						// Passes the shortfall: with 4000 coins and a 6000 price, LackOfCoin gets
						// 2000.
						new LackOfCoin(MainActivity.curActivity, prop, Num-curNum).show();
					}
				}
			}
		};
		back.setOnClickListener(listener);
		purchase.setOnClickListener(listener);
		startGame.setOnClickListener(listener);
		btn1.setOnClickListener(listener);
		btn2.setOnClickListener(listener);
		btn3.setOnClickListener(listener);
		btn4.setOnClickListener(listener);
		btn5.setOnClickListener(listener);
		btn6.setOnClickListener(listener);
	}
}
