package com.ixdevo.mach.android.openpos.bean;

/** The merchant's flags (flagStr_10; bit 0: the payment voice on/off), the reply of queryBitFlag. */
public class PayMsgVoiceOpenCloseBean extends BitFlag {
}
