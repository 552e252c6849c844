/*
 * On code 1, clears dealListLoading and opens MachInfoWebViewActivity at a URL built from
 * LEPOS_O2O_HOME_URL. The URL adds the user's name, session id and merchant id as query
 * parameters, plus url=deal_list. It is handed over through the static
 * MachInfoWebViewActivity.url, so it must be set before the activity starts. Other codes are
 * ignored.
 */
package com.ixdevo.mach.android.openpos.income;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.openpos.mach.MachInfoWebViewActivity;

import java.net.URLEncoder;

class DealListHandler extends Handler {
    final ShangHuiBaoActivity activity;

    DealListHandler(ShangHuiBaoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.dealListLoading = false;
            //网页地址
            StringBuilder params = new StringBuilder(MachInfoWebViewActivity.LEPOS_O2O_HOME_URL);
            // Each value is URL-encoded so that characters such as & or spaces cannot split the
            // query. The one-argument encode uses the platform default charset.
            params.append("?username=").append(URLEncoder.encode(activity.myApplication.getUserInfo().getUsername()))
                .append("&session_id=").append(URLEncoder.encode(activity.myApplication.getUserInfo().getSessionId()))
                .append("&merchant_id=").append(URLEncoder.encode(activity.myApplication.getUserInfo().getMerchantId()))
                .append("&url=deal_list");
            MachInfoWebViewActivity.url = params.toString();
            activity.startActivity(MachInfoWebViewActivity.class);
        }
    }
}
