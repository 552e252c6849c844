/*
 * A flat log record of one app event. It holds who and where (merchant, mobile, user name, city,
 * province, GPS, IP), which device, network and session, what happened (event, page, operation,
 * transaction type and result), and cost, error and failure details. Every field is public and
 * also has a setter, so values can be filled either way. Nothing here checks, formats or joins
 * them, which leaves any serialization to the code that sends the record.
 */
package com.ixdevo.mach.android.openpos.bean;

public class LogInfo {
    /**
     * Kept apart from session_id; the two are set independently and never reconciled here.
     */
    public String access_session_id;
    /**
     * Text as well, so no currency or decimal rule is enforced.
     */
    public String amount;
    public String app_type;
    public String blu_pos_conn_fail_msg;
    public String blu_pos_sn;
    public String channel_name;
    public String cid;
    public String city;
    public String come_from;
    /**
     * Stored as text, so its unit and format are up to the code that sets it.
     */
    public String cost;
    public String ctype;
    public String device_id;
    public String device_info;
    public String error_info;
    public String error_type;
    public String event_type;
    /**
     * A single string, so pairing latitude and longitude and choosing a separator are up to
     * whoever sets it.
     */
    public String gps;
    /**
     * The only int field: it is 0 until setId is called, while every other field stays null until
     * it is set.
     */
    public int id;
    /**
     * ip and server_ip are separate fields; this class does not decide which address goes into
     * which.
     */
    public String ip;
    public String merchantid;
    public String mobile;
    public String op;
    public String orderid;
    public String page_type;
    public String province;
    public String result;
    public String server_ip;
    public String session_id;
    public String tbs;
    /**
     * Free-form text; no date format is imposed here.
     */
    public String time;
    public String trans_fail_info;
    public String trans_type;
    public String uname;
    public String version;
    public String network_type;

    public void setAccess_session_id(String access_session_id) {
        this.access_session_id = access_session_id;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }

    public void setBlu_pos_conn_fail_msg(String blu_pos_conn_fail_msg) {
        this.blu_pos_conn_fail_msg = blu_pos_conn_fail_msg;
    }

    public void setBlu_pos_sn(String blu_pos_sn) {
        this.blu_pos_sn = blu_pos_sn;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCome_from(String come_from) {
        this.come_from = come_from;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevice_info(String device_info) {
        this.device_info = device_info;
    }

    public void setError_info(String error_info) {
        this.error_info = error_info;
    }

    public void setError_type(String error_type) {
        this.error_type = error_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMerchantid(String merchantid) {
        this.merchantid = merchantid;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOp(String op) {
        this.op = op;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setPage_type(String page_type) {
        this.page_type = page_type;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setServer_ip(String server_ip) {
        this.server_ip = server_ip;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setTbs(String tbs) {
        this.tbs = tbs;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTrans_fail_info(String trans_fail_info) {
        this.trans_fail_info = trans_fail_info;
    }

    public void setTrans_type(String trans_type) {
        this.trans_type = trans_type;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setNetwork_type(String network_type) {
        this.network_type = network_type;
    }
}
