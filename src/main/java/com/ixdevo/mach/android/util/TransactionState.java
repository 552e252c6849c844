package com.ixdevo.mach.android.util;

/**
 * 交易记录的状态值
 */
public class TransactionState {
    /**
     * 扣款成功（有多笔记录时优先取这一笔；撤销也只撤这个状态的交易）
     */
    public static final String PREFERRED = "0";
    /**
     * 已撤销
     */
    public static final String CANCELED = "1";
    /**
     * 已结算
     */
    public static final String SETTLED = "1";
}
