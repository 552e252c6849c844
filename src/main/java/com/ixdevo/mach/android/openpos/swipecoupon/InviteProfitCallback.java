/*
 * Handles the reply to the invite-profit query. The reply body is treated as a
 * SwipeCouponProfitBean. On success it fills the invite-count and profit texts, highlighting the
 * number or showing a shared "empty" string when the value is zero or missing. On failure it shows
 * the server's message as a toast. The progress dialog is closed after every path through
 * showProfitResult, including a caught exception.
 */
package com.ixdevo.mach.android.openpos.swipecoupon;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.SwipeCouponProfitBean;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.c.ApiCallback;

import retrofit.client.Response;

class InviteProfitCallback extends ApiCallback {

    final InviteFriendsActivity activity;

    InviteProfitCallback(InviteFriendsActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void success(Object o, Response response) {
        showProfitResult((SwipeCouponProfitBean)o,response);
    }

    public void showProfitResult(SwipeCouponProfitBean swipeCouponProfitBean, Response response) {
        try {
            if (swipeCouponProfitBean.isSuccess()) {
                int value;
                String text = String.format(activity.getString(R.string.friends_you_invite), swipeCouponProfitBean.recommendCount);
                Spannable spannableString = new SpannableString(text);
                // A null or empty count counts as 0. A non-numeric count throws, and the catch
                // below leaves both texts unset.
                value = TextUtils.isEmpty(swipeCouponProfitBean.recommendCount) ? 0 : Integer.parseInt(swipeCouponProfitBean.recommendCount);
                if (value != 0) {
                    int length = swipeCouponProfitBean.recommendCount.length();
                    // The highlight starts at character 3, after the text placed before the count
                    // in the format string; a count of "12" highlights characters 3 to 5.
                    spannableString.setSpan(new TextAppearanceSpan(activity, R.style.Swipe_Coupon_TextView), 3, 3 + length,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    activity.inviteRecordText.setText(spannableString);
                } else {
                    activity.inviteRecordText.setText(activity.getString(R.string.swipe_card_invite_empty));
                }

                text = String.format(activity.getString(R.string.profit_you_make), swipeCouponProfitBean.recommendAmount);
                spannableString = new SpannableString(text);
                // The amount may carry a decimal fraction such as "12.5"; a non-numeric amount
                // throws, so the profit text stays unset.
                double amount = TextUtils.isEmpty(swipeCouponProfitBean.recommendAmount) ? 0 :
                        Double.parseDouble(swipeCouponProfitBean.recommendAmount);
                // Any amount that parses to zero, such as "0.00", also shows the empty string.
                if (amount != 0) {
                    // The highlight starts at character 2 and spans the raw string, so "12.5"
                    // highlights characters 2 to 6.
                    int length = swipeCouponProfitBean.recommendAmount.length();
                    spannableString.setSpan(new TextAppearanceSpan(activity, R.style.Swipe_Coupon_TextView), 2, 2 + length,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    activity.profitText.setText(spannableString);
                } else {
                    activity.profitText.setText(activity.getString(R.string.swipe_card_invite_empty));
                }
            } else {
                DialogUtil.showToast(activity._this, swipeCouponProfitBean.msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so the dialog closes after success, after the failure toast and after a
        // caught exception.
        activity.closeProgressDialog();
    }
}
