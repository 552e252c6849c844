/*
 * Carries a coupon balance and a tip text, both as strings.
 */
package com.ixdevo.mach.android.openpos.bean;

public class SwipeCouponBalanceBean extends BaseBean{
	public String tips;
	public String balance;

	/**
	 * A null balance or unparsable text is caught and gives false, so "0.00", "" and null all give
	 * false while "0.01" gives true.
	 */
	public boolean isHaveBalance(){
		boolean b = false;
		try {
			double fBalance = Double.parseDouble(balance);
			b = fBalance > 0;
		} catch (NumberFormatException | NullPointerException e) {
			e.printStackTrace();
		}

		return b;
	}

	public String getBalance() {
		return balance;
	}
}
