/*
 * Gate run before taking a card payment: returns true once the merchant's audit has passed.
 * Otherwise it shows a confirm dialog and returns false so the caller stops.
 */
package com.ixdevo.mach.android.util;

import android.app.Activity;
import android.view.View;

import com.ixdevo.mach.android.openpos.EntranceGuard;
import com.ixdevo.mach.android.openpos.merchantdata.PaymentType;
import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

/**
 * 收款前的检查：商户收款功能须已开通（资质审核通过），否则提示去完善资料
 */
public class PayPreconditions {

	public static boolean check(final Activity activity) {
		if (EntranceGuard.getInstance().isAuditPassed()) {
			return true;
		}
		DialogUtil.showConfirmDialog(activity, "温馨提示", "您的POS收款尚未开通，请先完善相关资料或等待审核通过",
				"取消", "去完善资料", new CustomConfirmDialog.DefaultConfirmListener() {
					@Override
					public void onRightClick(View v) {
						// The right button sends the user to the merchant-limit screen for
						// swipe-card payment to complete their details.
						EntranceGuard.getInstance().openMerchLimit(activity, PaymentType.SWIP_CARD_PAY);
					}
				});
		return false;
	}
}
