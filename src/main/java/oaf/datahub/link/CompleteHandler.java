/*
 * Completion callback for the stream that FrameSession creates at SEND_ACK after a verified data
 * frame. It logs the request and the reply, posts them as a SessionResult on the default EventBus,
 * records instruction plus response through FrameRecorder, and then lets the session start its
 * next queued request.
 */
package oaf.datahub.link;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.LogUtils;

import de.greenrobot.event.EventBus;

import oaf.datahub.protocol.SessionResult;

class CompleteHandler implements rx.a.a_2 {
    final FrameSession session;

    CompleteHandler(FrameSession session) {
        this.session = session;
    }

    @Override
    public void a() {
        LogUtils.debug("onComplete.");
        LogUtils.debug("Session instruction={},", new Object[]{session.instruction});
        LogUtils.debug("Session respond={},", new Object[]{session.response});
        LogUtils.debug("receive data = \n{}", ByteUtils.byteArray2HexStringWithSpace(session.response));
        EventBus.getDefault().post(new SessionResult(session.instruction, session.response));
        FrameRecorder.getInstance().record(ByteUtils.combineBytes(session.instruction, session.response));
        session.processNext();
    }
}
