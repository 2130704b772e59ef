/*
 * Offers to sell a recommended car before certain levels. The levels and carId arrays form a
 * level-to-car map, and recommendBuycar fills the dialog when the player lacks that level's car.
 * The buttons either continue to SelectMap's next step or unlock the car, paying with coins,
 * diamonds or the payment SDK. unLockProcess then records the car and, through the static
 * instance, turns the buy button into a start button. The inner progress view draws the car's
 * three stats as bars with digit images.
 */
package com.belletra.jsbc.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

import com.joymeng.PaymentSdkV2.PaymentCb;
import com.joymeng.PaymentSdkV2.PaymentJoy;
import com.joymeng.PaymentSdkV2.PaymentParam;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.gui.customview.ImageView2;
import com.belletra.gui.customview.ViewMeasureUtils;
import com.belletra.jsbc.config.AppConfig;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.play.effect.AnimationEffect;
import com.belletra.jsbc.view2d.dialog.BuySuccess.SuccessType;
import com.belletra.jsbc.view2d.dialog.EveryDay_task.PropType;
import com.belletra.jsbc.view2d.init2d.Car;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectmap.SelectMap;
import com.belletra.jsbc.view2d.util.R;
import com.belletra.jsbc.view2d.util.Util;

import java.util.HashMap;

public class Forced_checkpoints extends Dialog
{
	public View layout;
	Context context;
	/**
	 * Parallel arrays: levels[i] recommends the 1-based car carId[i].
	 */
	int[] levels={2,4,6,8,10,12,18,20,26,28};
	int[] carId={7,6,7,6,7,6,7,6,7,6};
	progressImageView progressView;
	/**
	 * Set by the constructor and cleared on each dismiss path here, so unLockProcess only updates
	 * a dialog that is still showing.
	 */
	public static Forced_checkpoints instance;

	public Forced_checkpoints(Context context)
	{
		super(context, R.style("popup"));
		this.context = context;
		instance=this;
		setContentView(R.layout("forced_checkpoints"));
		layout = getWindow().getDecorView();
		setCanceledOnTouchOutside(false);
		initRecommendDic();
		progressView=new progressImageView(context);
		((RelativeLayout)layout.findViewById(R.id("forced_pic"))).addView(progressView);
		initOnClick();
		
		View view=layout.findViewById(R.id("forced_guangxiao"));
		AnimationEffect.setLightAni(view);
	}
	
	HashMap<Integer,Integer> map;
	private void initRecommendDic()
	{
		if(map==null)
		{
			map=new HashMap<Integer, Integer>();
		}
		for(int i=0;i<carId.length;i++)
		{
			map.put(levels[i], carId[i]);
		}
	}
	
	/**
	 * 1-based car number; btn2 passes recomendCarId-1 to unLockCar.
	 */
	public int recomendCarId=1;
	private void setRecommendCar(int carId)
	{
		recomendCarId=carId;
		int[] PicId={
			R.drawable("xuanren_kapai_jiakechong"),R.drawable("xuanren_kapai_lieyanzhanche"),
			R.drawable("xuanren_kapai_bailongma"),R.drawable("xuanren_kapai_shuguangzhanshen"),
			R.drawable("xuanren_kapai_daofengmeiying"),R.drawable("xuanren_kapai_yinsuzhanshen"),
			R.drawable("xuanren_kapai_tianmaliuxing")	
		};
		// carId is 1-based and must be 1 to 7 to index the seven card images.
		progressView.setBackgroundResource(PicId[carId-1]);
		
		Car curCar=Init.ALL_CAR.get(carId-1);
		int curLevel=PlayerInfo.getInstance().getCarLevel(carId-1);
		int[] num={1,1,1};
		// Stats are read at the car's current upgrade level and cut to int; setProgress ignores
		// values outside 1 to 10 and keeps the earlier bar.
		num[0]=(int) curCar.getMax_speed()[curLevel];
		num[1]=(int) curCar.getAcceleration()[curLevel];
		num[2]=(int) curCar.getControl()[curLevel];
		progressView.setProgress(num);
		
		View price=layout.findViewById(R.id("forced_price"));
		View info=layout.findViewById(R.id("info2"));
		// Only cars 6 and 7 get price and info art; other cars keep the layout's images.
		if(carId==6)
		{
			price.setBackgroundResource(R.drawable("qiangxing_pice_6"));
			info.setBackgroundResource(R.drawable("qiangxing_info_6"));
		}
		else if(carId==7)
		{
			price.setBackgroundResource(R.drawable("qiangxing_pice_7"));
			info.setBackgroundResource(R.drawable("qiangxing_info_7"));
		}
	}
	
