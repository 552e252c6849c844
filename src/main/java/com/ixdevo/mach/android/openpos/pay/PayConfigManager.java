/*
 * Process-wide holder for the pay settings of the current merchant. It keeps them in a private
 * `SharedPreferences` file named after the merchant number, and it also carries a one-shot boolean
 * flag.
 */
package com.ixdevo.mach.android.openpos.pay;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixdevo.mach.android.openpos.MyApplication;

public class PayConfigManager {

	private String configPrefix = "PayConfig_";

	@SuppressWarnings("unused")
	private String adConfigPrefix = "AdConfig_";

	private SharedPreferences preferences;

	private static PayConfigManager instance;

	private boolean flag = false;

	private PayConfigManager() {
		String mchNo = MyApplication.getInstance().getMerchantInfo().getMerchantNo();
		// The file name is the prefix plus the merchant number; for example, merchant "M001" reads
		// "PayConfig_M001".
		preferences = MyApplication.getInstance().getSharedPreferences(configPrefix + mchNo, Context.MODE_PRIVATE);
	}

	/**
	 * Double-checked lazy creation: the lock is only taken while no instance exists yet.
	 */
	public static PayConfigManager getInstance() {
		if (instance == null) {
			synchronized (PayConfigManager.class) {
				if (instance == null) {
					instance = new PayConfigManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Dropping the cached file makes the next `getPreferences` call reopen it with whatever
	 * merchant number is current at that moment.
	 */
	public void clearPreferences() {
		preferences = null;
	}

	public SharedPreferences getPreferences() {
		if (preferences == null) {
			String mchNo = MyApplication.getInstance().getMerchantInfo().getMerchantNo();
			preferences = MyApplication.getInstance().getSharedPreferences(configPrefix + mchNo, Context.MODE_PRIVATE);
		}

		return preferences;
	}

	/**
	 * Read-and-reset: after `setFlag(true)`, the first call returns true and the next returns
	 * false.
	 */
	public boolean takeFlag() {
		boolean result = flag;
		flag = false;
		return result;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
