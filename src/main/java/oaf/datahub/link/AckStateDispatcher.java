/*
 * Casts each value given to call to a SessionState, traces it, and passes it to
 * FrameSession.handleState, which performs the send, ack or timing step for that state.
 */
package oaf.datahub.link;

import com.dorvovan.common.LogUtils;

class AckStateDispatcher implements rx.a.b {
    final FrameSession session;

    AckStateDispatcher(FrameSession session) {
        this.session = session;
    }

    @Override
    public void call(Object state) {
        onAckState((FrameSession.SessionState) state);
    }

    public void onAckState(FrameSession.SessionState state) {
        LogUtils.trace("doNext:{}.", state);
        session.handleState(state);
    }
}
