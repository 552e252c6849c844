/*
 * On a TimeoutException it pushes an error into the session's stateSubject, with a message that
 * carries the current retryCount, and then starts another attempt with sendWithRetry. Any other
 * Throwable is only logged at debug level.
 */
package oaf.datahub.link;

import com.dorvovan.common.LogUtils;

import java.util.concurrent.TimeoutException;

class AckTimeoutHandler implements rx.a.b {
    final FrameSession session;

    AckTimeoutHandler(FrameSession session) {
        this.session = session;
    }

    @Override
    public void call(Object error) {
        onAckTimeout((Throwable) error);
    }

    public void onAckTimeout(Throwable throwable) {
        LogUtils.debug("throwable:{}", throwable);
        if (throwable instanceof TimeoutException) {
            session.stateSubject.onError(new RuntimeException("Receive ACK timeout, try send again:" + session.retryCount));
            session.sendWithRetry();
        }
    }
}
