/*
 * Runs framed request/response exchanges one at a time. DataPacketEvents from EventBus are queued,
 * and processNext takes each one, resets the per-request state and calls sendWithRetry. Each
 * attempt builds a stateSubject from START, and StateDispatcher feeds its values into handleState
 * to write frames. L2WriteDone, L2WriteFail and FrameReceived events then move it through
 * WAIT_ACK, WAIT_DATA and SEND_ACK, or raise errors that lead back to sendWithRetry. Completion
 * handlers post a SessionResult and call processNext, so busy stays true until the queue drains.
 * packetId is shared across requests.
 */
package oaf.datahub.link;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import oaf.datahub.protocol.DataPacketEvent;
import oaf.datahub.protocol.PackageUtils;
import oaf.datahub.protocol.SessionResult;

import org.scf4a.EventTiming;
import org.scf4a.EventWrite;
import org.scf4a.frame.FrameReceived;

import rx.e_2;

public class FrameSession {
    /**
     * handleState acts on START, WAIT_ACK, WAIT_DATA, SEND_ACK and SEND_ACK_ERROR; WAIT_ACK_ERROR
     * has no case there and falls to default.
     */
    enum SessionState {
        START,
        WAIT_ACK,
        WAIT_DATA,
        WAIT_ACK_ERROR,
        SEND_ACK_ERROR,
        SEND_ACK,
    }

    /**
     * Replaced on every attempt in sendWithRetry, and again when a verified data frame arrives
     * while stateSubject.e() is true. The handlers for L2WriteDone, L2WriteFail and FrameReceived
     * dereference it, so they expect a request to have started.
     */
    rx.f.c<SessionState> stateSubject;
    private oaf.datahub.state.RssiReadable listener;

    private final int timeoutSeconds = 30;
    private final int ackTimeoutMillis = 2000;
    private final int maxRetries = 3;

    /**
     * Attempts made for the current request. resetState sets it to 0 and each sendWithRetry
     * increments it first, so the first send sees 1.
     */
    int retryCount;
    private int logCounter;
    private rx.l ackTimer;
    /**
     * Data writes reported done minus acks received. An ack error status triggers an immediate
     * resend only when this is 0 or less.
     */
    private int pendingWrites;
    /**
     * Holds the time WAIT_ACK began. When WAIT_DATA is reached with a listener set, it is
     * overwritten with the elapsed milliseconds.
     */
    private long ackWaitStart;

    /**
     * Recreated for each data write that is not the last attempt, and completed when an ack frame
     * arrives.
     */
    private rx.f.a_2<SessionState> ackSubject = rx.f.a_2.c();
    private PackageUtils packager;

    /**
     * Packet id in the range 0 to 255, kept across requests. Incoming frames must carry it in byte
     * 9, and it is read and advanced under the instance lock.
     */
    private int packetId = 0;
    /**
     * Set under the same lock as the queue, so only one caller starts processNext while a request
     * is in flight.
     */
    private volatile boolean busy = false;
    private LinkedList<DataPacketEvent> pendingQueue = new LinkedList<>();

    byte[] instruction;
    private byte[] requestData;
    byte[] response;

    public void setPackager(PackageUtils packager) {
        this.packager = packager;
    }

    public void setListener(oaf.datahub.state.RssiReadable listener) {
        this.listener = listener;
    }

    /**
     * The request is queued under the lock. If a session is already running, its completion
     * handlers reach this event through processNext; otherwise this thread marks busy and starts
     * it. Before any request has run, stateSubject is null and the event starts processing
     * directly.
     */
    public void onEventBackgroundThread(final DataPacketEvent event) {
        synchronized (this) {
            pendingQueue.add(event);
            if (stateSubject != null && busy)
                return;
            busy = true;
        }
        processNext();
    }

    final void processNext() {
        DataPacketEvent event;
        synchronized (this) {
            // An empty queue clears busy, so the next incoming event starts processing again.
            event = pendingQueue.poll();
            if (event == null) {
                busy = false;
                return;
            }
            busy = true;
        }
        // Runs before the new instruction is read, zeroing retryCount so each request gets the
        // full maxRetries attempts.
        resetState();
        instruction = event.getInstruction();
        requestData = event.getData();
        LogUtils.trace("[{}]. receive Event: RequestData:{}.", logCounter++, ByteUtils.byteArray2HexString(instruction));
        sendWithRetry();
    }

