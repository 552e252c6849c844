// Stand-in for the Dynamicode P27 SDK's DCSwiperControllerListener: the reader's events.
package com.dynamicode.p27.lib.inter;

import com.dynamicode.p27.lib.bluetooth4.DcBleDevice;

import java.util.List;
import java.util.Map;

public interface DCSwiperControllerListener {
    void onDetectedCard();

    void onWaitingForCardSwipe();

    void onTimeout();

    void onNeedInsertICCard();

    void onCancelSwiper();

    void onDeviceScanStopped();

    void onDeviceConnected();

    void onDeviceConnectedFailed();

    void onDeviceDisconnected();

    void onWaitingForDevice();

    void onError(int code);

    void onReturnDeviceInfo(Map<String, String> info);

    void onReturnPinBlock(String pinBlock);

    void onPressCancelKey();

    void onReturnOnlineProcessResult(int code, String cardResult);

    void onDeviceListRefresh(List<DcBleDevice> devices);

    void onReturnCardInfo(Map<String, String> cardInfo);
}
