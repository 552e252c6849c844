/*
 * Holds click and shake counters, including a separate shake_persons_total, as strings with
 * getters only. Nothing in the class writes the private fields, so each getter returns null until
 * something outside sets them reflectively.
 */
package com.ixdevo.mach.android.openpos.bean;

public class MonitorInfoBean extends BaseBean {
    private String click_count;
    private String click_persons;
    private String shake_count;
    private String shake_persons;
    private String shake_persons_total;

    public String getClick_count() {
        return click_count;
    }

    public String getClick_persons() {
        return click_persons;
    }

    public String getShake_count() {
        return shake_count;
    }

    public String getShake_persons() {
        return shake_persons;
    }

    public String getShake_persons_total() {
        return shake_persons_total;
    }
}
