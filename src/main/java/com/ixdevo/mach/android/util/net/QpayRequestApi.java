/*
 * Static helpers that build payment-server requests from device state and pass them, with the
 * caller's JsonCallback, to ApiClient at qpayHostPort. The card, order and verify-code calls fill
 * a request bean with a command code and serialize it with Gson. They then pass it through one of
 * two private encoders, which add the session request prefix, wrap it with native Device calls and
 * Base64 it for sendQpayRequest. The remaining calls skip JSON: they build a header and a
 * parameter buffer natively, frame them with nativeFunction61 or nativeFunction60, and Base64 the
 * result for sendRequest. Nothing is kept between calls; each request reads the device handle
 * afresh through device.getDevice().
 */
package com.ixdevo.mach.android.util.net;

import com.google.gson.Gson;
import com.ixdevo.android.lepos.Base64Encoder;
import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.bean.BaseBean;
import com.ixdevo.mach.android.openpos.bean.GetWechatPayTdCodeResultBean;
import com.ixdevo.mach.android.openpos.bean.TransactionOrderBean;
import com.ixdevo.mach.android.openpos.bean.WechatPayResultBean;
import com.ixdevo.mach.android.openpos.bean.pay.GetOrderIdBean;
import com.ixdevo.mach.android.openpos.bean.qpaybean.EditBankCardInfoBean;
import com.ixdevo.mach.android.openpos.bean.qpaybean.ModifyCardInfoBean;
import com.ixdevo.mach.android.openpos.bean.qpaybean.QpayBySwipeRequest;
import com.ixdevo.mach.android.openpos.bean.qpaybean.QpayRequestBean;
import com.ixdevo.mach.android.openpos.bean.qpaybean.QpayVerifyCodeBean;
import com.ixdevo.mach.android.openpos.bean.qpaybean.ReqBankCardInfoBean;
import com.ixdevo.mach.android.openpos.bean.qpaybean.ReqBindQpayBankCardBean;
import com.ixdevo.mach.android.openpos.bean.qpaybean.ReqBoundQpayBankCardBean;
import com.ixdevo.mach.android.openpos.bean.qpaybean.ReqQpayOrderStatusBean;
import com.ixdevo.mach.android.openpos.bean.qpaybean.ReqSupportQpayBankListBean;
import com.ixdevo.mach.android.openpos.bean.qpaybean.ReqUnBindQpayBankCardBean;
import com.ixdevo.mach.android.openpos.bean.qpaybean.RespQpayOrderStatusBean;
import com.ixdevo.mach.android.openpos.bean.settlement.RespSettlementBean;
import com.ixdevo.mach.android.openpos.merchantdata.loginphone.RespSendMsgForLoginBean;
import com.ixdevo.mach.android.openpos.pay.PaySubType;
import com.ixdevo.mach.android.util.LocationUtil;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.c.ApiClient;
import com.ixdevo.mach.android.util.c.JsonCallback;

/**
 * qpay的网络请求
 */

public class QpayRequestApi implements QpayConfig {
    /********Qpay 网络请求**************************************************************************************/

    //查询支持的银行卡卡列表
    public static void querySupportBankList(Device device, String model, JsonCallback<ReqSupportQpayBankListBean.RespSupportQpayBankBean> callJsonCallback) {
        // qpay_cmd "1" selects the supported-bank query; model is forwarded as given, and Gson
        // leaves null fields out of its JSON by default, so a null model sends no model key at
        // all.
        ReqSupportQpayBankListBean qpayBean = new ReqSupportQpayBankListBean();
        qpayBean.setQpay_cmd("1");
        qpayBean.setModel(model);
        String strJson = new Gson().toJson(qpayBean);
        String sendData = encryptAndSendRequest(device, strJson);
        ApiClient.getInstance(qpayHostPort, 0).sendQpayRequest(sendData,callJsonCallback);
    }

    //绑卡
    public static void bindQpayBankCard(Device device, ReqBindQpayBankCardBean qpayBean, JsonCallback<ReqBoundQpayBankCardBean.BoundQpayBankCardItem> callJsonCallback) {
        // A null bean makes the method return without sending anything, so the callback is never
        // invoked and the caller gets no error.
        if (null != qpayBean) {
            // Command and certificate type are written onto the caller's own bean, replacing
            // whatever values it held before.
            qpayBean.setAuth_center_cmd("1");
            qpayBean.setCert_type("1");
            String strJson = new Gson().toJson(qpayBean);
            // Every auth_center_cmd request in this class goes through the "U" encoder, and every
            // qpay_cmd request through the "T" one, so a new command should follow the same
            // pairing.
            String sendData = encryptAndSendRequestAlt(device, strJson);
            ApiClient.getInstance(qpayHostPort, 0).sendQpayRequest(sendData, callJsonCallback);
        }
    }

