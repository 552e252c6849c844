/*
 * Sends IC card and PBOC/EMV commands to a card reader and routes EMV processing either to a local
 * EmvL2 kernel or to the reader itself. Most request methods build a byte payload, often a
 * two-byte length followed by data, and post it with a command ident as a DataPacketEvent; answers
 * come back as events to the static CardEventHandler, which hands them to the listener from
 * setCallback. For PBOC start, second authorization and terminal parameters, ProcessManager's
 * process mode, or the connected machine when the mode is 0, picks local or forwarded handling.
 * Locally, EmvL2 reaches the card through ApduFetcher, which posts an APDU and blocks until the
 * reply event arrives, and reports prompts through emvListener to the same callback.
 */
package com.dorvovan.oaf.mpos;

import android.os.Environment;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.LogUtils;
import com.dorvovan.libpboc.EmvL2;
import com.dorvovan.oaf.apiv2.CallBackCardInterface;
import com.dorvovan.oaf.apiv2.RequestCardInterface;
import com.dorvovan.oaf.card.ApduResult;
import com.dorvovan.oaf.card.IcTrackInfo;
import com.dorvovan.oaf.card.PbocQPBOCProcessAttribute;
import com.dorvovan.oaf.card.StartPbocOptionAttribute;
import com.dorvovan.oaf.key.CalculationMAC;
import com.dorvovan.oaf.key.PbocAttribute;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import oaf.datahub.MachineController;
import oaf.datahub.protocol.DataPacketEvent;
import oaf.datahub.protocol.PackageUtils;

import org.scf4a.Event;
import org.scf4a.ProcessManager;

/**
 * <pre>
 * desc: IC卡客户端
 *
 * 外部应用在使用卡API前，先调用{@link #setCallback(CallBackCardInterface)}方法
 * <p/>
 * 完成回调监听的注册。不需要事件时，可调用{@link #unRegister()}方法,或者重新调用{@link #setCallback(CallBackCardInterface)}方法
 * 并传入<code>null</code>以移除注册
 * </pre>
 */
public class CardAPI implements RequestCardInterface {
    /**
     * Static and shared by all instances, like its registration; it is what receives the reader's
     * reply events.
     */
    private static CardEventHandler eventHandler;
    EmvL2 emv;
    private ApduFetcher apduFetcher = new ApduFetcher();
    /**
     * Used by emvListener and the local EMV paths; it is set only by a non-null setCallback, so
     * that call must come before a local EMV flow starts, because emvListener forwards to it
     * without a null check.
     */
    private CallBackCardInterface callback;
    /**
     * Bridges EmvL2 kernel notifications to the caller's callback; the script, random-number and
     * ICC-response hooks instead talk to the card through apduFetcher on the kernel's calling
     * thread.
     */
    private EmvL2.OnEmvL2Listener emvListener = new EmvL2.OnEmvL2Listener() {

        @Override
        public void onEmvConfirmCard() {
            callback.onEmvConfirmCardNo();
        }

        @Override
        public void onEmvAppSelect(int candList, byte[] data) {
            callback.onEmvAppSelect(candList, data);
        }

        @Override
        public void onEmvFinish(byte[] data) {
            callback.onEmvFinish(data);
        }

        @Override
        public void onRequestCertVerify() {
            callback.onRequestCertVerify();
        }

        @Override
        public void onRequestOnlineProc(byte[] data) {
            callback.onRequestOnlineProc(data);
        }

        @Override
        public void onRequestTransferConfirm() {
            callback.onRequestTransferConfirm();
        }

        @Override
        public void onRequestPinEntry(String title, String cardHolder, int remainCount) {
            callback.onRequestPinEntry(title, cardHolder, remainCount);
        }

        @Override
        public void onIssueScript(final int mode, byte[] bytes) {
            LogUtils.debug("onIssueScript,mode:{},script:{}", mode, ByteUtils.byteArray2HexString(bytes));
            // The issuer script is sent to the card as one APDU through the blocking fetcher; mode
            // only appears in the log.
            apduFetcher.sendApdu(bytes);
        }

        @Override
        public void onGetRandomNumber(int direct) {
            // ISO 7816 GET CHALLENGE asking for 4 bytes; the raw reply from the fetcher is handed
            // to the callback unparsed.
            final byte[] CMD_APDU = new byte[]{0x00, (byte) 0x84, 0x00, 0x00, (byte) 0x04};
            byte[] RES_RSP = apduFetcher.sendApdu(CMD_APDU);
            callback.onGetRandomNumber(RES_RSP);
        }

        @Override
        public void onGetIccResponse(int direct) {
            // GET DATA for tag 9F79 with Le 00; the last two reply bytes are taken as the status
            // word.
            final byte[] CMD_APDU = new byte[]{(byte) 0x80, (byte) 0xCA, (byte) 0x9F, 0x79, (byte) 0x00};
            byte[] RES_RSP = apduFetcher.sendApdu(CMD_APDU);
            byte[] sw = Arrays.copyOfRange(RES_RSP, RES_RSP.length - 2, RES_RSP.length);
            // Status 6C XX means the card wants Le = XX, so the command is repeated with that
            // length; a reply ending 6C 06 resends 80 CA 9F 79 06.
            if (sw[0] == (byte) 0x6C) {
                final byte[] CMD_APDU2 = new byte[]{(byte) 0x80, (byte) 0xCA, (byte) 0x9F, 0x79, sw[1]};
                apduFetcher.sendApdu(CMD_APDU2);
            }
        }

        @Override
        public void onDebugLog(String logInfo) {
            LogUtils.debug("emvjni:{}", logInfo);
        }
    };

