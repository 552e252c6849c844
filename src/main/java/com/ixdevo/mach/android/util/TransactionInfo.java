/*
 * Carries one payment transaction through the cashier screens: order and batch numbers, card data,
 * amount, flags and images, mostly as plain get/set pairs. Several setters and getters are aliases
 * over a single field. For example, setTransactionTime shares tradeTime, setAuthorizationNo shares
 * authCode, and every amount setter writes amountCents, so writing through either name changes
 * both. Derived getters turn string flags into display labels, mask the card number on input, and
 * format the amount in cents as a yuan string with two decimals.
 */
package com.ixdevo.mach.android.util;

import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.math.BigDecimal;

import com.ixdevo.mach.android.openpos.BaseActivity;

public class TransactionInfo {
    /**
     * Public, non-final string codes. PAY_TYPE_THREE marks a revoked trade in the transKind
     * checks, and PAY_TYPE_ONE is the uploaded value tested by isTradeUploaded.
     */
    public static String PAY_TYPE_ONE = "1";
    public static String PAY_TYPE_THREE = "3";//撤销状态码
    public static String PAY_TYPE_FIVE = "5";
    public static String LABEL_TRADE_REVOKE = "交易撤销";
    public static String LABEL_TRADE_SUCCESS = "交易成功";
    public static String LABEL_CONSUME = "消费";
    public static String LABEL_CONSUME_REVOKE = "消费撤销";
    public static String LABEL_WECHAT_PAY = "微信支付";
    public static String LABEL_ALIPAY_PAY = "支付宝支付";
    public static String LABEL_QUICK_PAY = "快捷支付";
    public static String LABEL_REALNAME_PAY = "实名支付";
    public static String LABEL_UNIONPAY_SCAN = "银联扫码";
    public static String LABEL_QQ_WALLET_PAY = "QQ钱包支付";
    public static String LABEL_CCB_DRAGON_PAY = "建行龙支付";

    public static String FLAG_OFF = "0";
    public static String FLAG_ON = "1";
    private int statusCode = 0; // 收银结果status code
    private String orderNo;
    private String refNo;
    private String batchNo;
    private String traceNo;
    private String authCode;//授权号
    private String bankCode; // 表头银行代码
    private String bankName;
    private String pointsBalance;
    private String cardScheme;
    private String receiptNo;
    private String orderId; // 订单Id
    private String channelCode;
    private String merchantName; // 商户名称
    private String terminalId; // 终端Id
    private String batchSn; // 批次号
    private String traceSn; // 凭证号
    private String tradeTime; // 交易时间
    private String timeStamp; // 交易收款时间
    /**
     * getTransTypeLabel uses this to pick the payment label; codes outside "1" to "8" fall back to
     * the consume label.
     */
    private String wxFlag; // 1微信 2、4支付宝 3实名 5快捷支付 6银联扫码 7QQ钱包 8建行龙支付
    private String referenceId;
    private String transKind; // 3为消费撤销
    private String sceneCode; // 场景号
    private String remark;
    private String maskedCardNo;
    private String cardBinNo;
    private String cardLast4;
    private String signature;
    private String deviceNo; // 终端号
    private String qrCode; // 二维码编号
    private String posSn;
    private String tradeUploadFlag;

    private String cardTypeFlag;
    private String overseasCardFlag;
    private String t0Flag; //到账周期
    private String signedFlag; //是否需要签名  0 不要 1 要
    private String signStatus; //签名状态

    private String feeAmount; //手续费
    private String feeText;
    private Bitmap qrBitmap;
    /**
     * All amount setters store their result here in cents as an int, so the largest amount is
     * 2147483647 cents.
     */
    private int amountCents;                            // 交易金额(分)
    private String qrCodeUrl;

    public void setSignedFlag(String signedFlag) {
        this.signedFlag = signedFlag;
    }

    public boolean isSigned() {
        // Null-safe, so an unset flag reads as not signed.
        return "1".equals(signedFlag);
    }


    public String getFeeAmount() {
        return feeAmount;
    }

    public void setFeeAmount(String feeAmount) {
        this.feeAmount = feeAmount;
    }

    public String getFeeText() {
        return feeText;
    }

    public void setFeeText(String feeText) {
        this.feeText = feeText;
    }

