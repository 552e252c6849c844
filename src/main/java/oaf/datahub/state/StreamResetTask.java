package oaf.datahub.state;

import com.dorvovan.common.LogUtils;

import de.greenrobot.event.EventBus;

import org.scf4a.EventWrite;

class StreamResetTask implements Runnable {
    final StreamWriter writer;

    StreamResetTask(StreamWriter w) {
        writer = w;
    }

    @Override
    public void run() {
        try {

            writer.stream.write(new byte[]{});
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