    /**
     * Each instance takes the EmvL2 singleton; the event handler is shared and registered only
     * once, because EventBus rejects registering the same subscriber twice.
     */
    public CardAPI() {
        if (emv == null) {
            emv = EmvL2.getInstance();
        }
        if (eventHandler == null) {
            eventHandler = new CardEventHandler();
        }
        LogUtils.debug("connect to machine type: {}", ProcessManager.getInstance().getConnectMachine());
        if (!EventBus.getDefault().isRegistered(eventHandler)) {
            EventBus.getDefault().register(eventHandler);
        }
    }

    /**
     * unregister from eventBus
     *
     * @see #setCallback(CallBackCardInterface)
     */
    public static void unRegister() {
        // Unregisters the shared handler, so reply events stop reaching the listener of every
        // CardAPI instance.
        EventBus.getDefault().unregister(eventHandler);
    }


    /**
     * register this interface to the EventBus and set the given listener
     *
     * @param callback the callback listener
     * @see #unRegister()
     */
    public void setCallback(CallBackCardInterface callback) {
        // Null unregisters the handler; the callback field is left as it was and the local EMV
        // paths still read it.
        if (callback == null) {
            unRegister();
        } else {
            this.callback = callback;
            eventHandler.setCallback(callback);
            if (!EventBus.getDefault().isRegistered(eventHandler)) {
                EventBus.getDefault().register(eventHandler);
            }
        }
    }

    /**
     * The packet goes to the default EventBus and this returns at once; any answer arrives later
     * as an event to the handler.
     */
    private void postPackage(byte[] ident, byte[] data) {
        EventBus.getDefault().post(new DataPacketEvent(ident, data));
    }

    /**
     * 获取卡槽状态
     *
     * @see CallBackCardInterface#onReceiveIccStateResponse(byte)
     */
    @Override
    public void requestIccState() {
        // Empty payload; the ident alone selects the query.
        byte ident[] = PackageUtils.ICC_STATE;
        byte data[] = {};
        postPackage(ident, data);
    }

    /**
     * 上电
     *
     * @param slotNo        卡槽号,0x00=IC卡，0x01=SAM卡
     * @param volt          电压，0x01=5V,0x02=3V,0x03=1.8V
     * @param responseCount ATR长度
     * @see CallBackCardInterface#onReceivePowerOnIccResponse(byte[])
     */
    @Override
    public void requestPowerOnIcc(int slotNo, int volt, int responseCount) {
        byte ident[] = PackageUtils.ICC_POWER_ON;
        // The count is formatted as decimal digits and then read as hex, so a responseCount of 32
        // becomes the bytes 00 00 00 32.
        String countHex = String.format("000000%02d", responseCount);
        byte countByte[] = ByteUtils.hexString2ByteArray(countHex);
        // Payload is slot, voltage, then the four count bytes: six bytes in all.
        byte data[] = new byte[2 + 4];
        data[0] = (byte) slotNo;
        data[1] = (byte) volt;
        System.arraycopy(countByte, 0, data, 2, 4);
        postPackage(ident, data);
    }

