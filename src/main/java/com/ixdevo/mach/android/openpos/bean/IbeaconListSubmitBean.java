/*
 * Holds a public list of IbeaconSubmitBean entries under the field name Ibeacons.
 */
package com.ixdevo.mach.android.openpos.bean;

import java.util.List;

public class IbeaconListSubmitBean {
    public List<IbeaconSubmitBean> Ibeacons;
}