    //查询绑卡列表
    public static void queryBoundBankCards(Device device, PaySubType payTypeEnum, JsonCallback<ReqBoundQpayBankCardBean.RespBoundQpayBankCardBean> callJsonCallback) {
        ReqBoundQpayBankCardBean qpayBean = new ReqBoundQpayBankCardBean();
        // auth_center_cmd "3" takes its model from the PaySubType value, so payTypeEnum must not
        // be null or getValue() throws before anything is sent.
        qpayBean.setAuth_center_cmd("3");
        qpayBean.setModel(payTypeEnum.getValue());
        String strJson = new Gson().toJson(qpayBean);
        String sendData = encryptAndSendRequestAlt(device, strJson);
        ApiClient.getInstance(qpayHostPort, 0).sendQpayRequest(sendData, callJsonCallback);
    }

    //解绑卡
    public static void unbindQpayBankCard(Device device, String model, String bindId, String authMode, JsonCallback<BaseBean> callJsonCallback) {
        ReqUnBindQpayBankCardBean qpayBean = new ReqUnBindQpayBankCardBean();
        // Sends model, bindId and authMode under auth_center_cmd "2"; the reply is parsed only as
        // a BaseBean.
        qpayBean.setAuth_center_cmd("2");
        qpayBean.setModel(model);
        qpayBean.setBind_id(bindId);
        qpayBean.setAuth_mode(authMode);
        String strJson = new Gson().toJson(qpayBean);
        String sendData = encryptAndSendRequestAlt(device, strJson);
        ApiClient.getInstance(qpayHostPort, 0).sendQpayRequest(sendData, callJsonCallback);
    }

    //生成oqpay的订单然后发送验证码
    public static void createQpayOrder(Device device, QpayRequestBean mBean, JsonCallback<RespQpayOrderStatusBean> callJsonCallback) {
        // The caller's bean is changed in place: qpay_cmd becomes "6" and the coordinates are
        // replaced with LocationUtil's current text values, so any location set beforehand is
        // lost.
        mBean.setQpay_cmd("6");
        mBean.setLatitude(LocationUtil.getLatitudeText());
        mBean.setLongitude(LocationUtil.getLongitudeText());
        String strJson = new Gson().toJson(mBean);
        String sendData = encryptAndSendRequest(device, strJson);
        ApiClient.getInstance(qpayHostPort, 0).sendQpayRequest(sendData, callJsonCallback);
    }

    //快捷支付下单（同 createQpayOrder）
    public static void requestQuickPay(Device device, QpayRequestBean mBean, JsonCallback<RespQpayOrderStatusBean> callJsonCallback) {
        // Pure alias, using the same command, the same encoder and the same callback type as
        // createQpayOrder.
        createQpayOrder(device, mBean, callJsonCallback);
    }

    //查询订单状态
    public static void queryQpayOrderStatus(Device device, String model, String orderId, JsonCallback<RespQpayOrderStatusBean> callJsonCallback) {
        ReqQpayOrderStatusBean qpayBean = new ReqQpayOrderStatusBean();
        // Looks up an order by orderId under qpay_cmd "8"; the reply type matches
        // createQpayOrder's, so one callback class can handle both.
        qpayBean.setQpay_cmd("8");
        qpayBean.setModel(model);
        qpayBean.setOrder_id(orderId);
        String strJson = new Gson().toJson(qpayBean);
        String sendData = encryptAndSendRequest(device, strJson);
        ApiClient.getInstance(qpayHostPort, 0).sendQpayRequest(sendData, callJsonCallback);
    }

