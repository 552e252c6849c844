/*
 * A single public Envelop string; it is the element type of HongbaoListSubmitBean.Envelops.
 */
package com.ixdevo.mach.android.openpos.bean;

public class HongbaoSubmitBean {
    public String Envelop;
}
