/*
 * Insert callback for session-end records: a successful insert restarts LogManager's repeating
 * upload alarm for the stored context, while a failed insert does nothing.
 */
package com.ixdevo.mach.android.util;

import android.content.Context;

import com.ixdevo.mach.android.DB.log.LogHelper;

final class LogUploadTrigger implements LogHelper.InsertCallback {
    final Context context;

    LogUploadTrigger(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess() {
        LogUtil2.logDebug(AnalyticsReporter.TAG, "uploading");
        LogManager.scheduleLogUpload(this.context);
    }

    @Override
    public void onFailure() {
    }
}
