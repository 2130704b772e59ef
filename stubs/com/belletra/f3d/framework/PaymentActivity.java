// Stand-in for the maker's 3D engine com.belletra.f3d (not rebuilt): base activity that can receive
// billing results (it is the PaymentCb handed to PaymentJoy); subclasses override PaymentResult.
package com.belletra.f3d.framework;

import android.app.Activity;

import com.joymeng.PaymentSdkV2.PaymentCb;

public class PaymentActivity extends Activity implements PaymentCb {

	@Override
	public void PaymentResult(int resultCode, String[] cbParam) {
	}
}
