/*
 * Transaction types keyed 0 to 2, each with a display string; getTradeType returns the value whose
 * key matches and falls back to CONSUME for any other key, for example 5.
 */
package com.ixdevo.mach.android.openpos.order;

// 交易类型
public enum ETransactionType {
	
	CONSUME(0, "消费"),
	REVOKE(1, "撤销"),
	BALANCE_ENQUIRY(2, "余额查询");
	
	private int mKey;
	private String mValue;
	
	ETransactionType(int key, String value) {
		mKey = key;
		mValue = value;
	}
	
	public int getKey() {
		return mKey;
	}
	
	public String getValue() {
		return mValue;
	}
	
	public static ETransactionType getTradeType(int key) {
		for (ETransactionType t : ETransactionType.values()) {
			if (key == t.getKey()) {
				return t;
			}
		}
		
		return CONSUME;
	}
}
