/*
 * Sends frames to a USB device through a bulk transfer on the configured OUT endpoint.
 * setConnection and setOutEndpoint must both be called, otherwise sendData posts L0WriteFail
 * without trying. setData stores and logs the frame; sendData sends it synchronously and posts
 * L0WriteDone or L0WriteFail before returning.
 */
package oaf.datahub.state;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.LogUtils;

import de.greenrobot.event.EventBus;

import org.scf4a.EventWrite;

public class UsbWriter implements DataWriter {

    private byte[] data;
    private UsbEndpoint outEndpoint = null;
    private UsbDeviceConnection connection = null;

    @Override
    public void setData(byte[] data) {
        this.data = data;
        LogUtils.info("post data = {} ", ByteUtils.byteArray2HexString(data));
    }

    @Override
    public boolean sendData() {
        boolean isOk = true;
        if (connection != null && outEndpoint != null) {
            try {
                // Waits up to 50 ms; a negative return means the transfer failed, while any
                // non-negative count, even a partial one, counts as done.
                int len = connection.bulkTransfer(outEndpoint, data, data.length, 50);
                LogUtils.info("out length = {} ", len);
                EventBus eventBus = EventBus.getDefault();
                if (len < 0) {
                    eventBus.post(new EventWrite.L0WriteFail());
                    isOk = false;
                } else {
                    eventBus.post(new EventWrite.L0WriteDone());
                }
            } catch (Exception e) {
                // Exceptions, including one from null data, are reported as L0WriteFail.
                LogUtils.error("", e);
                EventBus eventBus = EventBus.getDefault();
                eventBus.post(new EventWrite.L0WriteFail());
                isOk = false;
            }
        } else {
            EventBus eventBus = EventBus.getDefault();
            eventBus.post(new EventWrite.L0WriteFail());
            isOk = false;
        }
        return isOk;
    }

    public void setConnection(UsbDeviceConnection connection) {
        this.connection = connection;
        LogUtils.info("connection = {} ", connection);
    }

    public void setOutEndpoint(UsbEndpoint outEndpoint) {
        this.outEndpoint = outEndpoint;
        LogUtils.info("outEndpoint ", outEndpoint);
    }
}
