/*
 * Sends frames over an output stream for the write controllers and starts reset-command writes.
 * setStream must be called first; setData stores the frame and sendData writes it synchronously,
 * posting L0WriteDone or L0WriteFail before returning. The stream field is package-visible so
 * StreamResetTask can write to it.
 */
package oaf.datahub.state;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.LogUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.OutputStream;

import oaf.datahub.protocol.PackageUtils;

import org.scf4a.EventWrite;

public class StreamWriter implements DataWriter {

    OutputStream stream;
    private byte[] data;

    public void setStream(OutputStream stream) {
        this.stream = stream;
    }

    @Override
    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public boolean sendData() {
        boolean isOk = true;
        try {

            EventBus eventBus = EventBus.getDefault();
            // Only IOException is caught; a null stream or null data throws to the caller without
            // any event.
            stream.write(data);
            eventBus.post(new EventWrite.L0WriteDone());

        } catch (IOException e) {

            LogUtils.error("OutputStreamWriteL0", e);
            EventBus eventBus = EventBus.getDefault();
            eventBus.post(new EventWrite.L0WriteFail());
            isOk = false;
        }
        return isOk;
    }

    public void handleResetCommand(byte[] data) {
        LogUtils.info("reset Mpos instruction {} ", ByteUtils.byteArray2HexStringWithSpace(data));
        // Needs at least two bytes; data not starting with the first two bytes of
        // RESET_INSTRUCTION is dropped without any event.
        if (data[0] == PackageUtils.RESET_INSTRUCTION[0] && data[1] == PackageUtils.RESET_INSTRUCTION[1]) {
            Thread t = new Thread(new StreamResetTask(this, data));
            t.start();
        }
    }

}
