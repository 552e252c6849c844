/*
 * Holds one coupon with its amount in fen as a string, plus flags for default use, platform, type
 * and discount type, and Gson turns it into JSON in toString. The copy constructor duplicates a
 * coupon and derives a separate local_id from the id and a counter, so several copies of one
 * coupon stay distinguishable. Helpers convert fen to whole yuan, decide whether the coupon may be
 * applied by default, and cut the end time down to its first ten characters.
 */
package com.ixdevo.mach.android.openpos.pay.coupon.bean;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class CouponItemBean {
	public static final String APP_PLATFORM = "1";// App平台
	public static final String USE_DEFAULT = "1";// 可以默认使用

	public static final String TYPE_FIRST_BIND = "1";// 首次绑卡
	public static final String TYPE_DIRECTIONAL = "2";// 定向卡券

	public static final String FREE_TYPE_SERVICE_FEE = "0";// 服务费
	public static final String FREE_TYPE_WITHDRAW_FEE = "1";// 提现费用
	public static final String FREE_TYPE_PREMIUM_FEE = "2";// 溢价费用

	public static final String CMD_GET_VOUCHER = "get_voucher";

	private String remark;
	private String id;// 卡券id
	/**
	 * Built only by the copy constructor as id + "_" + tempCount; for example, id "88" with
	 * tempCount 3 gives "88_3".
	 */
	private String local_id;// 终端选择的优惠券id （区分新增优惠券的ID避免重复）

	private int count;// 数量

	private String amount;// 优惠金额（分）
	private String start_time;
	private String end_time;
	private String create_time;
	private String use_default;// 是否可以默认使用(1:是)
	private String platform;
	private String type;// 优惠券类型(1:首次绑卡,2:定向卡券)
	private String preferential_type;// 卡券优惠类型 0服务费 1提现费用 2溢价费用

	private boolean isSelected;

	/**
	 * Copies every field from the source except isSelected, which starts false; count comes from
	 * the source, not from tempCount.
	 */
	public CouponItemBean(CouponItemBean respCouponItemBean, int tempCount) {
		remark = respCouponItemBean.remark;
		id = respCouponItemBean.id;
		local_id = respCouponItemBean.id + "_" + tempCount;
		count = respCouponItemBean.count;
		amount = respCouponItemBean.amount;
		start_time = respCouponItemBean.start_time;
		end_time = respCouponItemBean.end_time;
		create_time = respCouponItemBean.create_time;
		use_default = respCouponItemBean.use_default;
		platform = respCouponItemBean.platform;
		type = respCouponItemBean.type;
		preferential_type = respCouponItemBean.preferential_type;
	}

	public int getCount() {
		return count;
	}

	public String getRemark() {
		return remark;
	}

	public String getId() {
		return id;
	}

	public String getLocal_id() {
		return local_id;
	}

	public String getAmount() {
		return amount;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getUse_default() {
		return use_default;
	}

	public String getPlatform() {
		return platform;
	}

	public String getType() {
		return type;
	}

	public String getPreferential_type() {
		// Returns "" instead of null, so callers can compare the discount type without a null
		// check.
		return preferential_type == null ? "" : preferential_type;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	// 判断卡券是否可以默认使用
	public boolean isCanUseDefault(int useAmount) {
		// Stays false unless parsing succeeds; a null or non-numeric amount throws, the catch
		// swallows it and false is returned.
		boolean isCanUseDefault = false;
		try {
			Double couponAmount = Double.parseDouble(getAmount());// 优惠券总金额
			// 优惠券可以默认使用且本次消费金额不大于优惠券总金额
			if (USE_DEFAULT.equalsIgnoreCase(getUse_default()) && useAmount <= couponAmount)
				isCanUseDefault = true;
		} catch (Exception e) {
		}
		return isCanUseDefault;
	}

	public String getAmountByYuan() {
		return amountFenToYuan(amount);
	}

	/**
	 * 换算金额，分换算成元，取整；为空或无法解析时返回"0"
	 */
	public static String amountFenToYuan(String amount) {
		String newamount = "0";

		try {
			if (TextUtils.isEmpty(amount))
				newamount = "0";
			else
				newamount = new DecimalFormat("#").format(new BigDecimal(amount).divide(new BigDecimal(100)).doubleValue());
		} catch (Exception e) {
		}
		return newamount;
	}

	public String getEndDate() {
		// Keeps only the first ten characters; a null or shorter value comes back unchanged.
		return (end_time != null && end_time.length() >= 10) ? end_time.substring(0, 10) : end_time;
	}

	@Override
	public String toString() {
        Gson gson = new Gson();
        // Gson serializes every field, including isSelected and local_id.
        return gson.toJson(this);
	}
}
