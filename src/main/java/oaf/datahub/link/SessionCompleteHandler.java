/*
 * Completion callback for the request stream from sendWithRetry. For a READ_SUCCESS_VER
 * instruction it only advances to the next queued request. For any other instruction it logs
 * instruction and response in hex, records them combined through FrameRecorder, posts a
 * SessionResult on the default EventBus, and then calls processNext.
 */
package oaf.datahub.link;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.LogUtils;

import de.greenrobot.event.EventBus;

import oaf.datahub.protocol.PackageUtils;
import oaf.datahub.protocol.SessionResult;

class SessionCompleteHandler implements rx.a.a_2 {
    final FrameSession session;

    SessionCompleteHandler(FrameSession session) {
        this.session = session;
    }

    @Override
    public void a() {
        LogUtils.debug("onComplete.");
        // Compares only the first two bytes, so instruction must hold at least two.
        if ((session.instruction[0] == PackageUtils.READ_SUCCESS_VER[0] && session.instruction[1] == PackageUtils.READ_SUCCESS_VER[1]))
            session.processNext();
        else {
            LogUtils.debug("Session instruction={},", ByteUtils.byteArray2HexString(session.instruction));
            LogUtils.debug("Session respond={},", ByteUtils.byteArray2HexString(session.response));
            FrameRecorder.getInstance().record(ByteUtils.combineBytes(session.instruction, session.response));
            EventBus.getDefault().post(new SessionResult(session.instruction, session.response));
            session.processNext();
        }
    }
}
