/*
 * Subclasses inherit Serializable, so each subclass's D type must be serializable too, or writing
 * the object throws.
 */
package com.ixdevo.mach.android.openpos.bean;

import java.io.Serializable;

/**
 * 商户平台指令应答的公共部分：C 为结果码，M 为提示信息，D 为各指令自己的数据。
 */
public class OACMDBaseBean implements Serializable {
    private String C;
    private String M;

    public String getC() {
        return C;
    }

    public String getM() {
        return M;
    }
}
