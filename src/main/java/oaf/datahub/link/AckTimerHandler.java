/*
 * Ignores the Long it receives and calls FrameSession.sendWithRetry, so a delayed tick becomes a
 * resend attempt.
 */
package oaf.datahub.link;

class AckTimerHandler implements rx.a.b {
    final FrameSession session;

    AckTimerHandler(FrameSession session) {
        this.session = session;
    }

    @Override
    public void call(Object time) {
        onAckTimer((Long) time);
    }

    public void onAckTimer(Long time) {
        session.sendWithRetry();
    }
}
