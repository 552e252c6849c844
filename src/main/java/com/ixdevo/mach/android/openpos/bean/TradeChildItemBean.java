/*
 * Holds one child entry of the trade list as an id and a name. Both are read-only and the class is
 * Serializable.
 */
package com.ixdevo.mach.android.openpos.bean;

import java.io.Serializable;

public class TradeChildItemBean implements Serializable {
    private String trade_id;
    private String trade_name;

    public String getTrade_id() {
        return trade_id;
    }

    public String getTrade_name() {
        return trade_name;
    }
}
