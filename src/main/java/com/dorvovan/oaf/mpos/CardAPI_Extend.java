/*
 * Builds binary command packets for a card reader (IC card power and APDU, card search, EMV/PBOC
 * steps, MAC) and either posts them as DataPacketEvent on the default EventBus or, for EMV start,
 * second authorization and terminal settings, hands them to the local EmvL2 kernel. The route
 * comes from ConnectConfig: connect mode 1 uses the kernel, any other nonzero mode the protocol,
 * and mode 0 the kernel only for K100 or K100S machines. In the kernel path the kernel calls back
 * into EmvDataFetcher, which turns each card request into a protocol packet and blocks until the
 * matching reply event arrives. Kernel results reach the caller through the callback, which is
 * also given to a static event handler shared by all instances.
 */
package com.dorvovan.oaf.mpos;

import android.os.Environment;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.LogUtils;
import com.dorvovan.libpboc.EmvL2;
import com.dorvovan.oaf.apiv2_extend.CallBackCardInterface_Extend;
import com.dorvovan.oaf.apiv2_extend.RequestCardInterface_Extend;
import com.dorvovan.oaf.card.ApduResult;
import com.dorvovan.oaf.card.ICCardInfo;
import com.dorvovan.oaf.card.IcTrackInfo;
import com.dorvovan.oaf.card.PbocQPBOCProcessAttribute;
import com.dorvovan.oaf.card.SecondAuthResult;
import com.dorvovan.oaf.card.StartPbocOptionAttribute;
import com.dorvovan.oaf.key.CalculationMAC;
import com.dorvovan.oaf.key.PbocAttribute;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import oaf.datahub.MachineController;
import oaf.datahub.protocol.DataPacketEvent;
import oaf.datahub.protocol.PackageUtils;

import org.scf4a.ConnectConfig;
import org.scf4a.Event;

public class CardAPI_Extend implements RequestCardInterface_Extend {

    /**
     * Caller's callback for kernel-path results; stays null until setCallback gets a non-null
     * value, and every use checks for null.
     */
    private CallBackCardInterface_Extend callback;
    /**
     * Static, so one handler serves every instance: the first constructor creates and registers
     * it, and the callback set last by any instance is the one it holds.
     */
    private static CardEventHandler2 eventHandler;
    EmvL2 emvL2;
    /**
     * Passed to the kernel in startEmvKernel; the kernel pulls APDU exchanges and track data
     * through it while the EMV flow runs.
     */
    private EmvDataFetcher fetchHandler = new EmvDataFetcher();

    public CardAPI_Extend() {
        // emvL2 is an instance field, so it is always null at this point and each new object takes
        // the instance from EmvL2.getInstance().
        if (emvL2 == null) emvL2 = EmvL2.getInstance(); //缓存一个实例
        if(eventHandler == null)
            eventHandler = new CardEventHandler2();
        LogUtils.debug("connect to machine type: {}",ConnectConfig.getInstance().getConnectMachine());
        // The check keeps the shared handler from being registered twice when several instances
        // are constructed; EventBus rejects registering the same subscriber again.
        if(!EventBus.getDefault().isRegistered(eventHandler) ){
            EventBus.getDefault().register(eventHandler);
        }
    }
    /**
     * 反注册
     */
    public static void unRegister() {
        // Unregisters the shared handler for every instance at once, until setCallback registers
        // it again.
        EventBus.getDefault().unregister(eventHandler);
    }

    /**
     * 设置回调
     */
    public void setCallback(CallBackCardInterface_Extend callBackCardInterface) {
        // A null callback only unregisters the shared handler; this.callback keeps its earlier
        // value, so kernel-path results still go to that callback.
        if (callBackCardInterface == null) {
            unRegister();
        }else {
            this.callback = callBackCardInterface;
            eventHandler.setCallback(callBackCardInterface);
            // Re-registers after an earlier null call or unRegister, so setting a non-null
            // callback restores event delivery.
            if(!EventBus.getDefault().isRegistered(eventHandler) )
                EventBus.getDefault().register(eventHandler);
        }

    }

    /**
     * util method to post command
     * */
    private void postProtocolMessage(byte[] command, byte[] data){
        // 将数据通过eventbus to machine controller
        DataPacketEvent event = new DataPacketEvent(command, data);
        // Every command here except requestReset leaves through this post, with command as the
        // packet head and data as the body.
        EventBus.getDefault().post(event);
    }


