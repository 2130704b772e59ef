/*
 * Holds only the list of payment SDK kinds.
 */
package com.belletra.jsbc.view2d.util;

/*支付SDK工厂
 * 
 * 
 * */
public abstract class PaySdkFactory2 {

	/*支付类型枚举
	 * 
	 * 
	 * */
	public enum PaySdkType{
		FREE,
		MM,
		LianTong,
		AUTO,
		GAME_BASE,
		DIAN_XIN		
	};
}
