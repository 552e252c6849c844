/*
 * Casts each value from the request stream to SessionState, traces it, and passes it to
 * FrameSession.handleState. sendWithRetry subscribes it together with DataErrorHandler and
 * SessionCompleteHandler.
 */
package oaf.datahub.link;

import com.dorvovan.common.LogUtils;

class StateDispatcher implements rx.a.b {
    final FrameSession session;

    StateDispatcher(FrameSession session) {
        this.session = session;
    }

    @Override
    public void call(Object state) {
        onState((FrameSession.SessionState) state);
    }

    public void onState(FrameSession.SessionState state) {
        LogUtils.trace("doNext:{}.", state);
        session.handleState(state);
    }
}
