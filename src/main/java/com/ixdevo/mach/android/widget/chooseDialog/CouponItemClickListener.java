/*
 * Click handler for one coupon row that keeps at most one coupon selected in the adapter's list
 * and lets a second click on the selected coupon clear it.
 */
package com.ixdevo.mach.android.widget.chooseDialog;

import android.view.View;

import com.ixdevo.mach.android.openpos.pay.coupon.bean.CouponItemBean;

/**
 * 点击优惠券：单选，再次点击取消选择
 */
class CouponItemClickListener implements View.OnClickListener {

    final CustomCouponListDialog.CouponListAdapter adapter;
    final CouponItemBean bean;

    CouponItemClickListener(CustomCouponListDialog.CouponListAdapter adapter, CouponItemBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // The new state is read before the loop, since the loop clears this bean too; e.g. an
        // already selected bean yields false, so nothing stays selected.
        boolean select = !bean.isSelected();
        for (CouponItemBean coupon : adapter.coupons) {
            coupon.setSelected(false);
        }
        bean.setSelected(select);
        // Redraws all rows, because any of them may have lost its selection.
        adapter.notifyDataSetChanged();
    }
}
