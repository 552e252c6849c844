/*
 * Serializable holder for one QR code: the order id, the code text and its T0 mode. toString
 * renders the object as JSON with Gson, and the constructor, setT0Mode and isEmpty log that JSON.
 */
package com.ixdevo.mach.android.openpos.pay.scanpay.Model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixdevo.mach.android.openpos.pay.T0Mode;
import com.ixdevo.mach.android.util.LogUtil2;

import java.io.Serializable;

public class QrCodeData implements Serializable {

    private String orderId;
    private String tdCode;
    private T0Mode t0Mode;

    public QrCodeData(String orderId, String tdCode, T0Mode t0Mode) {
        this.orderId = orderId;
        this.tdCode = tdCode;
        this.t0Mode = t0Mode;

        LogUtil2.logDebug("mvp", "new QrCodeData  >>>  QrCodeData = " + this.toString());
    }

    public T0Mode getT0Mode() {
        return t0Mode;
    }

    public void setT0Mode(T0Mode t0Mode) {
        this.t0Mode = t0Mode;
        LogUtil2.logDebug("mvp", "setT0Mode() >>>  QrCodeData = " + this.toString());
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTdCode() {
        return tdCode;
    }

    public void setTdCode(String tdCode) {
        this.tdCode = tdCode;
    }

    public boolean isEmpty() {
        LogUtil2.logDebug("mvp", "isEmpty() >>>  QrCodeData = " + this.toString());
        // True when any of the three parts is missing: a null or empty order id or code, or a null
        // mode. For example, an order id of "" gives true whatever the other two hold.
        return TextUtils.isEmpty(orderId) || TextUtils.isEmpty(tdCode) || null == t0Mode;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
