package com.ixdevo.mach.android.util;

/**
 * 交易状态值
 */
public class TradeState {
    /**
     * 扣款成功
     */
    public static final String SUCCESS = TransactionState.PREFERRED;
}
