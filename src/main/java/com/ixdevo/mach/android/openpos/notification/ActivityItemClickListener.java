/*
 * Handles a tap on an activity notice row by first asking the owning fragment to mark that notice
 * as read, then asking it to open the notice's jump address.
 */
package com.ixdevo.mach.android.openpos.notification;

import android.view.View;
import android.widget.AdapterView;

import com.ixdevo.mach.android.openpos.bean.NoticeAndSysNewsBean;

class ActivityItemClickListener implements AdapterView.OnItemClickListener {

    final NotificationFragment fragment;

    ActivityItemClickListener(NotificationFragment frag) {
        fragment = frag;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row object is cast straight to an activity notice, so the list's adapter must hold
        // only those beans, as NotificationFragment.NoticeAdapter does.
        fragment.markAsRead((NoticeAndSysNewsBean.ActivitiesNoticeBean) parent.getItemAtPosition(position));
        fragment.openUrl(((NoticeAndSysNewsBean.ActivitiesNoticeBean) parent.getItemAtPosition(position)).getFJumpUrl());
    }
}
