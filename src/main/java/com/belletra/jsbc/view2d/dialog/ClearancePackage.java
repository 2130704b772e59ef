/*
 * Picks and shows a level-clear reward popup. The static getFormType turns a just-cleared level
 * into a form number and records the highest level seen, so each new level is offered at most
 * once. The constructor shows the matching panel, wires the button and builds the payment
 * callback. Forms 1 and 2 grant coins on the spot, forms 3 and 4 start a purchase whose callback
 * grants the bundle, and ClearancePackage_5 chains Info_Dialog popups guarded by
 * Info_Dialog.formExit.
 */
package com.belletra.jsbc.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.joymeng.PaymentSdkV2.PaymentCb;
import com.joymeng.PaymentSdkV2.PaymentJoy;
import com.joymeng.PaymentSdkV2.PaymentParam;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.jsbc.config.AppConfig;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.play.effect.AnimationEffect;
import com.belletra.jsbc.view2d.dialog.EveryDay_task.PropType;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.LocalDB;
import com.belletra.jsbc.view2d.util.R;
import com.belletra.jsbc.view2d.util.Tools;

public class ClearancePackage extends Dialog
{
	public View layout;
	public Context context;
	/**
	 * Form number from getFormType: 1 and 2 are free claims, 3 and 4 are purchases, and init shows
	 * panel formType.
	 */
	int formType;
	/**
	 * Player id that the form 3 purchase adds and selects; getFormType checks for it to choose
	 * between forms 3 and 4.
	 */
	public static final int SUPERMAN=4;
	
	public ClearancePackage(Context context,int formType)
	{
		super(context, R.style("popup"));
		this.context = context;
		this.formType=formType;
		setCanceledOnTouchOutside(false);
		setContentView(R.layout("clearance_package"));
		layout = getWindow().getDecorView();
		init();
		initOnClick();
		initCallBack();
	}
	
	private static final String IDKey="ClearancePackage_levelId";
	/**
	 * Returns -1 unless LevelId is above the stored level, where an empty stored value counts as
	 * none. It then stores LevelId and scans the group starts 1, 6, 11, ... 26 in order, returning
	 * on the first start whose offset fits. Offsets 0 and 1 give forms 1 and 2, offset 2 gives 4
	 * if SUPERMAN is owned and 3 if not, and offset 3 gives 5. Example: LevelId 8 hits start 6
	 * with offset 2. LevelId 10 matches no start and returns -1, but 10 is still saved.
	 */
	public static int getFormType(int LevelId)
	{
		String value=LocalDB.readData(IDKey);
		if(value.equals("")||(!value.equals("")&&Integer.parseInt(value)<LevelId))
		{
			LocalDB.saveData(IDKey, LevelId+"");
			int[] showingId={1,6,11,16,21,26};
			for(int i=0;i<showingId.length;i++)
			{
				int diff=LevelId-showingId[i];
				if(diff==0||diff==1)
				{
					return diff+1;
				}
				if(diff==3)
				{
					return 5;
				}
				if(diff==2)
				{
					boolean has=PlayerInfo.getInstance().player.contains(SUPERMAN);
					return has?diff+2:diff+1;
				}
			}
		}
		return -1;
	}

