/*
 * Three card-data encryption methods, each carrying the numeric code that getType returns.
 */
package com.ixdevo.mach.android.util;

/**
 * 卡数据加密方式
 */
public enum DeviceMethod {
    ONE(1), TWO(2), SIX(6);

    private final int type;

    DeviceMethod(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