    // IC卡状态获取指令
    @Override
    public void requestIccState() {
        byte[] data = PackageUtils.ICC_STATE;
        // put data packet
        postProtocolMessage(data, new byte[0]);
    }


    // IC卡上电指令
    @Override
    public void requestPowerOnIcc(int slot, int voltage, int timeout) {
        // Body is 6 bytes: slot, voltage, then the 4 bytes that hexString2ByteArray gives for the
        // timeout printed as two decimal digits after six zeros; timeout 30 gives the string
        // 00000030.
        byte[] head = PackageUtils.ICC_POWER_ON;
        // char转HEX
        byte[] timeOut4Byte = ByteUtils.hexString2ByteArray(String.format("000000%02d", timeout));
        // Slot and voltage are cast to byte, so only their low 8 bits are sent.
        byte[] part1 = new byte[]{(byte) slot, (byte) voltage};
        // concat
        byte[] data = new byte[6];
        System.arraycopy(part1, 0, data, 0, 2);
        System.arraycopy(timeOut4Byte, 0, data, 2, 4);
        postProtocolMessage(head, data);
    }


    // IC卡下电指令
    @Override
    public void requestPowerOffIcc(int slot) {
        byte[] head = PackageUtils.ICC_POWER_OFF;
        byte[] data = new byte[]{(byte) slot};
        postProtocolMessage(head, data);
    }


    // IC卡执行APDU指令
    @Override
    public void requestSendApdu(int slot, byte[] apdu, int apduLen) {
        // Body layout: slot byte, two bytes from int2BCDByteArray(apduLen), then the first apduLen
        // bytes of apdu; a 5-byte APDU gives an 8-byte body. apdu must hold at least apduLen bytes
        // or the arraycopy throws.
        byte[] head = PackageUtils.ICC_APDU;
        // 定义APDU的长度用 BCD
        byte[] apduLengthInBCD = ByteUtils.int2BCDByteArray(apduLen);
        // structure the data and send
        // 结构组合data
        byte[] data = new byte[1 + 2 + apduLen];
        data[0] = (byte) slot;
        data[1] = apduLengthInBCD[0];
        data[2] = apduLengthInBCD[1];
        System.arraycopy(apdu, 0, data, 3, apduLen);

        postProtocolMessage(head, data);
    }


    // 寻卡指令
    @Override
    public void requestCheckCard(int type, int time, int mode, int findTimes) {
        // Body is 5 bytes: type, the two time bytes, mode and findTimes, each int cast to a single
        // byte.
        byte[] head = PackageUtils.CHECK_CARD;
        // time is cast to short before being split into two bytes, so only its low 16 bits are
        // kept.
        byte[] timeInBCD = ByteUtils.short2ByteArrayHigh((short) time);

        // structure the data and send
        // 结构组合data
        byte[] data = new byte[1 + 2 + 1 + 1];
        data[0] = (byte) type;
        data[1] = timeInBCD[0];
        data[2] = timeInBCD[1];
        data[3] = (byte) mode;
        data[4] = (byte) findTimes;
        postProtocolMessage(head, data);
    }



    // 寻卡扩展指令，参数更丰富
    @Override
    public void requestCheckCard(int type, int time, int mode, int findTimes, byte[] moreOptions) {
        // A null moreOptions throws here, before anything is sent.
        int moreOptionsLen = moreOptions.length;
        byte[] head = PackageUtils.CHECK_CARD;
        byte[] timeInBCD = ByteUtils.short2ByteArrayHigh((short) time);
        // 参数列表
        byte[] moreOptionsLenInBCD = ByteUtils.int2BCDByteArray(moreOptionsLen);
        // structure the data and send
        // 结构组合data
        byte[] data = new byte[1 + 2 + 1 + 1 + 1 + moreOptionsLen];
        data[0] = (byte) type;
        data[1] = timeInBCD[0];
        data[2] = timeInBCD[1];
        data[3] = (byte) mode;
        data[4] = (byte) findTimes;
        // Only the second of the two length bytes goes into the single length slot; the body is 6
        // header bytes plus the options, so 3 option bytes make a 9-byte body.
        data[5] = moreOptionsLenInBCD[1];
        System.arraycopy(moreOptions, 0, data, 6, moreOptionsLen);
        postProtocolMessage(head, data);
    }



