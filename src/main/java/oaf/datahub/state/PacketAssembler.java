/*
 * Reassembles frames from received data chunks and posts each complete frame as a ReceivedFrame.
 * onEventBackgroundThread first normalizes each chunk: a chunk longer than 15 bytes that begins
 * with an ack header is split into a 15-byte ack and the remainder, and a short remainder is held
 * back and joined to the next chunk. Normalized chunks wait in pendingChunks, and drainQueue moves
 * them into frameBuffer, where a header chunk sets the expected frame length and later chunks fill
 * it. The busy flag keeps draining paused while a remainder is held back.
 */
package oaf.datahub.state;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;

import org.scf4a.receive.ReceivedData;
import org.scf4a.receive.ReceivedFrame;

public class PacketAssembler {

    public static final byte[] ACK_HEADER = new byte[]{
            0x04, 0x04, 0x04
    };
    public static final byte[] FRAME_FLAG = new byte[]{
            0x03
    };

    /**
     * -1 while no frame is being collected; otherwise the total byte count the current frame
     * needs.
     */
    private int frameLength = -1;
    private int receivedLength;
    private byte[] frameBuffer;

    /**
     * True while a split remainder waits for the next chunk, and while drainQueue is running.
     */
    private volatile boolean busy = false;
    private LinkedList<ReceivedData> pendingChunks = new LinkedList<ReceivedData>();
    /**
     * Tail of a split chunk shorter than 15 bytes, waiting to be placed before the next chunk.
     */
    private byte[] leftover;

    public void onEventBackgroundThread(ReceivedData chunk) {
        if (chunk != null) {
            LogUtils.info("receive Data is null:{}", null == chunk.getData());
            byte[] receiveData = chunk.getData();
            // A chunk of at most 15 bytes is queued as is, or after the pending leftover; for
            // example a 5-byte leftover and a 10-byte chunk become one 15-byte chunk.
            if (receiveData.length <= 15) {
                busy = false;
                LogUtils.debug("receive data length < 15.");
                if (leftover != null) {
                    byte[] next = chunk.getData();
                    byte[] merged = new byte[leftover.length + next.length];
                    System.arraycopy(leftover, 0, merged, 0, leftover.length);
                    System.arraycopy(next, 0, merged, leftover.length, next.length);
                    pendingChunks.add(new ReceivedData(merged));
                } else {
                    pendingChunks.add(chunk);
                }
                leftover = null;
            } else if (receiveData.length > 15) {
                // Ack header, a zero at byte 3 and 0x01 at byte 8 mark an ack followed by a
                // response in the same chunk.
                if (receiveData[0] == ACK_HEADER[0] && receiveData[1] == ACK_HEADER[1] && (receiveData[2] == ACK_HEADER[2]) & (receiveData[3] == 0x00) & (receiveData[8] == 0x01)) {
                    LogUtils.debug("onReceive ack and normal response data together.");

                    // the first 15 bytes are the ack, the rest is the response
                    byte[] ackData = new byte[15];
                    byte[] normalData = new byte[receiveData.length - ackData.length];
                    System.arraycopy(receiveData, 0, ackData, 0, ackData.length);
                    System.arraycopy(receiveData, ackData.length, normalData, 0, normalData.length);

                    pendingChunks.add(new ReceivedData(ackData));
                    // The header test repeats the outer one, so in effect only the remainder
                    // length decides: a 20-byte chunk leaves a 5-byte remainder that is held back,
                    // while a 40-byte chunk queues its 25-byte remainder directly.
                    if(normalData.length < 0x0F && receiveData[0] == ACK_HEADER[0] && receiveData[1] == ACK_HEADER[1] && receiveData[2] == ACK_HEADER[2] && receiveData[3] == 0x00){
                        busy = true;
                        leftover = normalData;
                    }else {
                        busy = false;
                        pendingChunks.add(new ReceivedData(normalData));
                        leftover = null;
                    }
                } else {
                    // A longer chunk without that prefix is a plain response, and any pending
                    // leftover is dropped.
                    busy = false;
                    leftover = null;
                    LogUtils.debug("onReceive normal response data.");
                    pendingChunks.add(chunk);
                }
            }
            // Draining waits while a remainder is held, so queued chunks stay in arrival order.
            if (!busy) {
                drainQueue();
            }
        }
    }

    /**
     * Takes one chunk per recursive call until the queue is empty, so recursion depth grows with
     * the queue length.
     */
    private void drainQueue() {
        ReceivedData current = pendingChunks.poll();
        if (current == null) {
            busy = false;
        } else {
            busy = true;
            byte[] data = current.getData();
            // An empty chunk ends this pass with busy still true; the remaining chunks wait until
            // the next received chunk triggers a drain.
            if (data == null || data.length == 0) {
                return;
            }


            // A frame starts only at a header chunk of 15 or more bytes and only when no frame is
            // in progress; a header arriving mid-frame is treated as frame data.
            if (data.length >= 15 && data[0] == ACK_HEADER[0] && data[1] == ACK_HEADER[1] && data[2] == ACK_HEADER[2] && data[3] == 0x00 && frameLength == -1) {
                frameLength = computeFrameLength(data);
                receivedLength = 0;
                frameBuffer = new byte[frameLength];
            }

            // Bytes are appended only while they fit. Example: with frameLength 31, chunks of 20
            // and 11 bytes complete the frame, but a second chunk of 12 would overflow, so it is
            // logged and the frame dropped.
            if (frameLength != -1 && receivedLength + data.length <= frameLength) {
                System.arraycopy(data, 0, frameBuffer, receivedLength, data.length);
                receivedLength += data.length;

                if (frameLength == receivedLength) {
                    LogUtils.debug("FieldLengthReadL1 Receive END");
                    frameLength = -1;
                    receivedLength = 0;
                    // The finished buffer goes out with the event; the next frame start allocates
                    // a fresh one.
                    ReceivedFrame response = new ReceivedFrame(this.frameBuffer);
                    EventBus.getDefault().post(response);
                }
            } else {
                // Also reached by data that arrives while no frame is in progress.
                LogUtils.error("Received Error Data = \n{}", ByteUtils.byteArray2HexStringWithSpace(data));
                frameLength = -1;
                receivedLength = 0;
            }
            drainQueue();
        }
    }

    private int computeFrameLength(byte[] receivedFirstBlock) {
        // Frame length is the data length read from bytes 6 and 7 plus 11; a data length of 20
        // gives a 31-byte frame.
        int dataLen = ByteUtils.byte2int(receivedFirstBlock[6],receivedFirstBlock[7]);
        int packetLen = 11;
        int error = 0;
        return (dataLen + packetLen + error);
    }
}