    /**
     * 关闭IC卡模块
     *
     * @param slotNo 设备卡槽号 00 IC卡 01 SAM卡1 02 SAM卡2
     */
    @Override
    public void requestPowerOffIcc(int slotNo) {
        byte ident[] = PackageUtils.ICC_POWER_OFF;
        byte data[] = {(byte) slotNo};
        postPackage(ident, data);
    }

    /**
     * 接触卡直接发APDU指令
     *
     * @param slotNo  卡槽号，00为IC卡，01为SAM1卡，02为SAM2卡
     * @param ApduReq APDU数据
     * @param iLength APDU数据长度
     * @see CallBackCardInterface#onReceiveSendApduData(ApduResult)
     */
    @Override
    public void requestSendApdu(int slotNo, byte[] ApduReq, int iLength) {
        byte[] ident = PackageUtils.ICC_SEND_APDU;
        // Layout is slot, two length bytes from int2BCDByteArray, then the first iLength bytes of
        // ApduReq; iLength larger than ApduReq makes arraycopy throw. A 5-byte APDU gives an
        // 8-byte payload.
        byte[] data = new byte[3 + iLength];
        byte[] lengthBytes = ByteUtils.int2BCDByteArray(iLength);
        data[0] = (byte) slotNo;
        data[1] = lengthBytes[0];
        data[2] = lengthBytes[1];
        System.arraycopy(ApduReq, 0, data, 3, iLength);
        postPackage(ident, data);
    }

    /**
     * 设置寻卡类型
     *
     * @param SlotNo       卡槽号 00-I C卡 01-SAM1 02-SAM2 30-接触式卡
     * @param TimeOut      设置超时时间
     * @param isBeep       0-beep 1-不beep
     * @param isAutoResult 0-不自动通知 1-自动通知寻卡结果
     * @see CallBackCardInterface#onReceiveCheckCardResponse(CardInfo)
     */
    @Override
    public void requestCheckCard(int SlotNo, int TimeOut, int isBeep, int isAutoResult) {
        byte[] ident = PackageUtils.CHECK_CARD;
        // TimeOut is cast to short first, so values above 32767 wrap; its two bytes follow the
        // slot. Slot 0, timeout 60, beep 0, auto 1 gives a five-byte payload.
        byte[] timeBytes = ByteUtils.short2ByteArrayHigh((short) TimeOut);
        byte[] data = {(byte) SlotNo, timeBytes[0], timeBytes[1], (byte) isBeep, (byte) isAutoResult};
        postPackage(ident, data);
    }

    /**
     * 设置寻卡类型-含卡模组数量指令
     *
     * @param SlotNo       卡槽号 00-I C卡 01-SAM1 02-SAM2 30-接触式卡
     * @param TimeOut      设置超时时间
     * @param isBeep       0-beep 1-不beep
     * @param isAutoResult 0-不自动通知 1-自动通知寻卡结果
     * @param bytes        卡模组数量指令数据，发送时前面加1字节长度
     * @see CallBackCardInterface#onReceiveCheckCardResponse(CardInfo)
     */
    @Override
    public void requestCheckCard(int SlotNo, int TimeOut, int isBeep, int isAutoResult, byte[] bytes) {
        // Same five leading bytes as the short form, then one length byte and the module data;
        // bytes must not be null. Only the second int2BCDByteArray byte is kept as the length, and
        // 3 data bytes give a 9-byte payload.
        int dLength = 6 + bytes.length;
        byte[] ident = PackageUtils.CHECK_CARD;
        byte[] timeBytes = ByteUtils.short2ByteArrayHigh((short) TimeOut);
        byte[] data = new byte[dLength];
        data[0] = (byte) SlotNo;
        data[1] = timeBytes[0];
        data[2] = timeBytes[1];
        data[3] = (byte) isBeep;
        data[4] = (byte) isAutoResult;
        byte[] lengthBytes = ByteUtils.int2BCDByteArray(bytes.length);
        data[5] = lengthBytes[1];
        System.arraycopy(bytes, 0, data, 6, bytes.length);
        postPackage(ident, data);
    }

