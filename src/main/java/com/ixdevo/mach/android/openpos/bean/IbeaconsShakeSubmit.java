/*
 * Holds a public list of IbeaconWechatShake devices under the field name Ibeacons.
 */
package com.ixdevo.mach.android.openpos.bean;

import java.util.ArrayList;

public class IbeaconsShakeSubmit {
    public ArrayList<IbeaconWechatShake> Ibeacons;
}
