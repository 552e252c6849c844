package com.ixdevo.mach.android.widget.BottomBar;

/**
 * BottomBar事件回调
 *
 */
public interface BottomBarListener {

	/**
	 * 点击“刷卡收款”
	 */
	void onReadCardClick();

	/**
	 * 点击“交易”
	 */
	void onTransactionClick();
		
	/**
	 * 点击“应用”
	 */
	void onApplicationClick();
	
	/**
	 * 点击“商户信息”
	 */
	void onMerchantInfoClick();
	
	
}