    final void sendWithRetry() {
        // Example: with maxRetries 3, calls one to three send the frame and the fourth call gives
        // up.
        retryCount++;
        LogUtils.debug("doProcess pid {}, {}th times.",  currentPid(), retryCount);
        if (retryCount > maxRetries) {
            // give up: report an empty response and move on to the next request
            advancePid();
            // The empty byte array marks the failed request for subscribers. The advancePid call
            // just above means a late reply with the old id no longer matches packetId.
            EventBus.getDefault().post(new SessionResult(instruction, new byte[0]));
            processNext();
        } else {
            // Built from START for every attempt, so handleState writes the frame again.
            // DataErrorHandler resends on TimeoutException, and SessionCompleteHandler finishes
            // the request.
            stateSubject = rx.f.c.a(SessionState.START);
            stateSubject
                    .a()
                    .b(timeoutSeconds, TimeUnit.SECONDS)
                    .a(new StateDispatcher(this), new DataErrorHandler(this), new SessionCompleteHandler(this));
        }
    }

    void handleState(SessionState state) {
        switch (state) {
            case START:
                // Packs the current pid, instruction and payload. The frame is recorded and posted
                // as an L2Write of type Data, and its completion returns as L2WriteDone.
                byte[] bytesToSend = packager.packData(currentPid(), instruction, requestData);
                LogUtils.debug("[{}]. send data: \n{}", logCounter++, ByteUtils.byteArray2HexStringWithSpace(requestData));
                FrameRecorder.getInstance().record(ByteUtils.combineBytes(instruction, requestData));
                EventBus.getDefault().post(new EventWrite.L2Write(bytesToSend, EventWrite.TYPE.Data));
                break;
            case SEND_ACK:
                sendAck(true);
                break;
            case SEND_ACK_ERROR:
                sendAck(false);
                break;
            case WAIT_ACK:
                ackWaitStart = System.currentTimeMillis();
                break;
            case WAIT_DATA:
                if (listener != null) {
                    // Turns the stored start time into the elapsed ack wait in milliseconds before
                    // asking the listener to read RSSI.
                    ackWaitStart = System.currentTimeMillis() - ackWaitStart;
                    listener.readRssi();
                }
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(EventTiming event) {
        // Example: a value of 400 gives (400 + 100) * 2 = 1000; the result is only logged.
        int timeout = (event.getValue() + 100) * 2;
        LogUtils.debug("{}/{}", ackWaitStart, timeout);
    }

    public void onEventBackgroundThread(EventWrite.L2WriteDone event) {
        LogUtils.debug("[{}]. receive Event: L2WriteDone", logCounter++);
        switch (event.type) {
            case Data:
                // Counted even when the early return below is taken.
                pendingWrites++;
                if (stateSubject.d() && stateSubject.g() == SessionState.WAIT_DATA) return;
                stateSubject.onNext(SessionState.WAIT_ACK);
                // On the last attempt no ack timer is armed.
                if (retryCount == maxRetries) {
                    LogUtils.debug("[{}]. had receive ack ok, or last try!", logCounter++);
                } else {
                    LogUtils.debug("[{}]. start receive ack timer: {}ms", logCounter++, ackTimeoutMillis);
                    // A new ack stream is created for each write, so an ack frame in the
                    // FrameReceived handler completes the one just armed. AckTimeoutHandler
                    // resends on TimeoutException.
                    ackSubject = rx.f.a_2.c();
                    ackSubject
                            .a()
                            .b(ackTimeoutMillis, TimeUnit.MILLISECONDS)
                            .a(new IgnoreStateHandler(this), new AckTimeoutHandler(this));
                }
                break;
            case Ack:
                // Writing our own ack ends the exchange and fires the completion handler of the
                // current stateSubject.
                stateSubject.onCompleted();
                break;
            default:
                break;
        }
    }

    public void onEventBackgroundThread(EventWrite.L2WriteFail event) {
        LogUtils.debug("[{}]. receive Event: L2WriteFail, onCompleted", logCounter++);
        // The error ends the current stream. AckTimerHandler then calls sendWithRetry after 200
        // ms, and the handle is kept so that a success ack can unsubscribe it.
        stateSubject.onError(new RuntimeException("L2WriteFail, try send again:" + retryCount));
        // resend after a short delay
        ackTimer = e_2.a(200L, TimeUnit.MILLISECONDS).a(new AckTimerHandler(this));
    }

    public void onEventBackgroundThread(FrameReceived event) {
        byte[] data = event.getData();
        // Frames shorter than 15 bytes are ignored, because indices 8 to 11 are read below.
        if (data.length >= 15) {
            // byte 9: packet id, byte 8: frame kind (0 = data, 1 = ack), bytes 10-11: command or ack status
            if (packetId != (data[9]&0xFF)) {
                LogUtils.error("pid {},recv pid {},recv err pid",packetId, data[9]) ;
                return;
            }
            switch (data[8]) {
                case 0:
                    // Only a data frame that echoes the two instruction bytes of the pending
                    // request is accepted.
                    if (data[10] == instruction[0] && data[11] == instruction[1]) {
                        boolean verity = packager.verifyFrame(data);
                        if (verity) {
                            LogUtils.debug("start send ack {},{},{}", stateSubject.e(),
                                    stateSubject.f(), stateSubject.c());
                            // When e() is true, a new stream starting at SEND_ACK is built with
                            // the ack handlers, so CompleteHandler, not SessionCompleteHandler,
                            // posts the result.
                            if (stateSubject.e()) {
                                stateSubject = rx.f.c.a(SessionState.SEND_ACK);
                                stateSubject
                                        .a()
                                        .b(timeoutSeconds, TimeUnit.SECONDS)
                                        .a(new AckStateDispatcher(this), new AckErrorHandler(this), new CompleteHandler(this));
                            } else {
                                stateSubject.onNext(SessionState.SEND_ACK);
                            }
                            // Stored after SEND_ACK is pushed. The completion handlers read it
                            // only after the ack write is reported as L2WriteDone of type Ack.
                            setResponse(packager.unpackData(data));
                        } else {
                            LogUtils.error("verifyFrame err");
                            // A failed check sends a negative ack and stores no response.
                            stateSubject.onNext(SessionState.SEND_ACK_ERROR);
                        }
                    } else {
                        LogUtils.error("recv err cmd");
                    }
                    break;
                case 1:
                    LogUtils.debug("receive ack data = \n{}", ByteUtils.byteArray2HexStringWithSpace(data));
                    LogUtils.debug("[{}]. end receive ack timer completed", logCounter++);
                    ackSubject.onCompleted();
                    EventBus.getDefault().post(new EventWrite.AckReceived());
                    pendingWrites--;
                    LogUtils.debug("Received ACK Status: {} {}", (char)data[10], (char)data[11]);
                    // A success status cancels any pending delayed resend before deciding whether
                    // to wait for data.
                    if (data[10] == PackageUtils.ERROR_SUCCESS[0] && data[11] == PackageUtils.ERROR_SUCCESS[1]) {
                        LogUtils.error("ERROR_SUCCESS.");
                        if (ackTimer != null && !ackTimer.isUnsubscribed()) {
                            LogUtils.debug("取消重发");
                            ackTimer.unsubscribe();
                        }
                        // these commands expect no response data after the ack
                        if ((instruction[0] == PackageUtils.CANCEL_COMMAND[0] && instruction[1] == PackageUtils.CANCEL_COMMAND[1]) ||
                                (instruction[0] == PackageUtils.READ_SUCCESS_VER[0] && instruction[1] == PackageUtils.READ_SUCCESS_VER[1]))
                            stateSubject.onCompleted();
                        else
                            stateSubject.onNext(SessionState.WAIT_DATA);
                    } else {
                        stateSubject.onError(new RuntimeException("Receive ACK Error Status, try send again:" + retryCount));
                        // Resends at once only when every counted data write has been acked.
                        if (pendingWrites <= 0)
                            sendWithRetry();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void setResponse(byte[] response) {
        this.response = response;
    }

    private void resetState() {
        retryCount = 0;
        logCounter = 0;
        pendingWrites = 0;
        // Empty arrays rather than null; processNext overwrites them straight afterwards.
        instruction = new byte[]{};
        requestData = new byte[]{};
    }

    private void sendAck(boolean flag) {
        // The ack carries the id of the frame being answered, then the id advances for the next
        // exchange.
        byte[] bytesToSend = packager.packAck(currentPid(), flag);
        advancePid();
        LogUtils.debug("send ACK: \n{}.", ByteUtils.byteArray2HexStringWithSpace(bytesToSend));
        EventBus.getDefault().post(new EventWrite.L2Write(bytesToSend, EventWrite.TYPE.Ack));
    }

    private synchronized byte currentPid() {
        return (byte)packetId;
    }

    // packet id wraps around after 255
    private synchronized void advancePid() {
        // Example: 255 wraps to 0, and any lower value goes up by one.
        if (packetId >= 0xFF)
            packetId = 0x00;
        else
            packetId++;
    }

    /**
     * Resets packetId, busy and the queue without taking the lock. Requests queued before this
     * call are dropped.
     */
    public void restart() {
        packetId = 0;
        busy = false;
        pendingQueue = new LinkedList<>();
        LogUtils.debug("reset Mpos restart!");
    }
}
