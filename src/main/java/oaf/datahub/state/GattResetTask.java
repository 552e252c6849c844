/*
 * Writes a reset command to the GATT characteristic on its own thread and reports the outcome on
 * the default EventBus. GattWriter.handleResetCommand creates it and shares its gatt and
 * characteristic fields, so the value set here replaces any frame previously loaded with setData.
 */
package oaf.datahub.state;

import com.dorvovan.common.LogUtils;

import de.greenrobot.event.EventBus;

import org.scf4a.EventWrite;

class GattResetTask implements Runnable {
    final GattWriter writer;
    final byte[] data;

    GattResetTask(GattWriter w, byte[] data) {
        writer = w;
        this.data = data;
    }

    @Override
    public void run() {
        try {

            writer.characteristic.setValue(data);
            // A false return from writeCharacteristic posts L0WriteFail; success posts L2WriteDone
            // of type Data rather than an L0 event.
            if (!writer.gatt.writeCharacteristic(writer.characteristic)) {
                EventBus eventBus = EventBus.getDefault();
                eventBus.post(new EventWrite.L0WriteFail());
            } else {
                EventBus eventBus = EventBus.getDefault();
                eventBus.post(new EventWrite.L2WriteDone(EventWrite.TYPE.Data));
            }

        } catch (Exception e) {
            // Any exception, including one from a gatt or characteristic that was never set, is
            // reported as L0WriteFail.
            LogUtils.error("write data fail");
            EventBus eventBus = EventBus.getDefault();
            eventBus.post(new EventWrite.L0WriteFail());
            e.printStackTrace();
        }
    }

}
