package com.ixdevo.mach.android.openpos.mach.billloan.bean;

import java.util.List;

/**
 * 账单贷参数信息，包括费用信息、当前订单信息、银行卡列表等
 *
 */
public class BLParamsInfo {
	// charge Object 账单贷费用信息
	public BLChargeInfo params;
	// currentOrderInfo 当前订单信息
	public BLOrderInfo order_info;

	// 信用卡列表
	public static class BLCardListInfo {
		public List<BLBankInfo> credit_card;
		// 借记卡列表
		public List<BLBankInfo> debit_card;
	}
	/**
	 * When this is null, BillLoanManager.applyParamsInfo skips the card update, so previously
	 * stored card lists stay in place.
	 */
	public BLCardListInfo card_list;


	// 是否显示入口
	public String show_entrance;

	// 是否达到条件
	public String reach_condition;

	// 是否跳转到最后贷款申请页面
	public String jump_order_page;

	// 是否跳转到第一步
	public String jump_step_one;
	// 是否跳转到第二步
	public String jump_step_two;
	// 是否跳转到第三步
	public String jump_step_three;
}
