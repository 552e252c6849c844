/*
 * Holds one top-level trade entry with an id, a name and its child entries. Both this class and
 * TradeChildItemBean are Serializable, so the whole entry with its children can be serialized
 * together.
 */
package com.ixdevo.mach.android.openpos.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TradeItemBean implements Serializable {
    private String trade_id;
    private String trade_name;
    private ArrayList<TradeChildItemBean> trade_child_list;

    public String getTrade_id() {
        return trade_id;
    }

    public String getTrade_name() {
        return trade_name;
    }

    /**
     * Returns the stored list itself, or null if it was never filled.
     */
    public ArrayList<TradeChildItemBean> getTrade_child_list() {
        return trade_child_list;
    }
}