    public String getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }

    public String getT0Flag() {
        // Logs through LogUtil2.logDebug, whose body is empty.
        LogUtil2.logDebug("t0_flag", "getT0_flag " + t0Flag);
        return t0Flag;
    }

    public String getT0FlagText() {
        LogUtil2.logDebug("t0_flag", "getT0_flag_txt " + t0Flag);
        // Null or empty gives an empty string. Exactly "1" gives the immediate-settlement label,
        // and every other value gives the next-day label.
        if (TextUtils.isEmpty(t0Flag)) {
            return "";
        } else {
            if ("1".equalsIgnoreCase(t0Flag)) {
                return "立即到账";
            }
            return "次日到账";
        }
    }

    public void setT0Flag(String t0Flag) {
        this.t0Flag = t0Flag;
    }

    public String getCardTypeText()
    {
        // Both flags must be non-empty or the text is empty. The overseas flag takes priority over
        // the card type, so overseas "1" with card type "1" still returns the overseas label.
        // Otherwise card type "1" is debit, "2" is credit, and any other value gets the other
        // label.
        if (TextUtils.isEmpty(overseasCardFlag) || TextUtils.isEmpty(cardTypeFlag))
        {
            return "";
        }
        if ("1".equalsIgnoreCase(overseasCardFlag))
        {
            return "境外卡";
        }
        if ("1".equalsIgnoreCase(cardTypeFlag))
        {
            return "借记卡";
        }
        if ("2".equalsIgnoreCase(cardTypeFlag))
        {
            return "信用卡";
        }
        return "其他";
    }
    public void setOverseasCardFlag(String overseasCardFlag) {
        this.overseasCardFlag = overseasCardFlag;
    }

    public void setCardTypeFlag(String cardTypeFlag) {
        this.cardTypeFlag = cardTypeFlag;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getMaskedCardNo() {
        return maskedCardNo;
    }

    public void setCardBinNo(String cardBinNo) {
        this.cardBinNo = cardBinNo;
    }

    public void setCardLast4(String cardLast4) {
        this.cardLast4 = cardLast4;
    }

    public void setMaskedCardNo(String maskedCardNo) {
        // Null is stored as an empty string, so getMaskedCardNo and getCardId never return null
        // after this setter runs.
        if (maskedCardNo == null) {
            this.maskedCardNo = "";
            return;
        }
        String newCardNumber = maskedCardNo;
        // Masks only a value longer than ten characters that has no '*' yet, so already-masked
        // input is kept as given and short values pass through. The first six and last four
        // characters stay and every character between them becomes '*', which keeps the length:
        // "1234567890123456" becomes "123456******3456".
        if (!maskedCardNo.contains("*") && maskedCardNo.length() > 10) {
            String head = maskedCardNo.substring(0, 6);
            String tail = maskedCardNo.substring(maskedCardNo.length() - 4, maskedCardNo.length());
            for (int i = 0; i < maskedCardNo.length() - 10; i++) {
                head += "*";
            }
            newCardNumber = head + tail;
        }

        this.maskedCardNo = newCardNumber;
    }

    public String getTransKind() {
        return transKind;
    }

    public String getTransTypeLabel() {
        // When BaseActivity.USAGE_TYPE is 4, the order number is returned in place of a type
        // label, so the result can be null.
        if (BaseActivity.USAGE_TYPE == 4) {
            return getOrderNo();
        }
        // A revoke transKind takes priority over wxFlag. Otherwise wxFlag "1", "3" and "5" to "8"
        // each pick their own label, "2" and "4" share one label, and null or any other value
        // gives the plain consume label.
        if (transKind != null && transKind.equals(PAY_TYPE_THREE)) {
            return LABEL_CONSUME_REVOKE;
        } else {

            LogUtil2.logDebug("OrderUtils", "getTransType wx_flag = " + wxFlag);
            //当为微信扫码时
            if (wxFlag != null && wxFlag.equals("1")) {
                return LABEL_WECHAT_PAY;
                //当为支付宝扫码时
            } else if (this.wxFlag != null && this.wxFlag.equals("2")) {
                return LABEL_ALIPAY_PAY;
            }else if (this.wxFlag != null && this.wxFlag.equals("4")) {
                return LABEL_ALIPAY_PAY;
                //当为快捷支付时
            } else if (this.wxFlag != null && this.wxFlag.equals("5")) {
                return LABEL_QUICK_PAY;
                //当为实名支付时
            } else if (this.wxFlag != null && this.wxFlag.equals("3")) {
                return LABEL_REALNAME_PAY;
            } else if (this.wxFlag != null && this.wxFlag.equals("6")) {
                return LABEL_UNIONPAY_SCAN;
            } else if (this.wxFlag != null && this.wxFlag.equals("7")) {
                return LABEL_QQ_WALLET_PAY;
            } else if (this.wxFlag != null && this.wxFlag.equals("8")) {
                return LABEL_CCB_DRAGON_PAY;
            } else {
                //其他判断为消费类别
                return LABEL_CONSUME;
            }
        }

    }

    public String getTradeResultLabel() {
        // Only transKind "3" reads as revoked; null or any other kind is reported as a successful
        // trade.
        if (transKind != null && transKind.equals(PAY_TYPE_THREE)) {
            return LABEL_TRADE_REVOKE;
        } else {
            return LABEL_TRADE_SUCCESS;
        }
    }

    /**
     * Both label getters check this against PAY_TYPE_THREE, so changing it switches the type label
     * and the result label together.
     */
    public void setTransKind(String transKind) {

        this.transKind = transKind;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getBatchNo() {
        return batchNo;
    }

    /**
     * Stores cents directly, as setAmount(int) and setPayAmount also do.
     */
    public void setAmountCents(int amountCents) {
        this.amountCents = amountCents;
    }

    public void setAmountFromYuan(double amountYuan) {
        // Converts yuan to cents through CommonUtils.multiply, so the rounding rule is that
        // helper's.
        this.amountCents = CommonUtils.multiply(amountYuan, (double) 100);
    }

    /**
     * BigDecimal.valueOf goes through Double.toString, so "0.29" multiplies to exactly 29 cents
     * rather than the 28 that a raw double product of 28.999... would truncate to.
     */
    public void setAmountFromString(String amountYuanString) {
        try {
            // The conversion truncates toward zero rather than rounding. Null or non-numeric input sets
            // the amount to 0 instead of throwing.
            this.amountCents = BigDecimal.valueOf(Double.parseDouble(amountYuanString)).multiply(BigDecimal.valueOf(100)).intValue();
        } catch (Exception e) {
            amountCents = 0;
        }

    }

    /**
     * Uses the same parse as setAmountFromString with a multiplier chosen by the caller: "1.5"
     * with scale 1000 stores 1500, and a failed parse stores 0.
     */
    public void setAmountScaled(String amountString, int scale) {
        try {
            this.amountCents = BigDecimal.valueOf(Double.parseDouble(amountString)).multiply(BigDecimal.valueOf(scale)).intValue();
        } catch (Exception e) {
            amountCents = 0;
        }
    }

    public int getAmountCents() {
        return this.amountCents;
    }

    public String getAmountText() {
        // Dividing by 100.00 gives a double whose string has one or two decimals, and a single
        // decimal gets a trailing zero. So 1250 cents becomes "12.5" and then "12.50", 0 becomes
        // "0.00", and 1234 stays "12.34".
        String amountStr = this.amountCents / 100.00 + "";
        if (amountStr.lastIndexOf(".") == amountStr.length() - 2) {
            amountStr += "0";
        }
        return amountStr;
    }

    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }

    public String getRefNo() {
        return refNo;
    }


    public void setTraceNo(String traceNo) {
        this.traceNo = traceNo;
    }

    public String getTraceNo() {
        return traceNo;
    }


    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setQrBitmap(Bitmap qrBitmap) {
        this.qrBitmap = qrBitmap;
    }

    public Bitmap getQrBitmap() {
        return this.qrBitmap;
    }


    /**
     * Sets the voucher URL that getQrCodeUrl prefers over its order-number fallback.
     */
    public void setQrCodeUrl(String codeUrl) {
        this.qrCodeUrl = codeUrl;
    }


    public String getSceneCode() {
        return sceneCode;
    }

    public void setSceneCode(String sceneCode) {
        this.sceneCode = sceneCode;
    }


    public String getBatchSn() {
        return batchSn;
    }

    public void setBatchSn(String batchSn) {
        this.batchSn = batchSn;
    }

    public String getTraceSn() {
        return traceSn;
    }

    public void setTraceSn(String traceSn) {
        this.traceSn = traceSn;
    }


    /**
     * Accepts any string; getTransTypeLabel compares it against the codes "1" to "8".
     */
    public void setWxFlag(String flag) {
        wxFlag = flag;
    }

    public String getWxFlag() {
        return wxFlag;
    }

    public void setTradeTime(String traceTime) {
        tradeTime = traceTime;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setReferenceId(String rid) {
        referenceId = rid;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankName() {
        return this.bankName;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankCode() {
        return this.bankCode;
    }

    public void setCardScheme(String cardScheme) {
        this.cardScheme = cardScheme;
    }

    public String getCardScheme() {
        return this.cardScheme;
    }

    public void setPointsBalance(String pointsBalance) {
        this.pointsBalance = pointsBalance;
    }

    public String getPointsBalance() {
        return this.pointsBalance;
    }


    public void setTradeUploadFlag(String tradeUploadFlag) {
        this.tradeUploadFlag = tradeUploadFlag;
    }

    public void setPosSn(String posSn) {
        this.posSn = posSn;
    }

    public String getPosSn() {
        return posSn;
    }



    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
    }

    public String getReceiptNo() {
        return this.receiptNo;
    }


    public boolean isTradeUploaded() {
        // Null-safe check against PAY_TYPE_ONE, so an unset upload flag reads as not uploaded.
        return !TextUtils.isEmpty(tradeUploadFlag) && tradeUploadFlag.equals(PAY_TYPE_ONE);
    }

    // ---------------- 收款流程各界面用到的字段 ----------------

    private String transactionId;           // 交易流水号
    private String merchantId;              // 商户号
    private int state;                      // 收银状态，进入收款前置 0
    private int payType;                    // 扫码支付类型
    private String cardNo;                  // 卡号（修改银行卡信息用）
    private String cardHolder;              // 持卡人
    private String idCardNo;                // 身份证号
    private String phoneNo;                 // 预留手机号
    private BluetoothDevice connectedDevice;// 已连接的蓝牙刷卡器
    private String issuerAuthData;          // 发卡行认证数据（二次授权）
    private boolean secondAuth;             // 是否需要二次授权
    private String cardValidDate;           // 卡有效期
    private String orderQueryNo;            // 订单查询号
    private String transactionType;         // 交易类型（商品名）
    /**
     * cancelState and settleState start at "0" and hold whatever string is set; nothing here links
     * them to transKind.
     */
    private String cancelState = "0";       // 撤销状态，"1" 为已撤销
    private String settleState = "0";       // 结算状态，"1" 为已结算
    private int sourceType;                 // 订单来源
    private int returnFlag;                 // 退货标志
    private String promoQrCodeUrl;          // 推广二维码地址
    private String ktvLongitude;
    private String ktvLatitude;
    private String ktvRoomNum;              // KTV 包厢号
    private int businessType;
    private String productName;
    private Bitmap signatureBitmap;         // 签名图片

    /** 金额（元） */
    public void setAmount(double amountYuan) {
        // The three setAmount overloads all write the cents field. A double is treated as yuan via
        // setAmountFromYuan, an int is already cents, and a String is yuan text via
        // setAmountFromString. A literal call such as setAmount(12) picks the int overload and
        // means 12 cents.
        setAmountFromYuan(amountYuan);
    }

    /** 金额（分） */
    public void setAmount(int amountCents) {
        this.amountCents = amountCents;
    }

    /** 金额（元）文本 */
    public void setAmount(String amountYuan) {
        setAmountFromString(amountYuan);
    }

    /** 金额（分） */
    public void setPayAmount(int amountCents) {
        this.amountCents = amountCents;
    }

    /**
     * getPayAmount, getAmountInCents and getAmountCents all return the same cents value.
     */
    public int getPayAmount() {
        return amountCents;
    }

    public int getAmountInCents() {
        return amountCents;
    }

    /** 金额（元），如 "12.50" */
    public String getAmount() {
        // getAmount, getAmountYuan and getTradeAmount all return the same getAmountText string.
        return getAmountText();
    }

    public String getAmountYuan() {
        return getAmountText();
    }

    public String getTradeAmount() {
        return getAmountText();
    }

    /** 支付订单号：后续流程按批次号读取，读卡时也作订单号 */
    public void setPayOrderId(String payOrderId) {
        // Writes both batchNo and orderNo, so getBatchNo, getPay_order_id and getOrderNo all
        // return this id. setScanPayOrderId writes only batchNo and leaves any earlier orderNo in
        // place.
        this.batchNo = payOrderId;
        this.orderNo = payOrderId;
    }

    public void setScanPayOrderId(String payOrderId) {
        this.batchNo = payOrderId;
    }

    public String getPay_order_id() {
        return batchNo;
    }

    public void setMachOrderId(String machOrderId) {
        this.orderNo = machOrderId;
    }

    public void setBatchId(String batchId) {
        // Writes batchSn, the field behind getBatchSn, and not batchNo; the two batch fields stay
        // separate.
        this.batchSn = batchId;
    }

    public void setTransactionId(String transactionId) {
        // The value is stored in transactionId and read back through the underscore-named
        // getTransaction_id.
        this.transactionId = transactionId;
    }

    public String getTransaction_id() {
        return transactionId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    /**
     * This merchantId is its own field, separate from merchantName and from MachInfo's merchant
     * number.
     */
    public String getMerchantId() {
        return merchantId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    /** 到账方式，"1" 为立即到账 */
    public String getSettleType() {
        // Returns the raw t0Flag with no default; getT0FlagText gives the display label for the
        // same field.
        return t0Flag;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getPayType() {
        return payType;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardHolder(String cardHolder) {
        this.cardHolder = cardHolder;
    }

    public String getCardHolder() {
        return cardHolder;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    /**
     * Returns the same field as getIdCardNo.
     */
    public String getIdCardNumber() {
        return idCardNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setCardMaskId(String cardMaskId) {
        // Goes through setMaskedCardNo, so null becomes "" and long unmasked numbers are masked;
        // getCardId reads back the masked value.
        setMaskedCardNo(cardMaskId);
    }

    public String getCardId() {
        return maskedCardNo;
    }

    public void setConnectedDevice(BluetoothDevice connectedDevice) {
        this.connectedDevice = connectedDevice;
    }

    public BluetoothDevice getConnectedDevice() {
        return connectedDevice;
    }

    public void setIssuerAuthData(String issuerAuthData) {
        this.issuerAuthData = issuerAuthData;
    }

    public String getIssuerAuthData() {
        return issuerAuthData;
    }

    public void setSecondAuth(boolean secondAuth) {
        this.secondAuth = secondAuth;
    }

    public boolean isSecondAuth() {
        return secondAuth;
    }

    public void setCardValidDate(String cardValidDate) {
        this.cardValidDate = cardValidDate;
    }

    public String getCardValidDate() {
        return cardValidDate;
    }

    public String getCardValidateDate() {
        return cardValidDate;
    }

    public void setOrderQueryNo(String orderQueryNo) {
        this.orderQueryNo = orderQueryNo;
    }

    public String getOrderQueryNo() {
        return orderQueryNo;
    }

    public String getReferId() {
        return referenceId;
    }

    public void setTransactionTime(String transactionTime) {
        // Shares tradeTime with setTradeTime, so whichever setter is called last wins.
        this.tradeTime = transactionTime;
    }

    public String getTransactionTime() {
        return tradeTime;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setAuthorizationNo(String authorizationNo) {
        // Shares authCode with setAuthCode.
        this.authCode = authorizationNo;
    }

    public String getAuthorizationNo() {
        return authCode;
    }

    /** 交易状态：交易成功 / 交易撤销 */
    public String getTransactionStatus() {
        // Delegates to getTradeResultLabel, so the status follows transKind and not cancelState.
        return getTradeResultLabel();
    }

    public void setCancelState(String cancelState) {
        this.cancelState = cancelState;
    }

    public String getCancelState() {
        return cancelState;
    }

    public void setSettleState(String settleState) {
        this.settleState = settleState;
    }

    public String getSettleState() {
        return settleState;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setReturnFlag(int returnFlag) {
        this.returnFlag = returnFlag;
    }

    public int getReturnFlag() {
        return returnFlag;
    }

    public String getQrCodeUrl() {
        // 未给出凭证二维码地址时按订单号取
        if (qrCodeUrl == null || qrCodeUrl.length() == 0) {
            // With no voucher URL set, the order query number is used if it is non-empty;
            // otherwise batchNo is used, which may itself be null.
            return orderQueryNo != null && orderQueryNo.length() > 0 ? orderQueryNo : batchNo;
        }
        return qrCodeUrl;
    }

    public void setPromoQrCodeUrl(String promoQrCodeUrl) {
        this.promoQrCodeUrl = promoQrCodeUrl;
    }

    public String getPromoQrCodeUrl() {
        return promoQrCodeUrl;
    }

    public void setKtvLongitude(String ktvLongitude) {
        this.ktvLongitude = ktvLongitude;
    }

    public void setKtvLatitude(String ktvLatitude) {
        this.ktvLatitude = ktvLatitude;
    }

    public void setKtvRoomNum(String ktvRoomNum) {
        this.ktvRoomNum = ktvRoomNum;
    }

    public String getKtvLongitude() {
        return ktvLongitude;
    }

    public String getKtvLatitude() {
        return ktvLatitude;
    }

    public String getKtvRoomNum() {
        return ktvRoomNum;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductName() {
        return productName;
    }

    public void setSignatureBitmap(Bitmap signatureBitmap) {
        this.signatureBitmap = signatureBitmap;
    }

    public Bitmap getSignatureBitmap() {
        return signatureBitmap;
    }
}
