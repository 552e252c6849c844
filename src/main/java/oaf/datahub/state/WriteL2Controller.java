/*
 * Splits a write request into PACKET_SIZE chunks and sends them one at a time through
 * WriteL1Controller, advancing only when L1WriteDone arrives. Each request builds a new state
 * subject whose values go to L2NextAction, its error to L2ErrorAction and its completion to
 * L2CompleteAction. byteOffset and chunkIndex mark the chunk being sent, while chunkCounter
 * numbers trace logs; setLevelOneWriter must be called before the first request.
 */
package oaf.datahub.state;

import android.accounts.OperationCanceledException;

import com.dorvovan.common.LogUtils;

import java.util.Arrays;

import org.scf4a.EventWrite;

public class WriteL2Controller {


    /**
     * Static, so setBleMode changes the chunk size for every instance: 20 bytes in BLE mode, 280
     * otherwise.
     */
    public static int PACKET_SIZE = 20;
    public static int LEVEL2_ID = 2;

    private rx.f.c<WriteL2State> stateSubject = rx.f.c.a(WriteL2State.START);
    private WriteL1Controller levelOneWriter;
    private byte[] payload;
    private int chunkIndex = 0;
    private int byteOffset = 0;
    int chunkCounter;
    EventWrite.TYPE dataType;


    public void setLevelOneWriter(WriteL1Controller levelOneWriter) {
        this.levelOneWriter = levelOneWriter;
    }

    public void setBleMode(boolean bleMode) {
        LogUtils.debug("bluetooth connection type is ble type: {}", bleMode);
        if (bleMode) {
            PACKET_SIZE = 20;
        } else {
            PACKET_SIZE = 280;
        }
    }

    private void reset() {
        chunkCounter = 0;
        chunkIndex = 0;
        byteOffset = 0;
    }

    final void sendCurrentChunk() {
        int endIndex = byteOffset + PACKET_SIZE;
        // Clamped to the payload end; a 45-byte payload at offset 40 with size 20 sends bytes 40
        // to 44.
        endIndex = endIndex > payload.length ? payload.length : endIndex;
        LogUtils.trace("[{}-{}]. write pack:{}", LEVEL2_ID, chunkCounter++, chunkIndex);
        levelOneWriter.writeFrame(Arrays.copyOfRange(payload, byteOffset, endIndex));
    }

    private void startWrite(byte[] payload) {
        // Signals an error on the current subject before replacing it, so a write still in
        // progress ends through L2ErrorAction with L2WriteFail.
        stateSubject.onError(new RuntimeException("WriteL2.write has been reentered!"));

        reset();
        this.payload = payload;
        stateSubject = rx.f.c.a(WriteL2State.START);
        stateSubject.a()
                .a(new L2NextAction(this),
                        new L2ErrorAction(this),
                        new L2CompleteAction(this));
    }

    public void onEventBackgroundThread(EventWrite.WriteRequest event) {
        dataType = event.type;
        startWrite(event.data);
    }

    public void onEventBackgroundThread(EventWrite.CancelWrite cancel) {
        // OperationCanceledException lets L2ErrorAction end the write without posting L2WriteFail.
        stateSubject.onError(new OperationCanceledException("CancelWrite"));
    }

    public void onEventBackgroundThread(EventWrite.L1WriteDone event) {
        if (stateSubject.f() || stateSubject.e()) {
            // onComplete/onError was called
            return;
        }
        // Example with 20-byte chunks and a 45-byte payload: offsets 0 and 20 advance, and once
        // the chunk at 40 is done, 40 + 20 >= 45 completes the write.
        if (byteOffset + PACKET_SIZE >= payload.length) {
            stateSubject.onCompleted();
        } else {
            ++chunkIndex;
            byteOffset += PACKET_SIZE;
            stateSubject.onNext(WriteL2State.NEXT);
        }
    }

    public void onEventBackgroundThread(EventWrite.L1WriteFail event) {
        // Any level-1 failure fails the whole payload, not just the current chunk.
        stateSubject.onError(new RuntimeException("L1WriteFail"));
    }

    enum WriteL2State {
        START, NEXT
    }
}
