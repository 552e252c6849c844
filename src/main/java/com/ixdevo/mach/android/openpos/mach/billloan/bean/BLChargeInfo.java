package com.ixdevo.mach.android.openpos.mach.billloan.bean;

/**
 * 账单贷费用信息
 *
 */
public class BLChargeInfo {
	// 记录数
	// 绑定卡的最少数量
	public String min_number_bindingcard;
	// 绑定卡的最多数量
	public String max_number_bindingcard;
	// 可填报的最少信用卡数
	public String min_number_creditcard;
	// 可填报的最多信用卡数
	public String max_number_creditcard;
	/**
	 * Like every field here, this is an unparsed string. Numeric use needs conversion and a null
	 * check.
	 */
	public String amount_percard;
	// 费用信息
	// 可借额度上限
	public String max_amount;
	// 可借额度下限
	public String min_amount;
	// 服务费率
	public String rate_service_fee;
	// 罚息率
	public String rate_penalty_fee;
	// 滞纳金率
	public String rate_late_fee;
	// 超过多少小时以上还款 罚息才开始计算
	public String exceed_hours_pay_penalty_fee;
	// 超过多少小时以上还款 滞纳金才开始计算
	public String exceed_hours_pay_late_fee;
	// 渠道费费率
	public String rate_channel_fee;
}
