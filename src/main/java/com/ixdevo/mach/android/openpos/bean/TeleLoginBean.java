/*
 * Carries the fields of a login or SMS-code step (picture code, message code, ID card, real name
 * and a hidden value) and turns its method key into a request path through getMethod. LOGIN and
 * SUBMIT_MSG_CODE are the two keys getMethod recognises. LOGIN_INFO and LOGIN_MOBILE are further
 * string keys defined here.
 */
package com.ixdevo.mach.android.openpos.bean;

import android.text.TextUtils;

import com.ixdevo.mach.android.util.LogUtil2;

public class TeleLoginBean extends BaseBean{

    public static final String VERSION = "3.0.1";

    public static final String LOGIN_INFO = "tele_login_info";
    public static final String LOGIN_MOBILE = "tele_login_mobile";

    public static final String LOGIN = "login";                       // 登陆的key
    public static final String SUBMIT_MSG_CODE = "submitMessageCode";   // 提交短信验证码的key

    private String method; // 下标的记录
    private String pic_code;
    private String message_code;
    private String id_card;
    private String real_name;
    private String hidden;

    /**
     * Maps LOGIN to "/rong/login.do" and SUBMIT_MSG_CODE to "/rong/submitMessageCode.do" using an
     * exact, case-sensitive comparison. Any other non-empty key is logged and returned unchanged,
     * so "Login" comes back as "Login". A null or empty method returns an empty string, which the
     * log message treats as success.
     */
    public String getMethod() {

        String result;

        if (!TextUtils.isEmpty(method))
        {
            if (TextUtils.equals(this.method, LOGIN))
            {
                result = "/rong/login.do";
            }
            else if (TextUtils.equals(this.method, SUBMIT_MSG_CODE))
            {
                result = "/rong/submitMessageCode.do";
            }
            else
            {
                LogUtil2.logInfo("TeleLoginBean", "unknown method");
                result = this.method;
            }
        }
        else
        {
            LogUtil2.logInfo("TeleLoginBean", "method is empty  which means success");
            result = "";
        }

        return result;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getPic_code() {
        return pic_code;
    }

    public void setPic_code(String pic_code) {
        this.pic_code = pic_code;
    }

    public String getMessage_code() {
        return message_code;
    }

    public void setMessage_code(String message_code) {
        this.message_code = message_code;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getHidden() {
        return hidden;
    }

    public void setHidden(String hidden) {
        this.hidden = hidden;
    }

    /**
     * Lists every field by name, including id_card and real_name, with each value in single
     * quotes.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TeleLoginBean{");
        sb.append("method='").append(method).append('\'');
        sb.append(", pic_code='").append(pic_code).append('\'');
        sb.append(", message_code='").append(message_code).append('\'');
        sb.append(", id_card='").append(id_card).append('\'');
        sb.append(", real_name='").append(real_name).append('\'');
        sb.append(", hidden='").append(hidden).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
