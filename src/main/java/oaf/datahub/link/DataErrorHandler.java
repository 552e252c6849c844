/*
 * Error callback for the request stream started in sendWithRetry. It logs the Throwable and, only
 * for a TimeoutException, calls sendWithRetry again, which counts toward the retry limit.
 */
package oaf.datahub.link;

import com.dorvovan.common.LogUtils;

import java.util.concurrent.TimeoutException;

class DataErrorHandler implements rx.a.b {
    final FrameSession session;

    DataErrorHandler(FrameSession session) {
        this.session = session;
    }

    @Override
    public void call(Object throwable) {
        onError((Throwable) throwable);
    }

    public void onError(Throwable throwable) {
        LogUtils.error("onError {}.", throwable.toString());
        if (throwable instanceof TimeoutException)
            session.sendWithRetry();
    }
}
