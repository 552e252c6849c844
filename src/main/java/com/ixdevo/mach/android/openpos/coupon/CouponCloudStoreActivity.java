/*
 * Cloud-store variant of the shared page editor: it supplies page type "3" and its title. After a
 * save it opens the web view on the cloud-store address for the current merchant.
 */
package com.ixdevo.mach.android.openpos.coupon;

import android.content.Intent;

import com.ixdevo.mach.android.openpos.bean.H5PageInfo;
import com.ixdevo.mach.android.openpos.mach.MachInfoWebViewActivity;

/**
 * 云店铺：新建或修改（extra "isModify"）商户云店铺页（h5Type "3"），保存后打开云店铺页面。
 */
public class CouponCloudStoreActivity extends CouponPageEditActivity {

    @Override
    String getPageType() {
        return "3";
    }

    @Override
    String getPageTitle() {
        return "云店铺";
    }

    @Override
    void onPageSaved(H5PageInfo info) {
        // info is null when reading the page back after the save failed or found nothing; then the
        // screen only closes.
        if (info != null) {
            // url is a static field of the target class, so it is assigned before startActivity.
            MachInfoWebViewActivity.url = MachInfoWebViewActivity.WECHAT_SHAKE_CLOUD_STORE
                    + "?merchant_id=" + myApplication.getUserInfo().getMerchantId();
            Intent intent = new Intent();
            intent.setClass(this, MachInfoWebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("isSuccess", true);
            intent.putExtra("h5PageType", "3");
            startActivity(intent);
        }
        finish();
    }
}
