package com.ixdevo.mach.android.openpos.bean;

/**
 * Reply of isDelayInsureShown: when the delayed-settlement insurance is offered and whether it is
 * preselected.
 */
public class RespDelayInsureConfigBean extends BaseBean {

    private InsureConfigBean data;

    public InsureConfigBean getData() {
        return data;
    }

    public static class InsureConfigBean {
        public String startTime;
        public String endTime;
        public int isShow;
        public int select;
    }
}