    // 关闭寻卡指令
    @Override
    public void requestCloseCheckCard(int timeout) {
        // One-byte body; timeout keeps only its low 8 bits.
        byte[] head = PackageUtils.CLOSE_CHECK_CARD;
        byte[] data = new byte[]{(byte) timeout};
        postProtocolMessage(head, data);
    }


    // EMV开始流程：本地内核处理或通过协议发送
    @Override
    public void requestPbocStartOption(StartPbocOptionAttribute attribute) {
        // Routing: mode 1 runs the local kernel, any other nonzero mode sends the protocol packet,
        // and mode 0 picks the kernel only for K100 or K100S. For example mode 2 on a K100 still
        // goes via the protocol. Second authorization and terminal settings use the same choice.
        if (ConnectConfig.getInstance().getConnectMode() != 0) {
            if (1 == ConnectConfig.getInstance().getConnectMode()) {
                startEmvKernel(attribute);
            } else {
                startPbocViaProtocol(attribute);
            }
        }
        else {
            if((ConnectConfig.getInstance().getConnectMachine() == Event.ConnectMachine.K100 )||(ConnectConfig.getInstance().getConnectMachine() == Event.ConnectMachine.K100S) ){
                startEmvKernel(attribute);
            }
            else{
                startPbocViaProtocol(attribute);
            }
        }

    }

    private void startEmvKernel(StartPbocOptionAttribute attribute) {
        String emvAppPath;
        // The kernel's app id is a directory under external storage, rebuilt on each call.
        String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        emvAppPath = sdCardPath + "/emv/k100";
        LogUtils.debug("path:{}",emvAppPath);
        emvL2.setAppId(emvAppPath);
        // startEmv returns its result directly and, while it runs, may call emvListener and
        // fetchHandler; fetchHandler blocks this thread on each card exchange, so the ApduResult
        // and IcTrackInfo replies must be delivered by a different thread.
        byte[] tempResultTextArray = emvL2.startEmv(
                attribute.getTlv(),
                attribute.getTlv().length,
                attribute.isRf(),
                attribute.getTEK2_TEXT(),
                fetchHandler,
                emvListener);

        // Only the kernel route reports the start result here; the protocol route returns without
        // touching the callback.
        if (callback != null)
            callback.onReceivePbocStartOption(new ICCardInfo(tempResultTextArray));
    }

    /**
     * Body is a two-byte length from int2BCDByteArray followed by the TLV, so a 20-byte TLV gives
     * a 22-byte body. Second authorization, QPBOC start and terminal settings build the same
     * layout.
     */
    private void startPbocViaProtocol(StartPbocOptionAttribute attribute) {
        byte[] head = PackageUtils.PBOC_START;
        // protocol include 2 byte, and tlv array length
        byte[] protocol_body = new byte[2 + attribute.getTlv().length];
        // get tlv array length
        byte[] temp = ByteUtils.int2BCDByteArray(attribute.getTlv().length);
        // 合并 2(双字节)转长度 + tlv byte数组
        // combine the data
        protocol_body[0] = temp[0];
        protocol_body[1] = temp[1];
        System.arraycopy(attribute.getTlv(), 0, protocol_body, 2, attribute.getTlv().length);
        postProtocolMessage(head, protocol_body);
    }

    // 二次授权指令
    @Override
    public void requestPbocSecondAuthorize(byte[] pbocDataBundle) {
        // The bundle is parsed once and the same attribute goes to whichever route is picked.
        PbocAttribute attribute = new PbocAttribute(pbocDataBundle);

        if (ConnectConfig.getInstance().getConnectMode() != 0) {
            if (1 == ConnectConfig.getInstance().getConnectMode()) {
                secondAuthorizeKernel(attribute);
            } else {
                secondAuthorizeViaProtocol(attribute);
            }
        }
        else {
            if((ConnectConfig.getInstance().getConnectMachine() == Event.ConnectMachine.K100 )||(ConnectConfig.getInstance().getConnectMachine() == Event.ConnectMachine.K100S) ){
                secondAuthorizeKernel(attribute);
            }
            else{
                secondAuthorizeViaProtocol(attribute);
            }
        }
    }

