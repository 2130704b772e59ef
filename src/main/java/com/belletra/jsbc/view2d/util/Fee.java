package com.belletra.jsbc.view2d.util;

/*需要收费的道具或特权的常量定义集
 * 
 * 
 * */
public class Fee {
	/*1.单次收费*/
	public static final int PAY_TYPE_ONE_TIME = 5000;
	/*2.每次收费*/
	public static final int PAY_TYPE_EVERY_TIME = 5001;
	/*3.每月收费*/
	public static final int PAY_TYPE_EVERY_MONTH = 5002;
	
}
