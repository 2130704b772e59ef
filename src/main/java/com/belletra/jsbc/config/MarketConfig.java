package com.belletra.jsbc.config;

import com.belletra.jsbc.view2d.util.PaySdkFactory2;

/**
 * The market build: which fee SDK the game is built for.
 */
public class MarketConfig {

	/** FREE matches the pay table the game uses (ItemPayInfo_Free). */
	public static final PaySdkFactory2.PaySdkType FEE_SDK = PaySdkFactory2.PaySdkType.FREE;
}
