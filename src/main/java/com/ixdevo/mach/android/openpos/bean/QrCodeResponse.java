package com.ixdevo.mach.android.openpos.bean;

/** The receipt QR code of an order: result "0" success, code the address of the QR image, msg the hint. */
public class QrCodeResponse {
    public String result;
    public String code;
    public String msg;

    public String getMsg() {
        return msg;
    }
}