    //验证绑卡验证码
    public static void verifyBindSmsCode(Device device, String model, String verifyId, String smsCode, JsonCallback<ReqBoundQpayBankCardBean.BoundQpayBankCardItem> callJsonCallback) {
        QpayVerifyCodeBean qpayBean = new QpayVerifyCodeBean();
        // qpay_cmd "3" is shared with verifyQpayCodeByType. Only verify_type differs, "0" here and
        // "1" there, and the two replies are parsed into different bean types.
        qpayBean.setQpay_cmd("3");
        qpayBean.setModel(model);
        qpayBean.setVerify_type("0");
        qpayBean.setVerify_id(verifyId);
        qpayBean.setVerify_code(smsCode);
        String strJson = new Gson().toJson(qpayBean);
        String sendData = encryptAndSendRequest(device, strJson);
        ApiClient.getInstance(qpayHostPort, 0).sendQpayRequest(sendData, callJsonCallback);
    }

    //验证oqpay验证码
    public static void verifyQpayCodeByType(Device device, String model, String verifyId, String verifyCode, JsonCallback<RespQpayOrderStatusBean> callJsonCallbac) {
        QpayVerifyCodeBean qpayBean = new QpayVerifyCodeBean();
        qpayBean.setQpay_cmd("3");
        qpayBean.setModel(model);
        qpayBean.setVerify_type("1");
        qpayBean.setVerify_id(verifyId);
        qpayBean.setVerify_code(verifyCode);
        String strJson = new Gson().toJson(qpayBean);
        String sendData = encryptAndSendRequest(device, strJson);
        ApiClient.getInstance(qpayHostPort, 0).sendQpayRequest(sendData, callJsonCallbac);
    }

    //重新发送验证码
    public static void resendQpayVerifyCode(Device device, String model, String verifyType, String verifyId, JsonCallback<BaseBean> callJsonCallback) {
        QpayVerifyCodeBean qpayBean = new QpayVerifyCodeBean();
        // qpay_cmd "7" sends no verify_code, and verifyType is passed through untouched, so the
        // caller picks which verify flow ("0" or "1" as used above) the resend is for.
        qpayBean.setQpay_cmd("7");
        qpayBean.setModel(model);
        qpayBean.setVerify_type(verifyType);
        qpayBean.setVerify_id(verifyId);
        String strJson = new Gson().toJson(qpayBean);
        String sendData = encryptAndSendRequest(device, strJson);
        ApiClient.getInstance(qpayHostPort, 0).sendQpayRequest(sendData, callJsonCallback);
    }

    //查询用户银行卡信息  （用户绑定的卡，然后手动修复卡信息使用的接口）
    public static void queryBankCardInfo(Device device, String model, String cardId, JsonCallback<ReqBankCardInfoBean.RespBankCardInfoBean> callJsonCallback) {
        ReqBankCardInfoBean qpayBean = new ReqBankCardInfoBean();
        // qpay_cmd "9" fetches one card's details by cardId; editBankCardInfo takes a card_id of
        // the same kind.
        qpayBean.setQpay_cmd("9");
        qpayBean.setModel(model);
        qpayBean.setCard_id(cardId);
        String strJson = new Gson().toJson(qpayBean);
        String sendData = encryptAndSendRequest(device, strJson);
        ApiClient.getInstance(qpayHostPort, 0).sendQpayRequest(sendData, callJsonCallback);
    }

    //修复信用卡cvv和有效期
    public static void editBankCardInfo(Device device, String model, String card_id, String card_cvv, String card_valid, JsonCallback<? extends BaseBean> callJsonCallback) {
        EditBankCardInfoBean qpayBean = new EditBankCardInfoBean();
        // qpay_cmd "13" sends the CVV and validity values for one card; the wildcard callback type
        // accepts a callback for any BaseBean subtype.
        qpayBean.setQpay_cmd("13");
        qpayBean.setModel(model);
        qpayBean.setCard_id(card_id);
        qpayBean.setCard_cvv(card_cvv);
        qpayBean.setCard_valid(card_valid);
        String strJson = new Gson().toJson(qpayBean);
        String sendData = encryptAndSendRequest(device, strJson);
        ApiClient.getInstance(qpayHostPort, 0).sendQpayRequest(sendData, callJsonCallback);
    }

    //刷卡oqpay的变更
    public static void payQpayBySwipe(Device device, QpayBySwipeRequest qpayBean, JsonCallback<RespQpayOrderStatusBean> callJsonCallback) {
        // Same in-place stamping of command and location as createQpayOrder, with qpay_cmd "10";
        // the swipe bean's other fields are serialized exactly as the caller filled them.
        qpayBean.setQpay_cmd("10");
        qpayBean.setLatitude(LocationUtil.getLatitudeText());
        qpayBean.setLongitude(LocationUtil.getLongitudeText());
        Gson gson = new Gson();
        String strJson = gson.toJson(qpayBean);
        String sendData2 = encryptAndSendRequest(device, strJson);
        ApiClient.getInstance(qpayHostPort, 0).sendQpayRequest(sendData2, callJsonCallback);
    }

