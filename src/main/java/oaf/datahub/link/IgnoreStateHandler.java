/*
 * Casts each value to SessionState and discards it. FrameSession pairs it with AckTimeoutHandler,
 * so only errors on the ack stream have an effect.
 */
package oaf.datahub.link;

class IgnoreStateHandler implements rx.a.b {
    final FrameSession session;

    IgnoreStateHandler(FrameSession session) {
        this.session = session;
    }

    @Override
    public void call(Object data) {
        ignoreState((FrameSession.SessionState) data);
    }

    public void ignoreState(FrameSession.SessionState state) {
    }
}
