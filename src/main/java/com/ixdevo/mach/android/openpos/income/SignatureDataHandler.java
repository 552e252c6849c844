/*
 * Reassembles a signature that the device sends as hex-string packets under message type 888. Data
 * packets are appended to the activity's receivedData. A packet starting with FFFF carries the
 * expected byte length and a check value. When both match, the bytes become points drawn on the
 * paint view, which is cropped, scaled, stored in the transaction info and handed to the
 * confirmation screen.
 */
package com.ixdevo.mach.android.openpos.income;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.ixdevo.android.device.DeviceCrypto;
import com.ixdevo.android.lepos.device.DeviceStateUtil;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.widget.AutoPaitgraphView;

import java.util.List;

class SignatureDataHandler extends Handler {

    final IncomeInputAutographActivity activity;

    SignatureDataHandler(IncomeInputAutographActivity incomeInputAutographActivity) {
        activity = incomeInputAutographActivity;
    }
    public void handleMessage(Message msg) {
        int msgType = msg.what;
        String data = (String) msg.obj;
        if (msgType == 888){
            // Messages shorter than 6 characters cannot hold the header stripped below, so they
            // are dropped.
            if (data == null || data.equals("") || data.length() < 6){
                return;
            }
            if (DeviceStateUtil.getResponseStatus(data) != 0){
                return;
            }
            // Removes a 6-character header and 2 trailing characters. For example, a 20-character
            // message keeps characters 6 to 17.
            String cmd = data.substring(6, data.length() - 2);
            //去掉 FEFE 前缀
            if (cmd.startsWith("FEFE")){
                cmd = cmd.substring(4, cmd.length());
            }
            //FFFF 开头为结束包：数据长度 + 校验值，否则为签名数据片段
            if (cmd.startsWith("FFFF")){
                String dataLenStr = cmd.substring(4, 8);
                String checkValueStr = cmd.substring(8, 12);
                activity.checkValue = checkValueStr;
                // The 4-hex-digit length counts bytes, and the next 4 digits are the check value.
                // For example, "0010" gives 16, which matches 32 hex characters in receivedData.
                activity.dataLength = Integer.parseInt(dataLenStr, 16);

                if (activity.receivedData.length() / 2 == activity.dataLength && DeviceStateUtil.calcCheckValue(activity.receivedData).equalsIgnoreCase(activity.checkValue)){
                    byte []orgData = DeviceCrypto.hexStringToBytes(activity.receivedData);
                    List<AutoPaitgraphView.Point> pointlist = activity.convertToPoints(orgData, activity.dataLength);
                    activity.paintView.setPointList(pointlist);

                    try {
                        // A failing cancel command is only printed, so it does not block handing
                        // over the signature.
                        activity.myApplication.getDeviceChannel().downCancleCmd();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //截取签名图片，交给确认页
                    Bitmap bitmap = activity.paintView.cut();
                    // A null crop means nothing was drawn. The user is asked to sign again, and
                    // the device channel keeps its handler.
                    if (bitmap == null){
                        DialogUtil.showErrorDialog(activity.context, "签名为空，请您重签！");
                        return;
                    }
                    Bitmap result = DialogUtil.scaleBitmap(bitmap, 2.0f);

                    activity.myApplication.getTransactionInfo().setQrBitmap(result);
                    activity.myApplication.getDeviceChannel().setHandler(null);
                    ConfirmAutographActivity.needSaveBitmap = true;
                    activity.startActivity(ConfirmAutographActivity.class, 10);
                }
            }else{
                activity.receivedData += cmd;
            }
        }
    }
}
