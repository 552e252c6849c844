/*
 * Request payload for a payment: card data, PIN, location, device and session ids, merchant and
 * order ids, amount and flags, plus the host and port to reach. All fields are public and mutable
 * with no validation, so callers fill them directly before use, and toString renders the values as
 * one string.
 */
package com.ixdevo.mach.android.openpos.bean;

public class PayBean {
    //request
    public String pinpadID;
    public String track2;
    public String track3;
    public String pin;
    public String longitude;
    public String latitude;
    public String cardSerialNo;  //二维码支付时为终端id，其他时为卡序列号
    public String card;
    public String mobileID;
    public String deviceType;
    public String userName;
    public String userSessionID;
    public String merchantID;
    public String orderID;
    /**
     * amount, marketType and the other flags are ints, so an unset value reads as 0 rather than
     * null.
     */
    public int amount;
    public int marketType;
    public String diffuseFactor;
    public String icInfo;
    public String realUserName;
    public String realMerchantID;
    public String orgonCode;
    public String inputType;
    public String terminalInfo;
    public int cmd;
    public int creditPoint;
    public int t0;
    public int night_t0_flag; // 1 vip夜间t0    0: 普通t0  or 非T0
    public int encryptType;//0 or 1:V2
    //IP NETWORK
    public String host;
    public int port;

    public int paymentDelayInsuranceFlag; //延迟险

    public String voucher_info;

    @Override
    public String toString() {
        // Builds the dump in a fixed order: the ints amount and marketType are quoted like strings
        // while cmd onward are not, and night_t0_flag, paymentDelayInsuranceFlag and voucher_info
        // are not included.
        return "PayBean{" +
                "pinpadID='" + pinpadID + '\'' +
                ", track2='" + track2 + '\'' +
                ", track3='" + track3 + '\'' +
                ", pin='" + pin + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", cardSerialNo='" + cardSerialNo + '\'' +
                ", card='" + card + '\'' +
                ", mobileID='" + mobileID + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", userName='" + userName + '\'' +
                ", userSessionID='" + userSessionID + '\'' +
                ", merchantID='" + merchantID + '\'' +
                ", orderID='" + orderID + '\'' +
                ", amount='" + amount + '\'' +
                ", marketType='" + marketType + '\'' +
                ", diffuseFactor='" + diffuseFactor + '\'' +
                ", icInfo='" + icInfo + '\'' +
                ", realUserName='" + realUserName + '\'' +
                ", realMerchantID='" + realMerchantID + '\'' +
                ", orgonCode='" + orgonCode + '\'' +
                ", inputType='" + inputType + '\'' +
                ", terminalInfo='" + terminalInfo + '\'' +
                ", cmd=" + cmd +
                ", t0=" + t0 +
                ", encryptType=" + encryptType +
                ", host='" + host + '\'' +
                ", port=" + port +
                ", creditPoint=" + creditPoint +
                '}';
    }
}
