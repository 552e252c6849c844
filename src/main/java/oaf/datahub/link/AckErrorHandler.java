/*
 * Receives a Throwable through call and logs it. It asks the owning FrameSession for another send
 * attempt only when the error is a TimeoutException; other errors are only logged.
 */
package oaf.datahub.link;

import com.dorvovan.common.LogUtils;

import java.util.concurrent.TimeoutException;

class AckErrorHandler implements rx.a.b {
    final FrameSession session;

    AckErrorHandler(FrameSession session) {
        this.session = session;
    }

    @Override
    public void call(Object throwable) {
        onAckError((Throwable) throwable);
    }

    public void onAckError(Throwable throwable) {
        LogUtils.error("onError {}.", throwable.toString());
        if (throwable instanceof TimeoutException) {
            session.sendWithRetry();
        }
    }
}
