/*
 * Bank card record for the bill loan, with helpers that mask the card number for display.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.bean;

import android.text.TextUtils;

/**
 * 账单贷银行卡信息
 *
 */
public class BLBankInfo {
	// 卡类型
	public String card_type;
	// 银行名称
	public String bank_name;
	// 银行代码
	public String bank_code;
	// 手机号码
	public String phone_no;
	// 银行卡号
	public String card_mask_id;
	// 绑定ID
	public String bind_id;
	// 信用卡账单日
	public String card_bill_day;
	// 信用卡还款日
	public String card_repayment_day;
	// 银行卡额度
	public String card_limit;
	// 银行卡所属人
	public String belong_to;

	public String state;
	// 卡支持的交易方式
	public String support_trade_mode;
	// 银行卡认证方式
	public String auth_mode;

	/**
	 * Four-digit groups of stars followed by the last four characters, or by four more stars when
	 * the number is too short.
	 */
	public String getCard_mask_id_by_star() {
		return "**** **** **** " + getCardidLast4Char();
	}

	public String getCardidLast4Char() {
		// Needs at least five characters, so a value of four characters or fewer also yields four
		// stars.
		if(!TextUtils.isEmpty(card_mask_id) && card_mask_id.length() >= 5)
			return card_mask_id.substring(card_mask_id.length() - 4);
		else return "****";
	}
}