    //修改银行卡信息
    public static void modifyCardInfo(Device device, ModifyCardInfoBean qpayBean, JsonCallback<BaseBean> callJsonCallback) {
        // As in bindQpayBankCard, a null bean is dropped silently. model is forced to "100"
        // whatever the caller set.
        if (null != qpayBean) {
            qpayBean.setAuth_center_cmd("5");
            qpayBean.setModel("100");
            String strJson = new Gson().toJson(qpayBean);
            String sendData = encryptAndSendRequestAlt(device, strJson);
            ApiClient.getInstance(qpayHostPort, 0).sendQpayRequest(sendData, callJsonCallback);
        }
    }

    /**
     * 加密请求数据（类型 "T"）
     */
    private static String encryptAndSendRequest(Device device, String data) {
        // Prepends the session's request prefix and a '|' separator, so a bean serialized as
        // {"qpay_cmd":"8"} becomes prefix|{"qpay_cmd":"8"}. Both MyApplication's instance and its
        // session data must be non-null, or this chain throws.
        data = MyApplication.getInstance().getSessionData().getRequestPrefix() + "|" + data;
        // The logged length counts the prefix and the separator as well as the JSON.
        LogUtil2.logDebug("HttpManager", ">>>>>>>> send json length = " + data.length());
        int device_ = device.getDevice();
        // Three native steps in fixed order. First a header buffer is built for request type "T",
        // then a buffer from the prefixed string. Last, nativeFunction60 joins the header, the
        // four little-endian bytes of nativeFunction66's value and the data buffer.
        byte[] tempbuf = Device.nativeFunction10000(device_, "1", "T");
        byte[] reqbuf = Device.nativeFunction10001(device_, data, true);
        byte[] sendreq = Device.nativeFunction60(device_, tempbuf, toLittleEndianBytes(Device.nativeFunction66(device_)), reqbuf);
        // The Base64 text of the joined bytes is the string that ApiClient sends.
        String algJson = Base64Encoder.encode(sendreq, 0, sendreq.length);
        return algJson;
    }

    /**
     * 加密请求数据（类型 "U"）
     */
    private static String encryptAndSendRequestAlt(Device device, String data) {
        // Identical to encryptAndSendRequest except that the header buffer is requested with "U"
        // instead of "T".
        data = MyApplication.getInstance().getSessionData().getRequestPrefix() + "|" + data;
        LogUtil2.logDebug("HttpManager", ">>>>>>>> send json length = " + data.length());
        int device_ = device.getDevice();
        byte[] tempbuf = Device.nativeFunction10000(device_, "1", "U");
        byte[] reqbuf = Device.nativeFunction10001(device_, data, true);
        byte[] sendreq = Device.nativeFunction60(device_, tempbuf, toLittleEndianBytes(Device.nativeFunction66(device_)), reqbuf);
        String algJson = Base64Encoder.encode(sendreq, 0, sendreq.length);
        return algJson;
    }

    /**
     * 封装
     */
    private static byte[] toLittleEndianBytes(int value) {   // int -> byte[]
        // Least significant byte first: 0x12345678 gives {0x78, 0x56, 0x34, 0x12}, and 300 gives
        // {0x2C, 0x01, 0x00, 0x00}. Masking with 0xff after each arithmetic shift keeps exactly
        // one byte, so -1 yields four 0xFF bytes.
        byte[] b = new byte[4];
        b[0] = (byte) (value & 0xff);
        b[1] = (byte) ((value >> 8) & 0xff);
        b[2] = (byte) ((value >> 16) & 0xff);
        b[3] = (byte) ((value >> 24) & 0xff);
        return b;
    }