	/**
	 * Returns true and fills the dialog only when levelId has a recommendation and the car is not
	 * owned; Util.hasCar takes the 0-based index. Example: level 18 maps to car 7, which is
	 * checked as index 6.
	 */
	public boolean recommendBuycar(int levelId)
	{
		if(map.containsKey(levelId))
		{
			int recoCar=map.get(levelId);
			if(!Util.hasCar(recoCar-1))
			{
				setRecommendCar(recoCar);
				return true;
			}
		}
		return false;
	}

	private void initOnClick()
	{
		View back=layout.findViewById(R.id("back"));
		View btn1=layout.findViewById(R.id("forced_btn1"));
		View btn2=layout.findViewById(R.id("forced_btn2"));
		
		View.OnClickListener listener=new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				SoundPlayer.getSingleton().playSound(R.raw("btn_voice"));
				curBtn=view;
				if(view.equals(back))
				{
					dismiss();
					instance=null;
				}
				else if(view.equals(btn1))
				{
					dismiss();
					instance=null;
					if(SelectMap.instance!=null)
					{
						SelectMap.instance.next();
					}
				}
				else if(view.equals(btn2))
				{
					// Passes the 0-based car index.
					unLockCar(recomendCarId-1);
				}
			}
		};
		back.setOnClickListener(listener);
		btn1.setOnClickListener(listener);
		btn2.setOnClickListener(listener);
	}
	
	View curBtn;
	public void changeBtn()
	{
		// This local curBtn shadows the field. The new listener replaces the buy handler, so after
		// unlocking the button carries on like btn1.
		View curBtn=layout.findViewById(R.id("forced_btn2"));
		curBtn.setBackgroundResource(R.drawable("guanqiazhunbei_kaishiyouxi"));
		View.OnClickListener listener=new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				dismiss();
				instance=null;
				if(SelectMap.instance!=null)
				{
					SelectMap.instance.next();
				}
			}
		};
		curBtn.setOnClickListener(listener);
	}
	
	/**
	 * id is the 0-based car index, and both price tables are read at id-1, covering ids 1 to 6.
	 * Example: recommended car 7 gives id 6, costing 300 diamonds, while car 6 gives id 5 and a
	 * paid product. When the balance is short, LackOfCoin gets the shortfall; holding 120 diamonds
	 * for a 300 cost shows 180.
	 */
	public static void unLockCar(int id)
	{
		PropType Prop =getPayType(id);
		int cost=getPayNum(id);
		if(Prop==PropType.money)
		{
			// For money, cost is a product ordinal that the SDK receives as the payment index.
			pay(cost,id);
		}
		else
		{
			int curNum=EveryDay_task.getPropNum(Prop);
			if(curNum>=cost)
			{
				// The balance is deducted before unLockProcess records the car.
				EveryDay_task.setPropNum(Prop, -cost);
				unLockProcess(id);
			}
			else
			{
				new LackOfCoin(MainActivity.curActivity, Prop,cost-curNum).show();
			}
		}
	}

	public static void unLockProcess(int id)
	{
		new BuySuccess(MainActivity.curActivity, SuccessType.buy).show();
		PlayerInfo.getInstance().car.add(id);
		PlayerInfo.getInstance().CAR_ID=id;
		Init.save(MainActivity.curActivity);
		if(	instance!=null)
		{
			instance.changeBtn();
		}
	}

	public static PropType getPayType(int id) 
	{
		PropType[] propTypes={
				PropType.coin,PropType.diamond,PropType.money,
				PropType.coin,PropType.money,PropType.diamond};
		return propTypes[id-1];
	}
	
	public static int getPayNum(int id) 
	{
		int[] payNums={40000,90,AppConfig.CP.P7_8.ordinal(),200000,AppConfig.CP.P6_10.ordinal(),300};
		return payNums[id-1];
	}

	private static void pay(int money,final int carId)
	{
		// A new callback per call captures carId, so a successful result unlocks the car that was
		// charged.
		PaymentCb callBack = new PaymentCb() 
		{
			@Override
			public void PaymentResult(int resultCode, String[] params) 
			{
				if(1==resultCode)
				{
					unLockProcess(carId);
				}
			}
		};

		PaymentJoy.getInstance(callBack).startCharge(MainActivity.getCurActivity(), new PaymentParam(money));
	}

	class progressImageView extends ImageView2
	{
		Bitmap progressPic;
		Bitmap[] NumPic;
		
		progressImageView(Context context) 
		{
			super(context);
			Resources res=getResources();
			progressPic=BitmapFactory.decodeResource(res, R.drawable("xuanren_progress"));
			// Indexed by stat value 0 to 10; values 0 and 1 share the first digit image.
			int[] numId={
				R.drawable("xuanren_shengji_1"),R.drawable("xuanren_shengji_1"),R.drawable("xuanren_shengji_2"),R.drawable("xuanren_shengji_3"),
				R.drawable("xuanren_shengji_4"),R.drawable("xuanren_shengji_5"),R.drawable("xuanren_shengji_6"),R.drawable("xuanren_shengji_7"),
				R.drawable("xuanren_shengji_8"),R.drawable("xuanren_shengji_9"),R.drawable("xuanren_shengji_10")		
			};
			NumPic=new Bitmap[numId.length];
			for(int i=0;i<numId.length;i++)
			{
				NumPic[i]=BitmapFactory.decodeResource(res, numId[i]);
			}
		}
		
		/**
		 * Kept until setProgress accepts a value; a null array sets 4, 5, 6, and an array not of
		 * length 3 is ignored.
		 */
		public int[] progress={6, 5, 4};
		public void setProgress(int[] num)
		{
			if(num==null)
			{
				num=new int[]{4,5,6};
			}
			if(num.length==3)
			{
				setProgress(num[0],num[1],num[2]);
			}
		}
		private void setProgress(int num1,int num2,int num3)
		{
			if(num1>0&&num1<=10)
			{
				progress[0]=num1;
			}
			if(num2>0&&num2<=10)
			{
				progress[1]=num2;
			}
			if(num3>0&&num3<=10)
			{
				progress[2]=num3;
			}
		}
		
		@Override
		public void onDraw(Canvas canvas)
		{
			super.onDraw(canvas);
			progressDrawing(canvas);
		}
		
		private void progressDrawing(Canvas canvas)
		{
			// Positions are in design units and are scaled per axis by ViewMeasureUtils.
			float baseWidth=166;
			float baseHeight=13;
			float baseX=82;
			float[] baseY=new float[]{273,297,321};
			
			float scaleX=ViewMeasureUtils.getScaleX(Forced_checkpoints.this.context);
			float scaleY=ViewMeasureUtils.getScaleY(Forced_checkpoints.this.context);
			
			float width=(int)(baseWidth*scaleX);
			float height=(int)(baseHeight*scaleY);
			
			// The top-left 166 by 13 pixels of the bar image are stretched into each bar.
			Rect srcRect=new Rect(0, 0,(int)baseWidth,(int)baseHeight);
			for(int i=0;i<baseY.length;i++)
			{
				{//进度条
					// Bar length is progress/10 of the scaled width. Example: with progress 6 and
					// scaleX 1.5, width is 249, so w is 149, starting at x 123.
					int w=(int) (progress[i]*width/10);
					int x=(int)(baseX*scaleX);
					int y=(int)(baseY[i]*scaleY-height/2);
					
					Rect desRect=new Rect(x, y,x+w,(int)height+y);
					canvas.drawBitmap(progressPic, srcRect, desRect, null);
				}
				{//数字
					Bitmap pic=NumPic[progress[i]];
					int w=pic.getWidth();
					int h=pic.getHeight();
					Rect srcRect2=new Rect(0, 0, w, h);
					// The digit is drawn at 95% of its bitmap size, cut to int, and centred on
					// design x 165 (82 + 166/2) and on the bar's y.
					w*=0.95;
					h*=0.95;
					int x=(int)((baseWidth/2+baseX-w/2)*scaleX);
					int y=(int)((baseY[i]-h/2)*scaleY);
					Rect desRect2=new Rect(x, y, x+(int)(w*scaleX), y+(int)(h*scaleY));
					canvas.drawBitmap(pic, srcRect2, desRect2, null);
				}
			}
		}
	}
}
