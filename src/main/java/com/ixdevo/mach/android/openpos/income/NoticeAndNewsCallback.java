/*
 * Callback that stores fetched notices and system news in the application object, re-sorts the
 * notice store and refreshes the activity's badge count. Failures are ignored.
 */
package com.ixdevo.mach.android.openpos.income;

import com.ixdevo.mach.android.openpos.bean.NoticeAndSysNewsBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class NoticeAndNewsCallback implements Callback {

    final IncomeInputActivity activity;

    NoticeAndNewsCallback(IncomeInputActivity incomeInputActivity) {
        activity = incomeInputActivity;
    }

    @Override
    public void failure(RetrofitError error) {

    }

    @Override
    public void success(Object body, Response response) {
        // The cast requires the body to be a NoticeAndSysNewsBean. Any other type throws here,
        // outside the try block below.
        NoticeAndSysNewsBean item = (NoticeAndSysNewsBean) body;
        saveNoticeAndNews(item, response);
    }

    public void saveNoticeAndNews(NoticeAndSysNewsBean item, Response response) {
        // Exceptions from storing or sorting are only printed, and the badge refresh is skipped
        // when an earlier step throws.
        try {
            activity.myApplication.setNoticeAndSysNews(item);
            activity.myApplication.getNoticeStore().sortNoticeAndNews();
            activity.refreshBadgeCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
