package com.belletra.jsbc.view2d.util;

import android.util.SparseArray;

import java.util.Map;

/*道具支付信息管理类
 * 
 * 
 * */
public abstract class ItemPayInfo {
	
	/*道具支付信息对象*/
	public static class PayItem{
		public String name = null; 		/*道具名称*/
		public String payId = null;		/*计费点Id*/
		public int payType = 0;			/*计费类型*/
		public int priceGold = 0;		/*付费游戏币价格*/
		public int priceZuan = 0;		/*付费砖石价格*/
		public int priceRmb = 0;		/*付费金额*/
		public int buyNum = 1;		/*购买数量*/
		public int giveGold = 0;	 	/*赞送游戏币数量*/
		public int giveZuan = 0;		/*赞送砖石数量*/
		public String desc = null;		/*描述*/
		public int index = -1; 			/*道具动态数组下标*/
	}
	
	/*道具信息动态数组*/
	private SparseArray<PayItem> mPayItems = new SparseArray<PayItem>();
	
	/**
	 * initPayInfo runs inside this constructor, before subclass field initializers, but mPayItems
	 * is already set.
	 */
	protected ItemPayInfo() {
		initPayInfo();
	}
	
	/*getPayInfo()
	 * 获得道具支付信息
	 * @param type 道具编号
	 * @retrun 道具支付信息
	 * */
	public final PayItem getPayInfo(int type) {
		// Returns null for an unregistered type.
		return mPayItems.get(type);
	}
	
	/*getItemIdByPayId()
	 * 获得道具编号
	 * @param payId 计费点Id
	 * @param num 数量
	 * @param outItem 结果集合对象
	 * */
	public final void getItemIdByPayId(String payId, int num, Map outItem) {
		//默认为无道具
		outItem.put("type", "-1");
		outItem.put("num", "0");
		// If payIds repeat, the last match wins; values are stored as strings and num is passed
		// through unchecked.
		if (mPayItems != null && mPayItems.size() > 0) {
			for (int i = 0; i < mPayItems.size(); i++) {
				if (payId.equals(mPayItems.get(mPayItems.keyAt(i)).payId)) {
					outItem.put("type", "" + mPayItems.keyAt(i));
					outItem.put("num", "" + num);
				}
			}
		}
	}
	
	/*add()
	 * 添加计费信息并注册
	 * @param id 道具编号
	 * @param info 道具支付信息
	 * */
	protected final void add(int id, PayItem info) {
		// index mirrors the key; adding the same id replaces the earlier entry.
		info.index = id;
		mPayItems.put(id, info);
	}
	
	/*initPayInfo()
	 * 初始化计费点信息，子类必须重写这些函数，调用add()真正注册计费信息
	 * */
	protected abstract void initPayInfo();
}
