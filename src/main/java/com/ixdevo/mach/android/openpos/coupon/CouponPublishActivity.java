/*
 * Coupon variant of the shared page editor: page type "1" with its title. Once the saved page is
 * read back it reopens the preview in network mode, clearing any screens above an existing
 * preview.
 */
package com.ixdevo.mach.android.openpos.coupon;

import android.content.Intent;

import com.ixdevo.mach.android.openpos.bean.H5PageInfo;

/**
 * 摇一摇发优惠券：新建或修改（extra "isModify"）优惠券页（h5Type "1"），发布后进入优惠券预览。
 */
public class CouponPublishActivity extends CouponPageEditActivity {

    @Override
    String getPageType() {
        return "1";
    }

    @Override
    String getPageTitle() {
        return "发布优惠券";
    }

    @Override
    void onPageSaved(H5PageInfo info) {
        // A null page means the read-back failed, so the editor only closes.
        if (info != null) {
            Intent intent = new Intent();
            intent.setClass(this, CouponPreviewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("isNetShow", true);
            startActivity(intent);
        }
        finish();
    }
}
