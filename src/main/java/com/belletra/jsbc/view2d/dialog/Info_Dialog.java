/*
 * Popup that shows an image background and optional text; about and help build it for their two
 * images. The static formExit lets one open at a time: each construction clears it, and the close
 * button and back press set it again. about and help open nothing while it is false.
 */
package com.belletra.jsbc.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.gui.customview.TextView2;
import com.belletra.gui.customview.ViewMeasureUtils;
import com.belletra.jsbc.view2d.util.R;

/******************** 关于，帮助 *********************/
public class Info_Dialog extends Dialog
{
	public View layout;
	public Context context;
	public static boolean formExit=true;

	public Info_Dialog(Context context,int layoutId,int InfoRes) 
	{
		this(context, layoutId, InfoRes, "");
	}
	
	public Info_Dialog(Context context,int layoutId,int InfoRes,String info)
	{
		super(context, R.style("popup"));
		this.context = context;
		formExit=false;
		setCanceledOnTouchOutside(false);
		setContentView(layoutId);
		layout = getWindow().getDecorView();
		layout.findViewById(R.id("formBackground")).setBackgroundResource(InfoRes);
		initOnClick();
		
		if(info==null)
		{
			info="";
		}
		// Null or empty text shows a single space; other text is converted from full width, and
		// each | becomes a line break.
		String text=info.equals("")?" ":ToDBC(info).replace("|", "\n");
		TextView2 view=layout.findViewById(R.id("form_Text"));
		if(view!=null)
		{
			// Maximum width is 420 design units scaled by the Y factor.
			view.setMaxWidth((int)(420*ViewMeasureUtils.getScaleY(context)));
			view.setText(text);
		}
	}
	
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		formExit=true;
	}
	
	private void initOnClick()
	{
		View back=layout.findViewById(R.id("form_Close"));
		
		View.OnClickListener listener=new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				SoundPlayer.getSingleton().playSound(R.raw("btn_voice"));
				view.setClickable(false);
				if(view.equals(back))
				{
					dismiss();
					formExit=true;
				}
			}
		};
		back.setOnClickListener(listener);
	}

	/**全角转半角*/
	public static String ToDBC(String input) 
	{
		char[] chars = input.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			// 12288 becomes a space, and 65281 to 65374 move down by 65248 into 33 to 126; for
			// example, 65313 becomes 65.
			if (chars[i] == 12288)
			{
				chars[i] = ' ';
			}else if (chars[i] > 65280 && chars[i] < 65375) 
			{
				chars[i] = (char) (chars[i] - 65248);
			}
		}
		return new String(chars);
	}
	
	public static void about(Context context,String info)
	{
		if(formExit)
		{
			new Info_Dialog(context, R.layout("info_pannel"),R.drawable("kaishiguangquan_guanyu"),info).show();
		}
	}
	
	public static void help(Context context,String info)
	{
		if(formExit)
		{
			new Info_Dialog(context, R.layout("info_pannel"),R.drawable("kaishiguangquan_bangzhu"),info).show();
		}
	}
}