    /**
     * 关闭寻卡
     *
     * @param slotNo 卡槽号 00-I C卡 01-SAM1 02-SAM2 30-接触式卡  31-非接CPUA卡 35-PSAM1 NFC CPUA卡 36-PSAM1 NFC CPUB卡
     * @see CallBackCardInterface#onCloseCheckCardResponse(boolean)
     */
    @Override
    public void requestCloseCheckCard(int slotNo) {
        byte[] ident = PackageUtils.CLOSE_CHECK_CARD;
        byte[] data = {(byte) slotNo};
        postPackage(ident, data);
    }

    /**
     * PBOC开始流程，在刷IC卡磁条卡，IC卡，非接卡时调用
     *
     * @param attribute 参数
     * @see CallBackCardInterface#onReceivePbocStartOption(byte[])
     */
    @Override
    public void requestPbocStartOption(StartPbocOptionAttribute attribute) {
        // Mode 1 always runs the local kernel and any other non-zero mode forwards to the reader;
        // mode 0 falls back to the machine type, running locally only for K100 and K100S. Second
        // authorization and terminal parameters use the same rule.
        if (ProcessManager.getInstance().getProcessMode() != 0) {
            if (1 == ProcessManager.getInstance().getProcessMode()) {
                startEmvOption(attribute);
            } else {
                forwardStartOption(attribute);
            }
        } else {
            if (ProcessManager.getInstance().getConnectMachine() == Event.ConnectMachine.K100
                    || ProcessManager.getInstance().getConnectMachine() == Event.ConnectMachine.K100S) {
                startEmvOption(attribute);
            } else {
                forwardStartOption(attribute);
            }
        }
    }

    private void startEmvOption(StartPbocOptionAttribute attribute) {
        // Every local run uses the emv/k100 directory under external storage as the kernel's app
        // id, whatever the machine.
        String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        LogUtils.debug("path:{}", sdPath + "/emv/k100");
        emv.setAppId(sdPath + "/emv/k100");
        // During this call the kernel may call back into emvListener and exchange APDUs through
        // apduFetcher, so this thread blocks on each card exchange; the returned bytes reach the
        // callback only if one is set.
        byte[] response = emv.startEmv(attribute.getTlv(), attribute.getTlv().length, attribute.isRf(), attribute.getTEK2_TEXT(), apduFetcher, emvListener);
        if (callback != null) callback.onReceivePbocStartOption(response);
    }

    private void forwardStartOption(StartPbocOptionAttribute attribute) {
        byte[] ident = PackageUtils.PBOC_START;
        byte[] tlv = attribute.getTlv();
        // Payload is a two-byte length followed by the TLV, so a 10-byte TLV gives 12 bytes.
        byte[] data = new byte[2 + tlv.length];
        byte[] lenBytes = ByteUtils.int2BCDByteArray(tlv.length);
        data[0] = lenBytes[0];
        data[1] = lenBytes[1];
        System.arraycopy(tlv, 0, data, 2, tlv.length);
        postPackage(ident, data);
    }

    /**
     * 终端进行二次授权，联机请求时候调用
     *
     * @param pbocAuthorizeReq 参数
     * @see CallBackCardInterface#onReceivePbocSecondAuthorize(byte[])
     */
    @Override
    public void requestPbocSecondAuthorize(byte[] pbocAuthorizeReq) {
        // PbocAttribute wraps the raw request, and its getTlv, not the raw bytes, is what gets
        // sent or processed.
        PbocAttribute attribute = new PbocAttribute(pbocAuthorizeReq);
        if (ProcessManager.getInstance().getProcessMode() != 0) {
            if (1 == ProcessManager.getInstance().getProcessMode()) {
                secondAuthorizeLocal(attribute);
            } else {
                forwardSecondAuthorize(attribute);
            }
        } else {
            if (ProcessManager.getInstance().getConnectMachine() == Event.ConnectMachine.K100
                    || ProcessManager.getInstance().getConnectMachine() == Event.ConnectMachine.K100S) {
                secondAuthorizeLocal(attribute);
            } else {
                forwardSecondAuthorize(attribute);
            }
        }
    }

