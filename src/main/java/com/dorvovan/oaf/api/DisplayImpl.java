/*
 * Sends display commands to the terminal by posting DataPacketEvents on the default EventBus. It
 * can clear the screen, show multi-line content encoded by MultiLineTransBytes, and show a QR code
 * with a packed header. Results come back as events on the main thread. Multi-line results are
 * only logged, while QR code results are mapped to DisplayQRCodeEnum and passed to the listener
 * kept from the last QR request.
 */
package com.dorvovan.oaf.api;

import android.text.TextUtils;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.LogUtils;
import com.dorvovan.oaf.api.display.DisPlayContentList;
import com.dorvovan.oaf.api.display.Display;
import com.dorvovan.oaf.api.display.DisplayMultiLineResult;
import com.dorvovan.oaf.api.display.DisplayQRCodeEnum;
import com.dorvovan.oaf.api.display.DisplayQRCodeResult;
import com.dorvovan.oaf.api.display.MultiLineTransBytes;
import com.dorvovan.oaf.api.display.OnDisplayQRCodeListener;
import com.dorvovan.oaf.api.display.QRCodeEntity;

import de.greenrobot.event.EventBus;

import oaf.datahub.protocol.PackageUtils;
import oaf.datahub.protocol.DataPacketEvent;

public class  DisplayImpl implements Display {

    /**
     * Not cleared when a result arrives, so later QR results also reach it until a new request
     * replaces it.
     */
    private OnDisplayQRCodeListener qrCodeListener;

    public DisplayImpl() {
        LogUtils.debug("DisplayImpl().");
        // Registration is what lets the two onEventMainThread handlers receive result events; the
        // check avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void postCommand(byte[] command,byte[] pData) {
        EventBus.getDefault().post(new DataPacketEvent(command, pData));
    }

    @Override
    public void clearSceen() {
        LogUtils.debug("clearSceen()");
        byte[] command = PackageUtils.CMD_CLEAR_SCREEN;
        // Clearing the screen sends the command with an empty payload.
        byte[] data = new byte[]{};
        postCommand(command, data);
    }

    @Override
    public void displayOnMultiLine(DisPlayContentList disPlayContentList) {
        LogUtils.debug("displayOnMultiLine()");
        byte[] command = PackageUtils.CMD_DISPLAY_MULTI_LINE;
        // The multi-line content is encoded entirely by MultiLineTransBytes; its reply only
        // reaches the logging handler below.
        byte[] data = MultiLineTransBytes.toBytes(disPlayContentList);
        postCommand(command, data);
    }

    @Override
    public void displayQRCodeOnTerminal(QRCodeEntity qrCodeEntity,OnDisplayQRCodeListener qrCodeListener) {

        // With a null entity or listener, nothing is sent and no callback is made. Otherwise the
        // listener is stored before the content check.
        if (qrCodeEntity != null && qrCodeListener != null) {
            this.qrCodeListener = qrCodeListener;
            LogUtils.debug("displayQRCodeOnTerminal()");
            byte[] command = PackageUtils.CMD_DISPLAY_QRCODE;
            byte[] data;
            if (TextUtils.isEmpty(qrCodeEntity.getContent())) {
                // Empty or null content is answered at once with OTHER_ERROR, and no command is
                // posted.
                qrCodeListener.onDisplayQRCodeResult(DisplayQRCodeEnum.OTHER_ERROR);
            } else {
                // Casting truncates: keepTime keeps its low 8 bits and each position keeps its low
                // 16 bits.
                byte keepTime = (byte) qrCodeEntity.getKeepTime();
                byte[] x_pos = ByteUtils.short2ByteArrayHigh((short) qrCodeEntity.getX_position());
                byte[] y_pos = ByteUtils.short2ByteArrayHigh((short) qrCodeEntity.getY_position());

                // The length counts bytes in the platform default charset, not characters, so
                // multi-byte characters make the payload longer than the text.
                byte[] contentBytes = qrCodeEntity.getContent().getBytes();
                // Layout is keepTime, two x bytes, two y bytes, two BCD length bytes, then
                // content. For the content "ABC" this is 10 bytes, with content at 7 to 9.
                data = new byte[7 + contentBytes.length];
                // contentLen使用BCD码传输
                byte[] contentLen = ByteUtils.int2BCDByteArray(contentBytes.length);

                data[0] = keepTime;
                data[1] = x_pos[0];
                data[2] = x_pos[1];
                data[3] = y_pos[0];
                data[4] = y_pos[1];
                data[5] = contentLen[0];
                data[6] = contentLen[1];

                System.arraycopy(contentBytes, 0, data, 7, contentBytes.length);
                postCommand(command, data);
            }
        }

    }

    public void onEventMainThread(DisplayMultiLineResult displayMultiLineResult) {
        LogUtils.debug("onReceiveDisplayMultiLineResult:{}", displayMultiLineResult.isOK());
    }

    public void onEventMainThread(DisplayQRCodeResult displayQRCodeResult) {
        LogUtils.debug("onReceiveDisplayQRCodeResult:{}", displayQRCodeResult.getDisplayQRCodeResult());
        DisplayQRCodeEnum dqrce = null;
        // Result codes 0, 1 and 2 map to success, wrong position and other error. Any other code
        // leaves dqrce null, and the listener receives null.
        switch (displayQRCodeResult.getDisplayQRCodeResult()) {
            case 0:
                dqrce = DisplayQRCodeEnum.SUCCESS;
                break;
            case 1:
                dqrce = DisplayQRCodeEnum.WRONG_POSITION;
                break;
            case 2:
                dqrce = DisplayQRCodeEnum.OTHER_ERROR;
                break;
            default:
                break;
        }
        if (qrCodeListener != null){
            qrCodeListener.onDisplayQRCodeResult(dqrce);
        }
    }
}
