/*
 * Card types, each with an integer key and a display string; getTradeType scans the values for a
 * matching key and returns UNKNOWN for any key outside 0 to 3.
 */
package com.ixdevo.mach.android.openpos.order;

public enum ECardType {

    UNKNOWN(0, "未知"),
    CREDIT(1, "借记卡"),
    DEBIT(2, "信用卡"),
    BANKBOOK(3, "存折");
    private int mKey;
    private String mValue;
	
    ECardType(int key, String value) {
		mKey = key;
		mValue = value;
	}
	
	public int getKey() {
		return mKey;
	}
	
	public String getValue() {
		return mValue;
	}
	
	public static ECardType getTradeType(int key) {
		for (ECardType t : ECardType.values()) {
			if (key == t.getKey()) {
				return t;
			}
		}
		
		return UNKNOWN;
	}
}
