/*
 * Sends one frame through a DataWriter and retries it on failure, turning L0 events into L1 events
 * for WriteL2Controller. writeFrame loads the frame into the writer and builds a fresh state
 * subject whose values go to L1SuccessAction and whose error goes to L1ErrorAction. setWriter must
 * be called before the first frame.
 */
package oaf.datahub.state;

import com.dorvovan.common.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.concurrent.TimeUnit;

import org.scf4a.EventWrite;

public class WriteL1Controller {

    /**
     * Tag shown in trace logs; eventSeq numbers the log lines within one frame.
     */
    public static int LEVEL1_ID = 1;
    private rx.f.c<WriteL1State> stateSubject = rx.f.c.a(WriteL1State.START);
    DataWriter writer;
    private int retryCount;
    int eventSeq;

    public void setWriter(DataWriter writer) {
        this.writer = writer;
    }

    public void writeFrame(byte[] frame) {
        // Counters reset per frame, so retries are counted separately for each frame.
        resetCounters();
        writer.setData(frame);

        subscribeState();
    }

    public void onEventBackgroundThread(EventWrite.L0WriteDone event) {
        // Ends the current subject before the done event is posted.
        stateSubject.onCompleted();

        LogUtils.trace("[{}-{}]. send Event: L1WriteDone", LEVEL1_ID, eventSeq++);
        EventBus.getDefault().post(new EventWrite.L1WriteDone());
    }

    public void onEventBackgroundThread(EventWrite.L0WriteFail event) {
        LogUtils.warn("[{}-{}]. write operation was initiated fail, retry {}th time(s)", LEVEL1_ID, eventSeq++, retryCount);
        // Example: the first failure logs retry 0 and pushes NEXT, the second logs 1 and pushes
        // NEXT, and the third brings the count to 3 and ends the subject with an error.
        if (++retryCount >= 3) {
            stateSubject.onError(new RuntimeException("had tried 3 times"));
        } else {
            stateSubject.onNext(WriteL1State.NEXT);
        }
    }

    private void resetCounters() {
        eventSeq = 0;
        retryCount = 0;
    }

    private void subscribeState() {
        // A new subject per frame, so values pushed for the previous frame no longer reach it.
        stateSubject = rx.f.c.a(WriteL1State.START);
        stateSubject.a()
                .b(2000, TimeUnit.MILLISECONDS)
                .a(new L1SuccessAction(this),
                        new L1ErrorAction(this));
    }

    enum WriteL1State {
        START, NEXT
    }

}
