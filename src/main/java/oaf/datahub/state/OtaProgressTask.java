/*
 * Polls the OTA engine every 300 ms on its own thread and turns progress into OtaEvent.Result
 * events until the owner's stopped flag is set. A reading below 100 posts RESULT_UPDATING; a
 * reading of 100 or more posts RESULT_UPDATING, then RESULT_SUCCESS, and stops the engine; a
 * failed reading posts ERR_OTHER and stops it. When the loop ends, for any reason, the owner is
 * unregistered from the EventBus.
 */
package oaf.datahub.state;

import com.quintic.libota.bleGlobalVariables;

import de.greenrobot.event.EventBus;

import oaf.datahub.protocol.OtaEvent;

class OtaProgressTask implements Runnable {

    final OtaManager owner;

    OtaProgressTask(OtaManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Filled by getProgress; slots 0, 1 and 2 hold progress, total and type, and the array is
        // reused for each poll.
        int[] otaParams = new int[8];
        while (!owner.stopped) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Polling is skipped while the thread's interrupt flag is set, but the loop itself
            // keeps running until stopped.
            if (!Thread.currentThread().isInterrupted()) {
                if (owner.otaEngine.getProgress(otaParams) == bleGlobalVariables.OtaResult.OTA_RESULT_SUCCESS) {
                    if (otaParams != null && otaParams.length > 3) {
                        int progress = otaParams[0];
                        int total = otaParams[1];
                        int type = otaParams[2];
                        OtaEvent.Progress ota = new OtaEvent.Progress(progress, total, type);
                        // Example: a reading of 100 posts both events, sets stopped, and the loop
                        // exits at its next check.
                        if (progress < 100) {
                            EventBus.getDefault().post(new OtaEvent.Result(OtaEvent.ResultCode.RESULT_UPDATING, ota));
                        } else if (progress >= 100) {
                            EventBus.getDefault().post(new OtaEvent.Result(OtaEvent.ResultCode.RESULT_UPDATING, ota));
                            EventBus.getDefault().post(new OtaEvent.Result(OtaEvent.ResultCode.RESULT_SUCCESS, ota));
                            owner.otaEngine.stopOta();
                            owner.stopped = true;
                            //结束线程
                        }
                    }

                } else {
                    EventBus.getDefault().post(new OtaEvent.Result(OtaEvent.ResultCode.ERR_OTHER, null));
                    owner.otaEngine.stopOta();
                    owner.stopped = true;
                }
            }

        }
        owner.unregisterEventBus();
    }

}
