/*
 * Static helpers for payment settings. Coupon checks read switches and counts from MyApplication,
 * and a per-user use-coupon flag lives in a given SharedPreferences. Commission texts are picked
 * by PaySubType. The T0 time windows are fetched by initT0TimeWindows, stored by T0TimeCallback in
 * PayConfigManager's preferences and read here, with fixed defaults until a fetch succeeds.
 */
package com.ixdevo.mach.android.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.pay.PayConfigManager;
import com.ixdevo.mach.android.openpos.pay.PaySubType;
import com.ixdevo.mach.android.util.d.DateUtil;
import com.ixdevo.mach.android.util.net.ApiFactory;

public class PayConfig {

	public static boolean isCouponOn(MyApplication app) {
		boolean couponOn = false;
		// A null app or an empty setting means off; only "1" turns it on.
		if (app != null) {
			String payCouponOn = app.getUserInfo().getPayCouponOn();
			if (!TextUtils.isEmpty(payCouponOn)) {
				couponOn = payCouponOn.equalsIgnoreCase("1") ? true : false;
			}
		}
		return couponOn;
	}

	public static boolean canUseCoupon(MyApplication app) {
		boolean couponAvaliable = false;
		try {
			// The limit is inclusive: with a maximum of 3, a used count of 3 still passes. A
			// missing or non-numeric maximum throws, is swallowed and gives false.
			if (app.getCouponUsage().getUsedCount() <= Integer.parseInt(app.getUserInfo()
					.getCouponMaxCount())) {
				if (isCouponOn(app)) {
					couponAvaliable = true;
				}
			}
		} catch (Exception e) {
		}
		return couponAvaliable;
	}

	public static void saveCouponFlag(SharedPreferences sp, MyApplication app,
			boolean use) {
		// The key holds the user id, so users sharing one preferences file keep separate flags;
		// readCouponFlag builds the same key.
		String key = "use_coupon_" + app.getUserInfo().getUserId();
		sp.edit().putBoolean(key, use).commit();
	}

	public static int getCouponDiscount(SharedPreferences sp, MyApplication app) {
		return readCouponFlag(sp, app) ? 10001 : 0;
	}

	public static boolean readCouponFlag(SharedPreferences sp, MyApplication app) {
		String key = "use_coupon_" + app.getUserInfo().getUserId();
		return sp.getBoolean(key, false);
	}

	public static String getT0Commission(PaySubType payType) {
		String t0Commission = "";
		// Sub-types other than the two below give an empty string.
		switch (payType) {
		case RNAME_PAYMENT:
			t0Commission = MyApplication.getInstance().getUserInfo().getRealNameT0Commission();
			break;
		case QUICK_PAYMENT:
			t0Commission = MyApplication.getInstance().getCommissionInfo()
					.getT0CreditCardCommission();
			break;
		default:
			t0Commission = "";
		}
		return t0Commission;
	}

	public static String getT1Commission(PaySubType payType) {
		String t1Commission = "";
		switch (payType) {
		case RNAME_PAYMENT:
			t1Commission = MyApplication.getInstance().getUserInfo().getRealNameT1Commission();
			break;
		case QUICK_PAYMENT:
			t1Commission = MyApplication.getInstance().getCommissionInfo()
					.getT1CreditCardCommission();
			break;
		default:
			t1Commission = "";
		}
		return t1Commission;
	}

	public static void initT0TimeWindows() {
		// Asynchronous: the windows change only after the callback succeeds.
		ApiFactory.createApi(Device.IXDEVO_WEB_HOST)
				.queryT0StartStopTime()
				.enqueue(new T0TimeCallback());
	}

	/**
	 * The key is typeString plus "_start", matching the keys T0TimeCallback writes; for example,
	 * "t0_swipe" reads "t0_swipe_start". 08:00:00 is used until a value is stored.
	 */
	private static String getStartTime(String typeString) { 
		return PayConfigManager.getInstance().getPreferences().getString(typeString + "_start", "08:00:00");
	}
	private static String getEndTime(String typeString) {
	      return PayConfigManager.getInstance().getPreferences().getString(typeString + "_end", "22:00:00");
	}

	public static boolean isInTimeWindow(String typeString) {
		return DateUtil.isInTimeRange(getStartTime(typeString), getEndTime(typeString));
	}
	
	public static boolean isT0NightWindow() {
		SharedPreferences sp = PayConfigManager.getInstance().getPreferences(); 
		return  DateUtil.isInTimeRange(sp.getString("t0_night_start", "00:00:00"), sp.getString("t0_night_end", "06:00:00"));
	}

	public static String getT0NightWindowText() {
		SharedPreferences sp = PayConfigManager.getInstance().getPreferences(); 
		String start = sp.getString("t0_night_start", "00:00:00"); 
		String end = sp.getString("t0_night_end", "06:00:00");

		// Cuts "HH:mm:ss" to "HH:mm", so "06:00:00" becomes "06:00"; shorter text is kept whole.
		String shortStart = start.length() > 5 ? start.substring(0, 5) : start;
		String shortEnd = end.length() > 5 ? end.substring(0, 5) : end;
		return shortStart + "-" + shortEnd;
	}

	/**
	 * PayConfig keeps no state of its own: the T0 windows live in PayConfigManager's preferences,
	 * which are cleared beside this call.
	 */
	public static void clear() {
	}

	public static String getTimeWindowHint(String typeString) {
		return getTimeWindowText(typeString);
	}

	public static String getTimeWindowText(String typeString) {
		String start = getStartTime(typeString);
		String end = getEndTime(typeString);

		String shortStart = start.length() > 5 ? start.substring(0, 5) : start;
		String shortEnd = end.length() > 5 ? end.substring(0, 5) : end;
		// With the defaults this gives "08:00-22:00可用".
		return String.format("%s-%s可用", shortStart, shortEnd);
	}

}
