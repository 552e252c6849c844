/*
 * Both methods forward to MerchantIdHelper with the same application object.
 */
package com.ixdevo.mach.android.util;

import com.ixdevo.mach.android.openpos.MyApplication;

/**
 * 账单贷入口要用的商户号，同 {@link MerchantIdHelper}
 */
public class BillLoanUtil {

	public static boolean hasMerchantId(MyApplication app) {
		return MerchantIdHelper.hasMerchantId(app);
	}

	public static String getMerchantId(MyApplication app) {
		return MerchantIdHelper.resolveMerchantId(app);
	}
}
