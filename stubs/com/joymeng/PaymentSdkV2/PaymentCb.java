// Stand-in for the Joymeng billing SDK's result callback (com.joymeng.PaymentSdkV2).
// resultCode 1 means paid; params[0] is the charge index as a string.
package com.joymeng.PaymentSdkV2;

public interface PaymentCb {

	void PaymentResult(int resultCode, String[] params);
}