    /**
     * Builds the same length-prefixed body as the protocol route and gives it to the kernel, which
     * returns the second-authorization data synchronously; that data is logged and wrapped in
     * SecondAuthResult for the callback.
     */
    private void secondAuthorizeKernel(PbocAttribute attribute) {
        // protocol include 2 byte, and tlv array length
        byte[] protocol_body = new byte[2 + attribute.getTlv().length];
        // get tlv array length
        byte[] temp = ByteUtils.int2BCDByteArray(attribute.getTlv().length);
        // 合并 2(双字节)转长度 + tlv byte数组
        // combine the data
        protocol_body[0] = temp[0];
        protocol_body[1] = temp[1];
        System.arraycopy(attribute.getTlv(), 0, protocol_body, 2, attribute.getTlv().length);

        byte[] secondAuthData = emvL2.secondAuthorize(protocol_body, protocol_body.length);
        LogUtils.debug("secondAuthData: {}", ByteUtils.byteArray2HexString(secondAuthData));
        if (callback != null) {
            LogUtils.debug("send secondAuthData to Caller by CallBack!");
            callback.onReceivePbocSecondAuthorize(new SecondAuthResult(secondAuthData));
        }
    }

    private void secondAuthorizeViaProtocol(PbocAttribute attribute) {
        byte[] head = PackageUtils.PBOC_SECOND_AUTHORIZE;
        // protocol include 2 byte, and tlv array length
        byte[] protocol_body = new byte[2 + attribute.getTlv().length];
        // get tlv array length
        byte[] temp = ByteUtils.int2BCDByteArray(attribute.getTlv().length);
        // 合并 2(双字节)转长度 + tlv byte数组
        // combine the data
        protocol_body[0] = temp[0];
        protocol_body[1] = temp[1];
        System.arraycopy(attribute.getTlv(), 0, protocol_body, 2, attribute.getTlv().length);
        postProtocolMessage(head, protocol_body);
    }

    // EMV终止流程
    @Override
    public void requestPbocEndOption(int type) {
        // The end option always goes through the protocol, whatever the connect mode; the body is
        // the single type byte.
        byte[] head = PackageUtils.PBOC_END;
        int typeLens = 1;
        byte[] data = new byte[typeLens];
        // combine the data
        data[0] = (byte) type;
        postProtocolMessage(head, data);
    }

    @Override
    public void requestPbocStartQPBOCOption(PbocQPBOCProcessAttribute parameter) {

        // QPBOC start always takes the protocol route, with the length-prefixed TLV body.
        byte[] head = PackageUtils.QPBOC_START;
        // protocol include 2 byte, and tlv array length
        byte[] protocol_body = new byte[2 + parameter.getTlv().length];
        // get tlv array length
        byte[] temp = ByteUtils.int2BCDByteArray(parameter.getTlv().length);
        // 合并 2(双字节)转长度 + tlv byte数组
        // combine the data
        protocol_body[0] = temp[0];
        protocol_body[1] = temp[1];
        System.arraycopy(parameter.getTlv(), 0, protocol_body, 2, parameter.getTlv().length);
        postProtocolMessage(head, protocol_body);
    }

    // EMV参数设置指令
    @Override
    public void requestPbocSetPosTerminal(byte[] pbocDataBundle) {
        byte[] head = PackageUtils.PBOC_SET_POS_TERMINAL;
        PbocAttribute attribute = new PbocAttribute(pbocDataBundle);
        // protocol include 2 byte, and tlv array length
        byte[] data = attribute.getTlv();
        byte[] protocol_body = new byte[2 + data.length];
        // get tlv array length

        byte[] dataLength = ByteUtils.int2BCDByteArray(data.length);
        // combine the data
        protocol_body[0] = dataLength[0];
        protocol_body[1] = dataLength[1];
        System.arraycopy(data, 0, protocol_body, 2, data.length);
        // The body is built before routing, so kernel and protocol receive identical bytes, length
        // prefix included.
        if (ConnectConfig.getInstance().getConnectMode() != 0) {
            if (1 == ConnectConfig.getInstance().getConnectMode()) {
                setTerminalAttributeKernel(protocol_body);
            } else {
                postProtocolMessage(head,protocol_body);
            }
        }
        else {
            if((ConnectConfig.getInstance().getConnectMachine() == Event.ConnectMachine.K100 )||(ConnectConfig.getInstance().getConnectMachine() == Event.ConnectMachine.K100S) ){
                setTerminalAttributeKernel(protocol_body);
            }
            else{
                postProtocolMessage(head,protocol_body);
            }
        }
    }