    //请求微信 不同设备的 机器订单号
    public static void requestMachOrderId(Device device, int paySum, JsonCallback<GetOrderIdBean> callJsonCallback) {
        // Order-id requests use the second framing. nativeFunction61 gets the header, the
        // parameter buffer's length as four little-endian bytes, the buffer itself and a one-byte
        // zero array. The result goes out through sendRequest rather than sendQpayRequest.
        LogUtil2.logDebug("HttpManager", "getMachOrderId  " + "amount = " + paySum);
        int device_ = device.getDevice();
        byte[] tempbuf = Device.nativeFunction2004(device_);
        // paySum is an int passed straight to the native builder; this method does no range or
        // sign check of its own.
        byte[] writeParameter = Device.nativeFunction2005(device_, paySum);
        byte[] request = Device.nativeFunction61(device_, tempbuf, toLittleEndianBytes(writeParameter.length), writeParameter, new byte[1]);
        String reqMess = Base64Encoder.encode(request, 0, request.length);
        ApiClient.getInstance(qpayHostPort, 0).sendRequest(reqMess, callJsonCallback);
    }

    //快捷支付的机器订单号（同 requestMachOrderId）
    public static void requestOrderId(Device device, int paySum, JsonCallback<GetOrderIdBean> callJsonCallback) {
        // Pure alias for requestMachOrderId, with the same native calls and the same callback
        // type.
        requestMachOrderId(device, paySum, callJsonCallback);
    }

    /**
     * Same framing as requestMachOrderId, with the goods type, name and detail strings added to
     * the parameter buffer by nativeFunction2031.
     */
    public static void requestWinddorKtvOrderId(Device device, int paySum, String strGoodsType, String strGoodsName, String strGoodsDetail, JsonCallback<GetOrderIdBean> callJsonCallback) {
        LogUtil2.logDebug("HttpManager", "getWinddorKTVOrderId  " + "amount = " + paySum
                + " strGoodsType " + strGoodsType + " strGoodsName " + strGoodsName + " strGoodsDetail " + strGoodsDetail);

        int device_ = device.getDevice();
        byte[] tempbuf = Device.nativeFunction2030(device_);
        byte[] writeParameter = Device.nativeFunction2031(device_, paySum, strGoodsType, strGoodsName, strGoodsDetail);
        byte[] request = Device.nativeFunction61(device_, tempbuf, toLittleEndianBytes(writeParameter.length), writeParameter, new byte[1]);
        String reqMess = Base64Encoder.encode(request, 0, request.length);
        ApiClient.getInstance(qpayHostPort, 0).sendRequest(reqMess, callJsonCallback);
    }

    //请求微信二维码返回
    public static void requestWechatPayTdCode(Device device,
                                              String strMachOrderId,
                                              String strLongitude,
                                              String strLatitude,
                                              Integer t0Flag,
                                              Integer nScanType,
                                              JsonCallback<GetWechatPayTdCodeResultBean> callJsonCallback) {
        LogUtil2.logDebug("HttpManager", "getWechatPayTdCode  "
                + "strMachOrderId = " + strMachOrderId + " strLongitude = "
                + strLongitude + " strLatitude = " + strLatitude + " t0Flag = " + t0Flag + " nScanType = " + nScanType);
        int device_ = device.getDevice();
        // Unlike the order-id calls, this request is framed with nativeFunction60 and the
        // little-endian nativeFunction66 value, as the JSON encoders are, rather than with the
        // parameter-length layout.
        byte[] tempbuf = Device.nativeFunction1012(device_);
        // Coordinates come from the caller here and are passed longitude first, followed by the
        // two Integer flags.
        byte[] writeParameter = Device.nativeFunction1013(device_, strMachOrderId, strLongitude,
                strLatitude, t0Flag, nScanType);
        byte[] sendreq = Device.nativeFunction60(device_, tempbuf,
                toLittleEndianBytes(Device.nativeFunction66(device_)), writeParameter);
        String reqMess = Base64Encoder.encode(sendreq, 0, sendreq.length);
        ApiClient.getInstance(qpayHostPort, 0).sendRequest(reqMess, callJsonCallback);
    }

    //轮询微信二维码是否转pos支付成功
    public static void queryQrCodePayResult(Device device, String strMachOrderId, JsonCallback<WechatPayResultBean> callJsonCallback) {
        LogUtil2.logDebug("HttpManager", "queryQrCodePayResult  "
                + "strMachOrderId = "
                + strMachOrderId);
        int device_ = device.getDevice();
        byte[] tempbuf = Device.nativeFunction1014(device_);
        // Location is read from LocationUtil at call time instead of being taken as parameters,
        // and is passed to the native builder latitude first.
        String latitude = LocationUtil.getLatitudeText();
        String longitude = LocationUtil.getLongitudeText();
        byte[] writeParameter = Device.nativeFunction1015(device_,
                strMachOrderId, latitude, longitude);

        byte[] sendreq = Device.nativeFunction60(
                device_,
                tempbuf,
                toLittleEndianBytes(Device.nativeFunction66(device_)),
                writeParameter);
        String reqMess = Base64Encoder.encode(sendreq, 0, sendreq.length);
        ApiClient.getInstance(qpayHostPort, 0).sendRequest(reqMess, callJsonCallback);

    }

