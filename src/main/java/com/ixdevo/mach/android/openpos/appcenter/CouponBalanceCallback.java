/*
 * Applies the result of a coupon-balance check, delivered through CouponManager.doCouponCheck, to
 * the header views of SwipeCouponFragment: the hint line and the balance amount with its currency
 * symbol. A failed result is shown as a toast. Nothing is drawn once the hosting activity is
 * finishing.
 */
package com.ixdevo.mach.android.openpos.appcenter;

import android.text.TextUtils;
import android.view.View;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.pay.coupon.CouponAdapterListener;
import com.ixdevo.mach.android.openpos.pay.coupon.bean.CouponMainRespBean;
import com.ixdevo.mach.android.util.DialogUtil;

class CouponBalanceCallback extends CouponAdapterListener {

    final SwipeCouponFragment fragment;

    /**
     * 刷卡返主页面需要的数据
     *
     * @param fragment -
     */
    CouponBalanceCallback(final SwipeCouponFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(CouponMainRespBean bean) {
        super.onResponse(bean);
        try {
            if (bean == null || !bean.isSucceed()) {
                DialogUtil.showToast(this.fragment.activity, bean.msg);
            } else if (!this.fragment.activity.isFinishing()) {
                if (TextUtils.isEmpty(bean.tips)) {
                    this.fragment.hintText.setVisibility(View.GONE);
                } else {
                    this.fragment.hintText.setText(bean.tips);
                    this.fragment.hintText.setVisibility(View.VISIBLE);
                }
                // Without a balance, the symbol is hidden and the amount text shows a fixed
                // placeholder string instead of a number.
                if (bean.isHaveBalance()) {
                    this.fragment.moneyText.setText(bean.getBalance());
                    this.fragment.symbolText.setVisibility(View.VISIBLE);
                } else {
                    this.fragment.symbolText.setVisibility(View.GONE);
                    this.fragment.moneyText.setText(this.fragment.getString(R.string.swipe_card_invite_empty));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
