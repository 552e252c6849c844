/*
 * Payment modes keyed 0 to 8, each with a display string; getPayMode searches linearly for the key
 * and falls back to PAY_MODE_CARD, so an unknown key such as 9 reads as a card payment. Keys 2 and
 * 4 share the same display text.
 */
package com.ixdevo.mach.android.openpos.order;

// 支付方式
public enum EPayMode {
	
	PAY_MODE_CARD(0, "刷卡支付"),
	PAY_MODE_WX(1, "微信支付"),
	PAY_MODE_ALIPAY(2, "支付宝支付"),
    PAY_MODE_REAL_NAME(3, "实名支付"),
    PAY_MODE_ALIPAY_NEW(4, "支付宝支付"),
    PAY_MODE_QPAY(5, "快捷支付"),
	PAY_MODE_UPSM(6, "银联扫码"),
    PAY_MODE_QQ(7, "QQ钱包支付"),
    PAY_MODE_JHLZF(8, "建行龙支付");
	
	private int mKey;
	private String mValue;
	
	EPayMode(int key, String value) {
		mKey = key;
		mValue = value;
	}
	
	public int getKey() {
		return mKey;
	}
	
	public String getValue() {
		return mValue;
	}
	
	public static EPayMode getPayMode(int key) {
		for (EPayMode p : EPayMode.values()) {
			if (key == p.getKey()) {
				return p;
			}
		}
		return PAY_MODE_CARD;
	}
}