	public void init() 
	{
		int[] pannelsId={
				R.id("showingPannel1"),R.id("showingPannel2"),R.id("showingPannel3"),R.id("showingPannel4")};
		
		for(int i=0;i<pannelsId.length;i++)
		{
			// A formType outside 1 to 4 leaves all four panels hidden.
			if(i==formType-1)
			{
				layout.findViewById(pannelsId[formType-1]).setVisibility(View.VISIBLE);;
			}
			else
			{
				layout.findViewById(pannelsId[i]).setVisibility(View.INVISIBLE);
			}
		}
		// Free forms hide the close button, so the popup is left only through the claim button.
		if(formType==1||formType==2)
		{
			layout.findViewById(R.id("form_Close")).setVisibility(View.INVISIBLE);
		}
		if(formType==1)
		{
			View arrow=layout.findViewById(R.id("showingPannel1_arrow"));
			AnimationEffect.setTransAni(arrow, 0, 0, 0, 15,500);
		}
		else if(formType==2)
		{
			View arrow=layout.findViewById(R.id("showingPannel2_arrow"));
			AnimationEffect.setTransAni(arrow, 0, 0, 0, 15,500);
		}
		else if(formType==3||formType==4)
		{
			layout.findViewById(R.id("btn")).setBackgroundResource(R.drawable("chuangguan_goumai12"));
			layout.findViewById(R.id("formTittle")).setBackgroundResource(R.drawable("chuangguan_tongguanlibao"));
			if(formType==3)
			{
				View arrow=layout.findViewById(R.id("showingPannel3_arrow"));
				AnimationEffect.setTransAni(arrow, 0, 0, 0, 15,500);
			}
		}
	}

	
	private void initOnClick()
	{
		View back=layout.findViewById(R.id("form_Close"));
		View btn1=layout.findViewById(R.id("btn"));
		
		View.OnClickListener listener=new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				SoundPlayer.getSingleton().playSound(R.raw("btn_voice"));
				if(view.equals(back))
				{
					dismiss();
				}
				else if(view.equals(btn1))
				{
					if(formType==1||formType==2)
					{
						// Disabled before granting so a second tap during the dismiss cannot grant
						// the reward twice.
						view.setClickable(false);
						dismiss();
						Toast.makeText(MainActivity.curActivity, "领取成功！", Toast.LENGTH_SHORT).show();
						EveryDay_task.setPropNum(PropType.coin, 500, false);
						if(formType==2)
						{
							EveryDay_task.setPropNum(PropType.diamond, 2, false);
						}
						Init.save(MainActivity.curActivity);
					}
					else if(formType==3)
					{
						// Forms 3 and 4 buy the same product; the callback chooses the bundle by
						// formType.
						pay(AppConfig.CP.P19_12.ordinal(),view);
					}
					else if(formType==4)
					{
						pay(AppConfig.CP.P19_12.ordinal(),view);
					}
				}
			}
		};
		back.setOnClickListener(listener);
		btn1.setOnClickListener(listener);
	}
	
	public View curBtn;
	private void pay(int index,View curBtn)
	{
		// Stored so the payment callback can dismiss the dialog the purchase started from.
		this.curBtn=curBtn;
		PaymentJoy.getInstance(callBack).startCharge(MainActivity.getCurActivity(), new PaymentParam(index));
	}
	
	protected PaymentCb callBack = null;
	private void initCallBack()
	{
		callBack = new PaymentCb() 
		{
			@Override
			public void PaymentResult(int resultCode, String[] params) 
			{
				// Only result code 1 grants anything; any other code changes nothing.
				if(1==resultCode)
				{
					new BuySuccess(context).show();
					if(curBtn!=null)
					{
						dismiss();
					}
					// params[0] is compared with the product ordinal as a string, which is the
					// same number pay passed. Form 3 also adds and selects SUPERMAN. Form 4 is
					// offered when SUPERMAN is already owned and gives only coins and diamonds.
					if(params[0].equals(AppConfig.CP.P19_12.ordinal()+"")&&formType==3)
					{
						EveryDay_task.setPropNum(PropType.coin, 20000, false);
						EveryDay_task.setPropNum(PropType.diamond, 100, false);
						PlayerInfo.getInstance().player.add(SUPERMAN);
						PlayerInfo.getInstance().PLAYER_ID=SUPERMAN;
					}
					else if(params[0].equals(AppConfig.CP.P19_12.ordinal()+"")&&formType==4)
					{
						EveryDay_task.setPropNum(PropType.coin, 20000, false);
						EveryDay_task.setPropNum(PropType.diamond, 100, false);
					}
					Init.save(MainActivity.curActivity);
				}
			}
		};
	}
	
	public static void ClearancePackage_5(Context context)
	{
		// formExit is false while another Info_Dialog is open, and then nothing is shown.
		if(Info_Dialog.formExit)
		{
			final Info_Dialog form=new Info_Dialog(context, R.layout("info_pannel_btn"),R.drawable("guoguanlibao_jinbi"));
			form.layout.findViewById(R.id("form_Close")).setVisibility(View.INVISIBLE);
			View btn=form.layout.findViewById(R.id("form_btn"));
			btn.setBackgroundResource(R.drawable("guoguanlibao_lingqu"));
			btn.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					EveryDay_task.setPropNum(PropType.coin, 500, false);
					Init.save(MainActivity.curActivity);
					form.dismiss();
					// Reset by hand because dismiss does not set it, and ClearancePackage_5_2
					// would otherwise refuse to open.
					Info_Dialog.formExit=true;
					Toast.makeText(MainActivity.curActivity, "领取成功！", Toast.LENGTH_SHORT).show();
					if(Tools.showControlWindow())
					{
						ClearancePackage_5_2(MainActivity.curActivity);
					}
				}
			});
			form.show();
		}
	}
	
	private static void ClearancePackage_5_2(Context context)
	{
		if(Info_Dialog.formExit)
		{
			// Second popup with diamond art; its button only closes it.
			final Info_Dialog form=new Info_Dialog(context, R.layout("info_pannel_btn"),R.drawable("guoguanlibao_zuanshi"));
			View btn=form.layout.findViewById(R.id("form_btn"));
			btn.setBackgroundResource(R.drawable("guoguanlibao_goumai"));
			btn.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					form.dismiss();
				}
			});
			form.show();
		}
	}
}
