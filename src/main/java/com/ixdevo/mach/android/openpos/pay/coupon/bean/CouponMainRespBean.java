/*
 * Wraps a coupon query reply: success means result equals "1" ignoring case, list carries the
 * coupons, and isHaveBalance reports whether balance parses to a positive number.
 */
package com.ixdevo.mach.android.openpos.pay.coupon.bean;

import com.google.gson.Gson;
import com.ixdevo.mach.android.openpos.bean.BaseBean;

import java.util.ArrayList;

public class CouponMainRespBean extends BaseBean {
	public static final String RESULT_OK = "1";

	public String merchant_id;
	public String balance;
	public String result;
	public String msg;
	public String frozenAmount;
	public String tips;
	public ArrayList<CouponItemBean> list;

	@Override
	public boolean isSucceed() {
		return RESULT_OK.equalsIgnoreCase(result);
	}

	public boolean isHaveBalance() {
		boolean isHaveBalance = false;
		try {
			// A null balance short-circuits to false; "0" gives false and "0.01" gives true; an
			// unparsable value prints its stack trace and also yields false.
			if (balance != null && Double.parseDouble(balance) > 0)
				isHaveBalance = true;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return isHaveBalance;
	}

	public String getBalance() {
		return balance;
	}

	@Override
	public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
	}
}
