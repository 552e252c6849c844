/*
 * Generic reply whose payload type T is fixed by the type argument the caller chooses.
 */
package com.ixdevo.mach.android.openpos.bean;

/**
 * 通用应答：错误码、错误信息之外，业务数据放在 data 中。
 */
public class DataResponseBean<T> extends BaseBean {
    private T data;

    public T getData() {
        return data;
    }
}
