package com.belletra.jsbc.config;

import com.belletra.jsbc.save.PersisitenceHelper;

/**
 * Application-wide settings: the charge points and the storage of the persistence helper.
 */
public class AppConfig {

	/** Storage used by PersisitenceHelper (and through it LocalDB). */
	public static final PersisitenceHelper.PersistenceType PERSISTENC_TYPE = PersisitenceHelper.PersistenceType.SHARED_PREFERENCES;

	/**
	 * Charge points of the pay SDK. The ordinal is the charge index passed to PaymentParam; a
	 * name is P<n>_<yuan>, so the part after "_" is the price in yuan.
	 */
	public enum CP {
		P1_20, P2_15, P3_10, P4_8, P5_1, P6_10, P7_8, P8_5, P9_10, P10_8,
		P11_2, P12_8, P13_4, P14_6, P15_10, P16_6, P17_12, P18_20, P19_12
	}

	public static class T {
		/** Price in yuan of the charge point with this ordinal, e.g. P7_8 gives 8. */
		public static int money(int cp) {
			return Integer.parseInt(CP.values()[cp].name().split("_")[1]);
		}
	}
}
