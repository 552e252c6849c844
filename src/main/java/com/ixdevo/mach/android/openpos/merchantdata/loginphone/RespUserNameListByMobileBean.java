/*
 * Response bean holding a code, a message and a list of user names, with helpers for the case of
 * exactly one name.
 */
package com.ixdevo.mach.android.openpos.merchantdata.loginphone;

import com.ixdevo.mach.android.openpos.bean.BaseBean;

import java.util.ArrayList;

public class RespUserNameListByMobileBean extends BaseBean {

    private String code;
    private String msg;
    private ArrayList<String> data;
    
    public RespUserNameListByMobileBean() {}
    
    @Override
    public boolean isSucceed() {
        // Success means code is exactly "0"; a null code counts as failure, because equals is
        // called on the literal.
        return "0".equals(this.code);
    }
    
    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<String> getData() {
        return data;
    }

    public String getSingleUserName() {
        // Returns the only name when the list has exactly one entry; it returns "" when the list
        // is null, empty or has several entries, matching isOnlyOneUserName.
        return (data != null && data.size() == 1) ? data.get(0) : "";
    }
    
    public boolean isOnlyOneUserName() {
        return data != null && data.size() == 1;
    }
}