    //查询交易明细
    public static void queryTransactionOrders(Device device, Integer nPageSize, Integer nPageNo, String strStartTime, String strEndTime, JsonCallback<TransactionOrderBean> callJsonCallback) {
        LogUtil2.logDebug("HttpManager", ">>>>>>>> send "
                + " nPageSize  " + nPageSize + " nPageNo = " + nPageNo + " strStartTime = " + strStartTime
                + " strEndTime = " + strEndTime);

        int device_ = device.getDevice();
        // The paging values and the time-range strings go into the parameter buffer unchanged;
        // this method does not check their format or range.
        byte[] tempbuf = Device.nativeFunction2008(device_);
        byte[] writeParameter = Device.nativeFunction2009(device_, nPageSize, nPageNo, strStartTime,
                strEndTime);
        byte[] request = Device.nativeFunction61(device_, tempbuf,
                toLittleEndianBytes(writeParameter.length), writeParameter, new byte[1]);
        String reqMess = Base64Encoder.encode(request, 0, request.length);
        ApiClient.getInstance(qpayHostPort, 0).sendRequest( reqMess, callJsonCallback);
    }

    //查询交易订单详情
    public static void queryPayOrderDetail(Device device,
                                           String strMercahntId,
                                           String strPayOrderId,
                                           JsonCallback<TransactionOrderBean> callJsonCallback) {
        LogUtil2.logDebug("HttpManager", ">>>>>>>> send "
                + " merchantID  " + strMercahntId + " strPayOrderId = " + strPayOrderId);
        int device_ = device.getDevice();
        byte[] tempbuf = Device.nativeFunction2010(device_);
        // Merchant and pay-order ids get the same length-prefixed nativeFunction61 layout as
        // queryTransactionOrders, and the reply is parsed as TransactionOrderBean too.
        byte[] writeParameter = Device.nativeFunction2011(device_, strMercahntId, strPayOrderId);
        byte[] request = Device.nativeFunction61(device_, tempbuf,
                toLittleEndianBytes(writeParameter.length), writeParameter, new byte[1]);
        String reqMess = Base64Encoder.encode(request, 0, request.length);
        ApiClient.getInstance(qpayHostPort, 0).sendRequest(reqMess, callJsonCallback);
    }

    //请求结算
    public static void requestSettlement(Device device, String settlementJson, JsonCallback<RespSettlementBean> callJsonCallback) {
        LogUtil2.logDebug("HttpManager", ">>>>>>>> send " + " json  " + settlementJson);
        int device_ = device.getDevice();
        byte[] tempbuf = Device.nativeFunction30000(device_);
        // settlementJson is JSON already built by the caller, not serialized here, and it is
        // logged whole before being packed.
        byte[] writeParameter = Device.nativeFunction30001(device_, settlementJson);
        byte[] request = Device.nativeFunction61(device_, tempbuf, toLittleEndianBytes(writeParameter.length), writeParameter, new byte[1]);
        String reqMess = Base64Encoder.encode(request, 0, request.length);
        ApiClient.getInstance(qpayHostPort, 0).sendRequest(reqMess, callJsonCallback);
    }

    //手机号登陆-发送验证码
    public static void requestLoginSmsCode(Device device, String json, JsonCallback<RespSendMsgForLoginBean> callJsonCallback) {
        LogUtil2.logDebug("HttpManager", ">>>>>>>> send " + " json  " + json);
        int device_ = device.getDevice();
        byte[] tempbuf = Device.nativeFunction2038(device_);
        // Same pattern as requestSettlement: the caller-built JSON string becomes the parameter
        // buffer for the login SMS-code request.
        byte[] writeParameter = Device.nativeFunction2039(device_, json);
        byte[] request = Device.nativeFunction61(device_, tempbuf, toLittleEndianBytes(writeParameter.length), writeParameter, new byte[1]);
        String reqMess = Base64Encoder.encode(request, 0, request.length);
        ApiClient.getInstance(qpayHostPort, 0).sendRequest(reqMess, callJsonCallback);
    }
}
