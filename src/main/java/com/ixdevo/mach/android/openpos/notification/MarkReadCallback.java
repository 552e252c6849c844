/*
 * Receives the server's reply to a mark-as-read request for one activity notice, and on a
 * successful reply flags that same notice object as read so its red dot hides on the next list
 * redraw.
 */
package com.ixdevo.mach.android.openpos.notification;

import com.ixdevo.mach.android.openpos.bean.NoticeAndSysNewsBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class MarkReadCallback
        implements Callback<NoticeAndSysNewsBean> {

    final NotificationFragment fragment;
    final NoticeAndSysNewsBean.ActivitiesNoticeBean bean;

    MarkReadCallback(NotificationFragment frag, NoticeAndSysNewsBean.ActivitiesNoticeBean b) {
        fragment = frag;
        bean = b;
    }

    @Override
    public void success(NoticeAndSysNewsBean o, Response response) {
        handleReadResult(o, response);
    }

    public void handleReadResult(NoticeAndSysNewsBean o, Response response) {
        // Only a result of "1" (case-insensitive) counts as success; any other result leaves the
        // notice's flag at "0".
        if ("1".equalsIgnoreCase(o.getResult())) {
            bean.setFIsRead("1");
        }
    }


    @Override
    public void failure(RetrofitError error) {

    }
}