    private void secondAuthorizeLocal(PbocAttribute attribute) {
        byte[] tlv = attribute.getTlv();
        // The local kernel gets the same length-prefixed frame the reader would receive on the
        // forwarded path.
        byte[] tlvData = new byte[2 + tlv.length];
        byte[] lenBytes = ByteUtils.int2BCDByteArray(tlv.length);
        tlvData[0] = lenBytes[0];
        tlvData[1] = lenBytes[1];
        System.arraycopy(tlv, 0, tlvData, 2, tlv.length);
        byte[] secondAuthData = emv.secondAuthorize(tlvData, tlvData.length);
        LogUtils.debug("secondAuthData: {}", ByteUtils.byteArray2HexString(secondAuthData));
        if (null != callback) {
            LogUtils.debug("send secondAuthData to Caller by CallBack!");
            callback.onReceivePbocSecondAuthorize(secondAuthData);
        }
    }

    private void forwardSecondAuthorize(PbocAttribute attribute) {
        byte[] ident = PackageUtils.PBOC_SECOND_AUTHORIZE;
        byte[] tlv = attribute.getTlv();
        byte[] data = new byte[2 + tlv.length];
        byte[] lenBytes = ByteUtils.int2BCDByteArray(tlv.length);
        data[0] = lenBytes[0];
        data[1] = lenBytes[1];
        System.arraycopy(tlv, 0, data, 2, tlv.length);
        postPackage(ident, data);
    }

    /**
     * PBOC结束流程，在刷IC卡磁条卡，IC卡，非接卡结束时候调用
     *
     * @param resultCode 交易结果
     * @see CallBackCardInterface#onReceivePbocEndOption(int)
     */
    @Override
    public void requestPbocEndOption(int resultCode) {
        // Only the low byte of resultCode is sent.
        byte[] ident = PackageUtils.PBOC_END;
        byte[] data = {(byte) resultCode};
        postPackage(ident, data);
    }

    /**
     * 开始QPBOC流程
     *
     * @param attribute 参数
     * @see CallBackCardInterface#onReceivePbocStartQPBOCOption(int)
     */
    @Override
    public void requestPbocStartQPBOCOption(PbocQPBOCProcessAttribute attribute) {
        // QPBOC start is always forwarded to the reader; there is no local-kernel branch.
        byte[] ident = PackageUtils.QPBOC_START;
        byte[] tlv = attribute.getTlv();
        byte[] data = new byte[2 + tlv.length];
        byte[] lenBytes = ByteUtils.int2BCDByteArray(tlv.length);
        data[0] = lenBytes[0];
        data[1] = lenBytes[1];
        System.arraycopy(tlv, 0, data, 2, tlv.length);
        postPackage(ident, data);
    }

    /**
     * Pboc设置终端参数
     *
     * @param req 参数
     * @see CallBackCardInterface#onReceiveSetPosTerminal(int)
     */
    @Override
    public void requestPbocSetPosTerminal(byte[] req) {
        byte ident[] = PackageUtils.PBOC_SET_POS_TERMINAL;
        PbocAttribute attribute = new PbocAttribute(req);
        byte[] tlv = attribute.getTlv();
        // The frame is built before the mode check because both branches send the same
        // length-prefixed bytes.
        byte[] data = new byte[2 + tlv.length];
        byte[] lenBytes = ByteUtils.int2BCDByteArray(tlv.length);
        data[0] = lenBytes[0];
        data[1] = lenBytes[1];
        System.arraycopy(tlv, 0, data, 2, tlv.length);
        if (ProcessManager.getInstance().getProcessMode() != 0) {
            if (1 == ProcessManager.getInstance().getProcessMode()) {
                setTerminalAttribute(data);
            } else {
                postPackage(ident, data);
            }
        } else {
            if (ProcessManager.getInstance().getConnectMachine() == Event.ConnectMachine.K100 || ProcessManager.getInstance().getConnectMachine() == Event.ConnectMachine.K100S) {
                setTerminalAttribute(data);
            } else {
                postPackage(ident, data);
            }
        }
    }

