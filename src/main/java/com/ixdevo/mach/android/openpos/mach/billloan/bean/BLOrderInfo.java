package com.ixdevo.mach.android.openpos.mach.billloan.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 账单贷当前订单信息
 *
 */
public class BLOrderInfo implements Serializable {

	// 当前订单 ID
	public String order_id;
	// 申请时间
	public String apply_time;
	// 订单状态
	public String order_state;
	// 申请银行
	public String apply_bank;
	// 银行卡号
	public String bank_card;

	// 借款总金额
	public String order_amount;
	// 预计放款时间
	public String expect_loan_time;
	// 预计还款时间
	public String expect_repay_time;

	//银行名称
	public String bank_name;
	//银行代码
	public String bank_code;

	// 放款日期
	public String loan_time;
	// 还款日期
	public String repay_time;

	// 还款金额
	public String repay_amount;
	/**
	 * Like every amount in this class, this is kept as a raw string. Callers parse it before doing
	 * any arithmetic.
	 */
	public String repaid_amount;
	// 尚未还清的金额
	public String owe_amount;
	// 服务费金额
	public String servicefee_amount;
	// 渠道费金额
	public String channelfee_amount;
	// 滞纳金起始时间
	public String latefee_starttime;
	// 滞纳金金额
	public String latefee_amount;
	// 罚息开始时间
	public String penaltyfee_starttime;
	// 罚息金额
	public String penaltyfee_amount;

	// 是否人工还款状态
	public String manual_repay;


	/**
	 * This uses the same rule as BLBankInfo. "6222001234" gives "1234". Null, empty or four
	 * characters or fewer gives "****".
	 */
	public String getCardidLast4Char() {
		if(!TextUtils.isEmpty(bank_card) && bank_card.length() >= 5)
			return bank_card.substring(bank_card.length() - 4);
		else return "****";
	}

}
