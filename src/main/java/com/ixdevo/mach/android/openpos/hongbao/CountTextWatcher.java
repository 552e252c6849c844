package com.ixdevo.mach.android.openpos.hongbao;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.ixdevo.mach.android.util.DialogUtil;

/**
 * Keeps a form's total in step with its count field: in the hongbao form the total is amount
 * times count, in the buy form the count times the unit price (in fen).
 */
class CountTextWatcher implements TextWatcher {

	final HongBaoAddActivity addActivity;
	final LeshuaXiaoiBuyActivity buyActivity;

	CountTextWatcher(HongBaoAddActivity activity) {
		this.addActivity = activity;
		this.buyActivity = null;
	}

	CountTextWatcher(LeshuaXiaoiBuyActivity activity) {
		this.addActivity = null;
		this.buyActivity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (addActivity != null) {
			try {
				addActivity.updateTotalAmount();
			} catch (NumberFormatException e) {
				// 输入未完成（如只有小数点）时不更新总额
			}
			return;
		}
		String text = s.toString().trim();
		if (TextUtils.isEmpty(text) || !TextUtils.isDigitsOnly(text))
			return;
		try {
			long total = Long.parseLong(text) * buyActivity.getPriceValue();
			buyActivity.totalAmountText.setText("￥" + DialogUtil.formatAmount(total));
		} catch (NumberFormatException e) {
			// 单价或数量不是整数时保留原合计
		}
	}
}