    /**
     * The kernel's integer result is passed straight to the callback when one is set.
     */
    private void setTerminalAttribute(byte[] data) {
        int result = emv.setTerminalAttribute(data, data.length);
        LogUtils.debug("K100 requestPbocSetPosTerminal() result：{}", result);
        if (null != callback) {
            callback.onReceiveSetPosTerminal(result);
        }
    }

    /**
     * MAC计算指令
     *
     * @param keyOwner        指令相关字节 密钥所属
     * @param macType         指令相关字节 MAC类型:0 ANSI X9.9或银联检验，1 ANSIX9.19工作模式
     * @param certificateMode 指令相关字节 02 表示DES/3DES加密密钥类型
     * @param senderBytes     计算MAC的明文数据
     * @see CallBackCardInterface#onReceiveCalculationMAC(MacCryptoMessage)
     */
    @Override
    public void requestCalculationMAC(int keyOwner, int macType, int certificateMode, byte[] senderBytes) {
        byte[] ident = PackageUtils.CALCULATE_MAC;
        CalculationMAC attribute = new CalculationMAC(keyOwner, macType, certificateMode, senderBytes);
        // Layout: key owner, MAC type, certificate format, two length bytes, then the text, so 8
        // bytes of text give 13 bytes. Values are read back through CalculationMAC getters, so
        // that class decides what is actually sent.
        byte[] data = new byte[3 + 2 + attribute.getText().length];
        data[0] = (byte) attribute.getKeyOwner();
        data[1] = (byte) attribute.getMacType();
        data[2] = (byte) attribute.getCertificateFormat();
        byte[] lenBytes = ByteUtils.int2BCDByteArray(attribute.getText().length);
        data[3] = lenBytes[0];
        data[4] = lenBytes[1];
        System.arraycopy(attribute.getText(), 0, data, 5, attribute.getText().length);
        postPackage(ident, data);
    }

    /**
     * 终端复位指令
     *
     * @see CallBackCardInterface#onResponseReset(boolean)
     */
    @Override
    public void requestReset() {
        byte[] ident = PackageUtils.RESET;
        // Reset bypasses DataPacketEvent and sends the bare ident through MachineController, with
        // no payload.
        MachineController.getInstance().sendData(ident);
    }

    /**
     * 请求确认卡号应答
     *
     * @param flag 是否确认
     */
    @Override
    public void onSetConfirmCardNoResponse(boolean flag) {
        // This and the next three methods answer prompts the kernel raised through emvListener,
        // passing the user's choice back into EmvL2.
        emv.onSetConfirmCardNoResponse(flag);
    }

    /**
     * 选择应用应答
     *
     * @param item 选中的应用
     */
    @Override
    public void onSetSelAppResponse(int item) {
        emv.onSetSelAppResponse(item);
    }

    /**
     * 执行EMV流程，持卡人输入PIN码结果
     *
     * @param ret             认证是否成功
     * @param isOfflineResult 是否为脱机结果
     */
    @Override
    public void onCardHolderInputPinResult(boolean ret, boolean isOfflineResult) {
        emv.onSetPinInputResponse(ret, isOfflineResult);
    }

    /**
     * 请求证书校验应答
     *
     * @param verifyResult 是否校验通过
     */
    @Override
    public void onSetCertVerifyResponse(boolean verifyResult) {
        emv.onSetCertVerifyResponse(verifyResult);
    }

    /**
     * 获取二三磁道信息
     *
     * @see CallBackCardInterface#onReceiveChipMagTrackInfo(AbstractTrackInfo)
     */
    public void requestIcTrack() {
        // The reply arrives as an IcTrackInfo event, which is also what fetchIcTrackInfo waits
        // for.
        byte[] ident = PackageUtils.IC_TRACK;
        byte[] data = {};
        postPackage(ident, data);
    }

