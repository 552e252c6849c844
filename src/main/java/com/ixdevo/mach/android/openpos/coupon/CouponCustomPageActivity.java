/*
 * Custom activity-page variant of the shared editor: page type "2", with the link field shown
 * through hasLink. After saving it opens the saved page's own link in the web view.
 */
package com.ixdevo.mach.android.openpos.coupon;

import android.content.Intent;
import android.text.TextUtils;

import com.ixdevo.mach.android.openpos.bean.H5PageInfo;
import com.ixdevo.mach.android.openpos.mach.MachInfoWebViewActivity;

/**
 * 摇一摇发活动：新建或修改（extra "isModify"）自定义活动页（h5Type "2"），保存后打开该活动页。
 */
public class CouponCustomPageActivity extends CouponPageEditActivity {

    @Override
    String getPageType() {
        return "2";
    }

    @Override
    String getPageTitle() {
        return "摇一摇发活动";
    }

    @Override
    boolean hasLink() {
        return true;
    }

    @Override
    void onPageSaved(H5PageInfo info) {
        // The page is opened only when the re-read page has a non-empty link; otherwise the screen
        // just closes.
        if (info != null && info.getContent() != null && !TextUtils.isEmpty(info.getContent().getLinkURL())) {
            String link = info.getContent().getLinkURL();
            if (!link.startsWith("http")) {
                link = "http://" + link;
            }
            MachInfoWebViewActivity.url = link;
            MachInfoWebViewActivity.titleName = "摇一摇发活动";
            Intent intent = new Intent();
            intent.setClass(this, MachInfoWebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("isSuccess", true);
            intent.putExtra("h5PageType", "2");
            startActivity(intent);
        }
        finish();
    }
}
