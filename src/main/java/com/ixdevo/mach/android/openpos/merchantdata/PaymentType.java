/*
 * Maps two payment kinds to the integer codes 3000 and 3001, with a reverse lookup from code to
 * constant.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

public enum PaymentType {
	SCAN_CODE_PAY(3000), /* 扫码支付 */
	SWIP_CARD_PAY(3001); /* 刷卡支付 */
	
	private int value;
	
	PaymentType (int value){
		this.value = value;
	}
	
	public int getValue(){
		return this.value;
	}

	/**
	 * Scans values() in order, and an unknown code such as 42 falls back to SCAN_CODE_PAY instead
	 * of returning null.
	 */
	public static PaymentType getPaymentType(int paymentValue){
		for (PaymentType item : PaymentType.values()){
			if (paymentValue == item.getValue()){
				return item;
			}
		}
		return SCAN_CODE_PAY;
	}
}