    /**
     * 接触卡直接发APDU指令，带附加数据
     *
     * @param slotNo   卡槽号，00为IC卡，01为SAM1卡，02为SAM2卡
     * @param ApduReq  APDU数据
     * @param iLength  APDU数据长度
     * @param Cipher   附加数据
     * @param iVersion 附加数据长度
     * @see CallBackCardInterface#onReceiveSendApduData(ApduResult)
     */
    public void requestSendApduEx(int slotNo, byte[] ApduReq, int iLength, byte[] Cipher, int iVersion) {
        byte[] ident = PackageUtils.ICC_SEND_APDU;
        // Layout: slot, two length bytes, APDU, two length bytes, then the extra data. From
        // sendApdu, 00 84 00 00 04 arrives as ApduReq 00 00 04 and Cipher 00 84, giving 0, len 3,
        // 00 00 04, len 2, 00 84: nine bytes.
        byte[] data = new byte[3 + 2 + iLength + iVersion];
        data[0] = (byte) slotNo;
        byte[] lengthBytes = ByteUtils.int2BCDByteArray(iLength);
        data[1] = lengthBytes[0];
        data[2] = lengthBytes[1];
        System.arraycopy(ApduReq, 0, data, 3, iLength);
        int tmpLength = 3 + iLength;
        byte[] verBytes = ByteUtils.int2BCDByteArray(iVersion);
        data[tmpLength++] = verBytes[0];
        data[tmpLength++] = verBytes[1];
        System.arraycopy(Cipher, 0, data, tmpLength, iVersion);
        postPackage(ident, data);
    }


    /**
     * Apdu fetcher, integrate EventBus async post/callback into a {@link EmvL2.EmvFetchDataHandler}
     */
    private class ApduFetcher implements EmvL2.EmvFetchDataHandler {
        private byte[] result = null;
        /**
         * Non-null only while a request is pending; both event handlers ignore replies that arrive
         * while it is null.
         */
        private CountDownLatch latch;

        @Override
        public byte[] sendApdu(byte[] apdu) {
            // The first two APDU bytes travel in the extra-data field and the rest as the APDU;
            // input shorter than two bytes makes copyOfRange throw.
            byte[] ident = Arrays.copyOf(apdu, 2);
            byte[] msg = Arrays.copyOfRange(apdu, 2, apdu.length);
            // Registration and the latch are set up before the request is posted, so a fast reply
            // cannot arrive before there is something to receive it.
            EventBus.getDefault().register(this);
            latch = new CountDownLatch(1);
            requestSendApduEx(0, msg, msg.length, ident, ident.length);
            try {
                // Blocks the calling thread with no timeout until a reply event counts down, so it
                // must not run on the thread that delivers that reply; on interruption the trace
                // is printed and the current result is returned.
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Clearing the latch and unregistering keeps later ApduResult events from being taken
            // as replies.
            latch = null;
            EventBus.getDefault().unregister(this);
            return result;
        }

        @Override
        public byte[] fetchIcTrackInfo() {
            EventBus.getDefault().register(this);
            latch = new CountDownLatch(1);
            // Reset here so a failed or empty track read returns null instead of an earlier value.
            result = null;
            requestIcTrack();
            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            latch = null;
            EventBus.getDefault().unregister(this);
            return result;
        }

        /**
         * Runs on an EventBus background thread; result is stored before countDown so the waiting
         * thread reads it once await returns.
         */
        public void onEventBackgroundThread(ApduResult toStringEvent) {
            LogUtils.debug("mController:{}", latch);
            if (null != latch) {
                result = toStringEvent.getRespondData();
                latch.countDown();
            }
        }

        public void onEventBackgroundThread(IcTrackInfo toStringEvent) {
            LogUtils.debug("mController:{}", latch);
            if (null != latch) {
                // A failed read or the track value "0000" leaves result null, but the latch is
                // still released so the waiting caller returns.
                if (toStringEvent.hasSuccess() && !toStringEvent.getTrack().equals("0000")) {
                    result = ByteUtils.hexString2ByteArray(toStringEvent.getTrack());
                }
                latch.countDown();
            }
        }
    }
}
