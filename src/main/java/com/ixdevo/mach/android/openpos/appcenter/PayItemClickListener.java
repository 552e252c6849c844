/*
 * Handles choices in the pay channel bottom list. Each tapped channel is checked in order: an
 * over-limit channel opens a confirm dialog and one below its minimum shows a toast. Otherwise its
 * subtype starts either a QR code request through the fragment or quick pay.
 */
package com.ixdevo.mach.android.openpos.appcenter;

import android.view.View;

import com.ixdevo.mach.android.openpos.pay.PayChannel;
import com.ixdevo.mach.android.openpos.pay.PayLauncher;
import com.ixdevo.mach.android.openpos.pay.PaySubType;
import com.ixdevo.mach.android.openpos.pay.scanpay.Model.ScanPayModel;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.widget.chooseDialog.CustomListBottomDialog;

class PayItemClickListener extends CustomListBottomDialog.EmptyBottomListListener {
	final IncomeInputFragment fragment;
	final ScanPayModel model;

	PayItemClickListener(IncomeInputFragment incomeInputFragment, ScanPayModel scanPayModel) {
		super();
		fragment = incomeInputFragment;
		model = scanPayModel;
	}

	@Override
	public void onLeftClick(View view) {
		super.onLeftClick(view);
		// Closing the list with the left button restores the amount text.
		fragment.refreshAmountText();
	}

	@Override
	public void onItemClick(View view, int position, Object item) {
		PayChannel payChannel = (PayChannel) item;
		PaySubType paySubType = payChannel.payType;
		// amountExceeded is checked first, so the minimum check never runs for an over-limit
		// channel.
		if (payChannel.amountExceeded) {
			MessageUtils.showConfirmDialog(fragment.activity, "\u989d\u5ea6\u8d85\u9650",
					"\u5982\u679c\u63d0\u9ad8\u989d\u5ea6\u8bf7\u63d0\u4ea4\u8d44\u6599\u8fdb\u884c\u8ba4\u8bc1\uff0c\u6216\u8005\u7528\u5feb\u6377\u652f\u4ed8\u7ee7\u7eed\u4ea4\u6613",
					"\u5feb\u6377\u652f\u4ed8", "\u8ba4\u8bc1\u5347\u7ea7", new LimitConfirmListener(this));
		} else if (fragment.app.getPayInfo().getAmountCents() < payChannel.limitAmount) {
			LogUtil2.logDebug("LePOS_HOME", (new StringBuilder()).append(" min_limit = ")
					.append(payChannel.limitAmount / 100).toString());
			MessageUtils.showPlainToast(fragment.activity,
					String.format("交易金额最小为%s元", payChannel.limitAmount / 100));
		} else {
			switch (paySubType) {
			// All five QR types share one path; the subtype is passed on so the fragment requests
			// the matching code.
			case WECHAT_QR_PAY:
			case UNION_QR_PAY:
			case ALIPAY_QR_PAY:
			case QQPAY_QR_PAY:
			case JHLZF_QR_PAY:
				fragment.requestQrCode(model, paySubType);
				break;

			case QUICK_PAYMENT:
				PayLauncher.startQuickPay(fragment.getActivity(), fragment.device);
				break;

			// Any other subtype only shows a toast.
			default:
				MessageUtils.showPlainToast(fragment.activity, "请重试");
				break;
			}
		}
	}
}
