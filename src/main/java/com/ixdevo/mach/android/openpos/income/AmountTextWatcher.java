/*
 * Resizes ShangHuiBaoActivity's amount and yuan texts after each edit. More than seven characters
 * switches to 32.5 sp with a top_margin padding on top; seven or fewer returns to 50 sp with no
 * padding. Each branch first compares the current size, so further edits on the same side of the
 * threshold change nothing. The other two TextWatcher callbacks do nothing.
 */
package com.ixdevo.mach.android.openpos.income;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.DeviceUtil;
import com.ixdevo.mach.android.util.LogUtil2;

class AmountTextWatcher implements TextWatcher {
    final ShangHuiBaoActivity activity;

    AmountTextWatcher(ShangHuiBaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // "1234.56" has seven characters and stays large, while "12345.67" has eight and goes
        // small.
        if (s.length() > 7) {
            // getTextSize returns pixels, so 32.5 sp is converted with the display metrics before
            // the comparison.
            if (activity.amountText.getTextSize() != TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32.5f, activity.getResources().getDisplayMetrics())) {
                //如果当前文字大小不是需要的文字大小则改成
                activity.amountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32.5f);
                activity.amountText.setGravity(Gravity.CENTER_VERTICAL);
                activity.amountText.setPadding(0, (int) (activity.getResources().getDimension(R.dimen.top_margin)), 0, 0);
                activity.yuanText.setPadding(0, (int) (activity.getResources().getDimension(R.dimen.top_margin)), 0, 0);
                activity.yuanText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32.5f);
                LogUtil2.logInfo(activity.logTag, "set small");
            }
        } else {
            // Same pixel comparison for 50 sp, so shrinking back to seven characters enlarges the
            // text only once.
            if (activity.amountText.getTextSize() != TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 50f, activity.getResources().getDisplayMetrics())) {
                activity.amountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50f);
                activity.amountText.setPadding(0, 0, 0, 0);
                activity.yuanText.setPadding(0, 0, 0, 0);
                // Only once the amount counts as entered is the yuan text enlarged too. The amount
                // text then gets new params that place it right of textViewYuanIco with a 53 dp
                // left margin, converted to pixels by DeviceUtil.
                if (activity.amountEntered) {
                    activity.yuanText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50f);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                    );
                    params.addRule(RelativeLayout.RIGHT_OF, R.id.textViewYuanIco);
                    params.leftMargin = DeviceUtil.dpToPx(activity._this, 53.0f);
                    activity.amountText.setLayoutParams(params);
                }
                LogUtil2.logInfo(activity.logTag, "set big");
            }
        }
    }
}
