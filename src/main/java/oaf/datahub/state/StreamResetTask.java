/*
 * Writes a reset command straight to StreamWriter's output stream on its own thread, bypassing
 * setData, and posts L0WriteDone on success or L0WriteFail on any exception, including a stream
 * that was never set.
 */
package oaf.datahub.state;

import com.dorvovan.common.LogUtils;

import de.greenrobot.event.EventBus;

import org.scf4a.EventWrite;

class StreamResetTask implements Runnable {
    final StreamWriter writer;
    final byte[] data;

    StreamResetTask(StreamWriter w, byte[] data) {
        writer = w;
        this.data = data;
    }

    @Override
    public void run() {
        try {

            writer.stream.write(data);
            EventBus eventBus = EventBus.getDefault();
            eventBus.post(new EventWrite.L0WriteDone());
        } catch (Exception e) {
            LogUtils.error("write data fail");
            EventBus eventBus = EventBus.getDefault();
            eventBus.post(new EventWrite.L0WriteFail());
            e.printStackTrace();
        }
    }

}
