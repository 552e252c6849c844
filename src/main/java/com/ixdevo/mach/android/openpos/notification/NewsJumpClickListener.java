/*
 * Acts on a tap on a system news item's content text by reading the news item's jump type and
 * handing its jump address to the app navigator, either as a web address or as a page number.
 */
package com.ixdevo.mach.android.openpos.notification;

import android.view.View;

import com.ixdevo.mach.android.openpos.AppNavigator;
import com.ixdevo.mach.android.openpos.bean.NoticeAndSysNewsBean;

class NewsJumpClickListener implements View.OnClickListener {
    final SystemNewsDetailActivity activity;
    final NoticeAndSysNewsBean.SystemNewsBean bean;

    NewsJumpClickListener(SystemNewsDetailActivity act, NoticeAndSysNewsBean.SystemNewsBean news) {
        activity = act;
        bean = news;
    }

    @Override
    public void onClick(View v) {
        try {
            // Type 0 opens the jump address as a URL; type 1 parses it as an integer page number.
            // Other types do nothing, and a type or address that isn't a number throws, which is
            // caught and logged below.
            switch (Integer.parseInt(bean.getFjumpType())) {
                case 0:
                    AppNavigator.getInstance().openUrl(activity._this, bean.getFJumpUrl());
                    break;
                case 1:
                    AppNavigator.getInstance().openPage(activity._this, Integer.parseInt(bean.getFJumpUrl()));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
