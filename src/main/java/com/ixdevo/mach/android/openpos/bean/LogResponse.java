/*
 * Adds isSuccess, which just returns the result of the inherited isSucceed.
 */
package com.ixdevo.mach.android.openpos.bean;

/**
 * 日志上传的应答。
 */
public class LogResponse extends BaseBean {
    public boolean isSuccess() {
        return isSucceed();
    }
}
