/*
 * Holds a public list of HongbaoSubmitBean entries under the field name Envelops.
 */
package com.ixdevo.mach.android.openpos.bean;

import java.util.ArrayList;

public class HongbaoListSubmitBean {
    public ArrayList<HongbaoSubmitBean> Envelops;
}