    private void setTerminalAttributeKernel(byte[] tlvBytes) {
        // The kernel's int result is passed unchanged to onReceiveSetPosTerminal.
        int result = emvL2.setTerminalAttribute(tlvBytes, tlvBytes.length);
        LogUtils.debug("K100 requestPbocSetPosTerminal() result：{}",result);
        if(callback!=null){
            callback.onReceiveSetPosTerminal(result);
        }
    }

    // 计算MAC指令
    @Override
    public void requestCalculationMAC(int pubKID, int macMode, int dataEndFlag, byte[] data) {
        byte[] head = PackageUtils.CALCULATE_MAC;
        // get tlv array length
        CalculationMAC calculationMAC = new CalculationMAC(pubKID, macMode, dataEndFlag, data);
        // Body is 3 one-byte fields, 2 length bytes, then the text; a 16-byte text gives a 21-byte
        // body.
        byte[] protocolBody = new byte[calculationMAC.getText().length + 3 + 2];

        protocolBody[0] = (byte) calculationMAC.getKeyOwner(); // index
        protocolBody[1] = (byte) calculationMAC.getMacType(); // macMode
        protocolBody[2] = (byte) calculationMAC.getCertificateFormat(); // dataEndFlag
        byte[] length = ByteUtils.int2BCDByteArray(calculationMAC.getText().length);// dataLength
        protocolBody[3] = length[0];
        protocolBody[4] = length[1];

        System.arraycopy(calculationMAC.getText(), 0, protocolBody, 5, calculationMAC.getText().length);

        postProtocolMessage(head, protocolBody);
    }

    // 复位指令
    @Override
    public void requestReset() {
        byte[] head = PackageUtils.RESET;
        MachineController mController = MachineController.getInstance();
        // Reset bypasses EventBus and sends only the head bytes straight through
        // MachineController, with no body.
        mController.sendData(head);
    }

    /**
     * This and the next three methods hand the caller's answers straight to the kernel, whatever
     * the connect mode.
     */
    @Override
    public void onSetConfirmCardNoResponse(boolean confirmed) {
        emvL2.onSetConfirmCardNoResponse(confirmed);
    }

    @Override
    public void onSetSelAppResponse(int index) {
        emvL2.onSetSelAppResponse(index);
    }

    @Override
    public void onCardHolderInputPinResult(boolean success, boolean needRetry) {
        emvL2.onSetPinInputResponse(success, needRetry);
    }

    @Override
    public void onSetCertVerifyResponse(boolean isValid) {
        emvL2.onSetCertVerifyResponse(isValid);
    }

    /**
     * Posts an empty-body track request; EmvDataFetcher.fetchIcTrackInfo calls it and then waits
     * for the IcTrackInfo reply.
     */
    public void requestIcTrack() {
        byte[] head = PackageUtils.IC_TRACK;

        byte[] data = new byte[0];
        postProtocolMessage(head, data);
    }


    // IC卡扩展APDU指令
    public void requestSendApduEx(int slot, byte[] apduIns, int applen, byte[] apdu, int apdulen) {
        // Body layout: slot, two length bytes for apduIns, applen bytes of apduIns, two length
        // bytes for apdu, apdulen bytes of apdu. With applen 5 and apdulen 2 the body is 1+2+5+2+2
        // = 12 bytes.
        byte[] head = PackageUtils.ICC_APDU;
        // 标准APDU指令
        // 定义APDU的长度用 BCD
        byte[] apduLengthInBCD = ByteUtils.int2BCDByteArray(applen);
        // 扩展APDU数据
        // 定义扩展APDU的长度用 BCD
        byte[] apdulenInBCD = ByteUtils.int2BCDByteArray(apdulen);
        // structure the data and send
        // 结构组合data
        byte[] data = new byte[1 + 2 + applen + 2 + apdulen];
        data[0] = (byte) slot;
        data[1] = apduLengthInBCD[0];
        data[2] = apduLengthInBCD[1];
        System.arraycopy(apduIns, 0, data, 3, applen);

        // The second length pair starts right after the first block, at offset 3 + applen.
        data[3 + applen] = apdulenInBCD[0];
        data[3 + applen + 1] = apdulenInBCD[1];

        System.arraycopy(apdu, 0, data, 3 + applen + 1 + 1, apdulen);
        postProtocolMessage(head, data);
    }

