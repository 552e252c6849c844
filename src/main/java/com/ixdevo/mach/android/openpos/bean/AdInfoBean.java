/*
 * Holds an advertisement list response and shows only its enabled entries, ordered by ascending
 * ad_priority. It also carries the error fields it inherits from BaseBean. getAd_list builds a
 * fresh list on every call and keeps the entries whose ad_able equals ENABLED, ignoring case. It
 * sorts them through AdListInfo.compareTo, logs the resulting size and returns the list, leaving
 * the stored ad_list unchanged. The other constants are fixed codes, flags and key names that no
 * method in this class reads.
 */
package com.ixdevo.mach.android.openpos.bean;

import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LogUtil2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdInfoBean extends BaseBean {
	/**
	 * The APP_ codes do not form one contiguous range: they run 0 to 14, then 25 and 201, plus a
	 * separate block from 101 to 106 below.
	 */
	public static final int APP_TUITUI                  = 0;
	public static final int APP_FINANCE                 = 1;                //金融
	public static final int APP_QUICK_LOAN              = 2;                //快贷
	public static final int APP_CARD_MANAGER            = 3;                //信用卡管理
	public static final int APP_CREDIT_QUERY            = 4;
	public static final int APP_REAL_NAME               = 5;                //快捷实名认证
	public static final int APP_T0PLUS                  = 6;                //0+
	public static final int APP_CREDIT_REPAY            = 7;                //信用卡还款
	public static final int APP_TRANSFER                = 8;                //转账
	public static final int APP_RECOMMEND               = 9;                //推广服务
	public static final int APP_TENCENT_PAY             = 10;
	public static final int APP_ALIPAY                  = 11;               //支付宝充值
	public static final int APP_MOBILE_CHARGE           = 12;               //话费充值
	public static final int APP_SHORT_TEXT              = 13;               //短信
	public static final int APP_BALANCE_QUERY           = 14;         //余额
	public static final int APP_PERSONAL_LOAN				= 25; 		//个人贷款
	public static final int APP_SWIPE_CARD 				= 201; 		//领刷优惠

	public static final int APP_WECHAT_PAY				= 101; 		// 微信扫码支付
	public static final int APP_POS_PAY					= 102; 		// pos支付
	public static final int APP_PAGE_SHB				= 103;
	public static final int APP_DEAL_LIST				= 104; 		// 交易明细
	public static final int APP_MONEY_QUERY				= 105; 		// 钱包
	public static final int APP_HARD_MANAGER			= 106; 		// 硬件管理


	public static final int PAGE_TYPE_H5 				= 0; 		// H5页面
	public static final int PAGE_TYPE_APP				= 1;		// 应用内页面


	/**
	 * These page codes reuse the values 1 to 3, so PAGE_INCOME_INPUT equals PAGE_TYPE_APP
	 * numerically; only the place a value is read tells the two groups apart.
	 */
	public static final int PAGE_INCOME_INPUT			= 1;		// 收入录入页面
	public static final int PAGE_APP_CENTER				= 2;		// 应用中心页面
	public static final int PAGE_APP_REALNAME			= 3;		// 实名认证页面

	/**
	 * Compared case-insensitively against AdListInfo.ad_able in getAd_list; any other value,
	 * DISABLED included, drops the entry.
	 */
	public static final String ENABLED = "1";
	public static final String DISABLED = "0";
	public static final int IMAGE_WIDTH = 768;
	public static final int IMAGE_HEIGHT = 1280;

	public static final String AD_INDEX = "ad_index";
	public static final String LAST_SHOW_TIME = "last_show_time";
	public static final String SHOW_AD = "is_show_ad";
	public static final String SHOW_TUITUI = "need_show_tuitui_share_dialog";

	/**
	 * The raw list as set on the bean; getAd_list returns the filtered, sorted view of it.
	 */
	private List<AdListInfo> ad_list;

	/**
	 * Returns an empty list, never null, when DialogUtil.isEmpty reports ad_list as empty.
	 * Example: priorities 3 (enabled), 1 (disabled) and 2 (enabled) come back as the entry with 2
	 * followed by the one with 3.
	 */
	public List<AdListInfo> getAd_list() {
		List<AdListInfo> l = new ArrayList<>();
		if (!DialogUtil.isEmpty(ad_list)) {
			for (AdListInfo a : ad_list) {
				if (a.ad_able.equalsIgnoreCase(ENABLED)) {
					l.add(a);
				}
			}
			// Collections.sort is stable, so entries with equal priority keep their incoming
			// order.
			Collections.sort(l);
		}
		LogUtil2.logInfo(AdInfoBean.class.getSimpleName(),"size=" + l.size());
		return l;
	}

	public static class AdListInfo implements Serializable, Comparable<AdListInfo> {
		public String ad_able;
		public String ad_id;
		public String ad_url;
		public String ad_pic;
		public String ad_begin_time;
		public String ad_end_time;
		public int ad_priority;
		public int ad_position;
		public String ad_time;
		public int ad_play_num;

		public String ad_name;
		public int ad_jtype;
		public int ad_appto;

		@Override
		public int compareTo(AdListInfo o) {
			// Sorts ascending: priority 1 comes before 5 because 1 - 5 is negative.
			return this.ad_priority - o.ad_priority;
		}
	}
}
