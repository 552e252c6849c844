/*
 * Enumerates payment sub types. Each has a numeric key stored in preferences, a value string sent
 * with bank queries, a QR type index that is -1 for non-QR types, and a display name.
 */
package com.ixdevo.mach.android.openpos.pay;

public enum PaySubType {

    SWIPE_CARD_PAY(3001, "", -1, "刷卡支付"),      // 刷卡类型支付订单
    QUICK_PAYMENT(3002, "100", -1, "快捷支付"),     // 快捷类型支付订单
    RNAME_PAYMENT(3007, "200", -1, "实名支付"),     // 实名类型支付订单
    WECHAT_SCAN_PAY(3003, "", -1, "微信支付"),          // 微信支付类型支付订单
    ALIPAY_SCAN_PAY(3004, "", -1, "支付宝支付"),        // 支付宝支付类型支付订单

    /**
     * QR types carry indexes 0 to 4 in declaration order.
     */
    WECHAT_QR_PAY(3005, "", 0, "微信支付"),           // 微信二维码扫码支付订单
    ALIPAY_QR_PAY(3006, "", 1, "支付宝支付"),           // 支付宝二维码扫码支付订单
    UNION_QR_PAY(3008, "", 2, "银联二维码"),            // 银联二维码扫码支付订单
    QQPAY_QR_PAY(3010, "", 3, "QQ钱包"),            // QQ钱包扫码支付
    JHLZF_QR_PAY(3011, "", 4, "建行龙支付");   // 建行龙支付

    private int mKey;
    private String mValue;
    private int mQrType;
    private String mPayTypeName;

    PaySubType(int key, String value, int qrType, String payTypeName) {

        mKey = key;
        mValue = value;
        mQrType = qrType;
        mPayTypeName = payTypeName;
    }

    public int getQrType() {

        return mQrType;
    }

    public int getKey() {

        return mKey;
    }

    public String getValue() {

        return mValue;
    }

    public String getPayTypeName() {

        return mPayTypeName;
    }

    public static PaySubType getPaySubType(int key) {

        // Linear search by key; an unknown key, for example 3009, falls back to WECHAT_QR_PAY
        // rather than null.
        for (PaySubType subType : PaySubType.values()) {

            if (key == subType.getKey()) {

                return subType;
            }
        }

        return PaySubType.WECHAT_QR_PAY;
    }
}