    /**
     * Maps kernel events onto the caller's callback: the transaction result code passes through,
     * EMV processing is reported as -3, cancel as -4 with null data and termination as -5; online
     * processing goes to onReceivePbocOnlineProc. dataLen is not used.
     */
    private EmvL2.OnEmvL2Listener emvListener = new EmvL2.OnEmvL2Listener() {
        @Override
        public void onDoTransResult(int result,byte[] data,int dataLen) {
            LogUtils.debug("onDoTransResult");
            if (callback != null) {
                callback.onReceiveJFStartOption(result,data);
            }
        }

        @Override
        public void onOnlineProc(byte[] data,int dataLen) {
            LogUtils.debug("onOnlineProc");
            if (callback != null) {
                callback.onReceivePbocOnlineProc(new ICCardInfo(data));
            }
        }

        @Override
        public void onEMVProc(byte[] data,int dataLen) {
            LogUtils.debug("onEMVProc");
            if (callback != null) {
                callback.onReceiveJFStartOption(-3,data);
            }
        }

        @Override
        public void onCancel() {
            LogUtils.debug("onCancel");
            if (callback != null) {
                callback.onReceiveJFStartOption(-4,null);
            }
        }

        @Override
        public void onTerminate(byte[] data,int dataLen) {
            LogUtils.debug("onTerminate :{}",ByteUtils.byteArray2HexString(data));
            if (callback != null) {
                callback.onReceiveJFStartOption(-5,data);
            }
        }
    };

    /**
     * Serves the kernel's synchronous data requests by turning each into a protocol command and
     * blocking until a reply event sets responseData and releases the latch. latch and
     * responseData are single fields, so they hold one pending request at a time.
     */
    private class EmvDataFetcher implements EmvL2.EmvFetchDataHandler{
        private byte[] responseData = null; // response var
        private CountDownLatch latch;

        @Override
        public byte[] sendApdu(byte[] apdu) {
                // The first two bytes become cmd and the rest data; an APDU shorter than 2 bytes
                // throws in copyOfRange. They are then sent on slot 0 with data as the first block
                // and cmd as the extended block of requestSendApduEx.
                byte[] cmd = Arrays.copyOf(apdu, 2);
                byte[] data = Arrays.copyOfRange(apdu, 2, apdu.length);// copy data from index 2 to the end
                // wait for the result
                EventBus.getDefault().register(this);
                // The object is registered before the request goes out, so a fast reply is still
                // caught; responseData is reset so an earlier reply cannot be returned.
                responseData = null;
                latch = new CountDownLatch(1);
                requestSendApduEx(0,data,data.length,cmd, cmd.length);
                try {
                    // Waits with no timeout: if no reply arrives the kernel thread stays blocked.
                    // Either ApduResult or IcTrackInfo releases it, since both handlers are live
                    // while registered. On interrupt the stack trace is printed and whatever
                    // responseData holds, possibly null, is returned.
                    latch.await(); //等待结果
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Clearing latch before unregistering makes a late reply that is still delivered
                // do nothing.
                latch = null;
                EventBus.getDefault().unregister(this);
                // responseData is cleared before each request. A call whose reply does not set it
                // returns null.
                return responseData;
        }

        @Override
        public byte[] fetchIcTrackInfo() {
            // wait for the result
            EventBus.getDefault().register(this);
            // Same wait pattern as sendApdu, here for the track request.
            responseData = null;
            latch = new CountDownLatch(1);
            requestIcTrack();
            try {
                latch.await(); //等待结果
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            latch = null;
            EventBus.getDefault().unregister(this);
            return responseData;
        }

        /**
         * Runs on an EventBus background thread; a reply with no pending request (latch null) is
         * dropped. responseData is written before countDown, and the latch makes that write
         * visible to the waiting thread.
         */
        public void onEventBackgroundThread(ApduResult result) {
            LogUtils.debug("mController:{}", latch);
            if (latch == null){
                // do nothing
            }
            else{
                // update response
                responseData = result.getRespondData();
                latch.countDown();
            }
        }

        public void onEventBackgroundThread(IcTrackInfo result) {
            LogUtils.debug("mController:{}", latch);
            if (latch == null){
                // do nothing
            }
            else{
                // update response
                if(result.hasSuccess()){
                    // Track data is kept only on success and when it is not the string 0000;
                    // otherwise responseData stays null and fetchIcTrackInfo returns null.
                    if(!result.getTrack().equals("0000"))
                        responseData = ByteUtils.hexString2ByteArray(result.getTrack());
                }
                // The latch is released whether or not the read succeeded, so a failed track read
                // still wakes the waiting kernel thread.
                latch.countDown();
            }
        }

    }
}
