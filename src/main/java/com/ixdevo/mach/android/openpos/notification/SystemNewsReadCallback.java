/*
 * Receives the reply to a mark-as-read request and, only when the reply's result is "1", sets the
 * held news item's flag to "1" so its red point is hidden on the next redraw.
 */
package com.ixdevo.mach.android.openpos.notification;

import com.ixdevo.mach.android.openpos.bean.NoticeAndSysNewsBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class SystemNewsReadCallback implements Callback {
    final SystemNewsFragment fragment;
    final NoticeAndSysNewsBean.SystemNewsBean bean;
    SystemNewsReadCallback(SystemNewsFragment fragment, NoticeAndSysNewsBean.SystemNewsBean bean){
        this.fragment = fragment;
        this.bean = bean;
    }
    @Override
    public void success(Object o, Response response) {
        handleResult((NoticeAndSysNewsBean) o, response);
    }
    public void handleResult(NoticeAndSysNewsBean noticeAndSysNewsBean,
                             Response resp) {
        if("1".equalsIgnoreCase(noticeAndSysNewsBean.getResult())){
                bean.setFIsRead("1");
        }
    }

    /**
     * A failed request leaves the flag at "0", so a later tap reports the item again.
     */
    @Override
    public void failure(RetrofitError retrofitError) {

    }
}
