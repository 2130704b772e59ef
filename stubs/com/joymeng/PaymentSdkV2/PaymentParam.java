// Stand-in for the Joymeng billing SDK's charge request (com.joymeng.PaymentSdkV2): carries the charge-point index.
package com.joymeng.PaymentSdkV2;

public class PaymentParam {

	private final int chargeIndex;

	public PaymentParam(int chargeIndex) {
		this.chargeIndex = chargeIndex;
	}

	public int getChargeIndex() {
		return chargeIndex;
	}
}
