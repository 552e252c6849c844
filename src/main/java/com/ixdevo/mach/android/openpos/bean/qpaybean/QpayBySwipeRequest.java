/*
 * Request for a quick payment made by swiping a card. It holds the track 2 data, PIN, pinpad and
 * bind ids, card type, amount, order id, device settings, model, command and version, and location
 * as text. Every value is a String set through its own setter. order_id is the only field that can
 * also be read back, so code that needs the order after building the request reads it through
 * getOrder_id.
 */
package com.ixdevo.mach.android.openpos.bean.qpaybean;

public class QpayBySwipeRequest {
    /**
     * track2data and pin are stored exactly as passed in. This class does no encoding, padding or
     * checking of them.
     */
    private String track2data;
    private String pinpad_id;
    /**
     * longitude and latitude are text, not numbers, so any formatting of the coordinates is done
     * before the setters are called.
     */
    private String longitude;
    private String latitude;
    private String card_type;
    private String bind_id;
    /**
     * The amount is kept as text, so its unit and format are whatever the caller passes in.
     */
    private String amount;
    private String order_id;
    private String device_type;
    private String diffuse_factor;
    private String good_name;
    private String model;
    private String pin;
    private String qpay_cmd;
    /**
     * The t0_flag and version_type values are stored as the caller's text. Nothing here limits
     * them to a fixed set.
     */
    private String t0_flag;
    private String version_type;

    /**
     * This is the only getter. It returns null until setOrder_id has been called.
     */
    public String getOrder_id() {
        return order_id;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setDiffuse_factor(String diffuse_factor) {
        this.diffuse_factor = diffuse_factor;
    }

    public void setGood_name(String good_name) {
        this.good_name = good_name;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setQpay_cmd(String qpay_cmd) {
        this.qpay_cmd = qpay_cmd;
    }

    public void setT0_flag(String t0_flag) {
        this.t0_flag = t0_flag;
    }

    public void setVersion_type(String version_type) {
        this.version_type = version_type;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBind_id(String bind_id) {
        this.bind_id = bind_id;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setPinpad_id(String pinpad_id) {
        this.pinpad_id = pinpad_id;
    }

    public void setTrack2data(String track2data) {
        this.track2data = track2data;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
