/*
 * Abstract base for popup dialogs. It applies the popup style, blocks cancelling by back or
 * outside touch, inflates the given layout and keeps the decor view for lookups.
 */
package com.belletra.jsbc.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.joymeng.PaymentSdkV2.PaymentCb;
import com.joymeng.PaymentSdkV2.PaymentJoy;
import com.joymeng.PaymentSdkV2.PaymentParam;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.view2d.util.R;

public abstract class DialogModle extends Dialog
{
	public View layout;
	public Context context;
	public boolean formExit=false;
	
	public DialogModle(Context context,int rid)
	{
		super(context, R.style("popup"));
		this.context = context;
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		setContentView(rid);
		layout = getWindow().getDecorView();
		// These overrides run from this constructor, callback first, so subclass field
		// initializers have not yet run.
		initCallBack();
		initOnClick();
	}
	
	public abstract void initOnClick();
	
	public View curBtn;
	private void pay(int index,View curBtn)
	{
		this.curBtn=curBtn;
		PaymentJoy.getInstance(callBack).startCharge(MainActivity.getCurActivity(), new PaymentParam(index));
	}
	
	protected PaymentCb callBack = null;
	public abstract void initCallBack();
}
