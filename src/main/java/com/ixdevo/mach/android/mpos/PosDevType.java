/*
 * Maps each supported POS terminal model to the name prefix used to identify it. getNamePrefix
 * returns that prefix.
 */
package com.ixdevo.mach.android.mpos;

public enum PosDevType {
    /**
     * The default entry has an empty prefix, unlike every other constant.
     */
    DEFAULT_LESHUA(""),
    ZHONGCI_POS("LS207"),
    MOFANG_POS("LS209"),
    MOFANG_P_POS("LP228"),
    WITSI_POS("LP110"),
    LANDI_POS("LS212"),//联迪
    DONGLIAN_POS("LS215"),//东联
    DONGLIAN_111_POS("LP111"),//东联
    QPOS_POS("LS217"),
    JHL_POS("LP223"),
    CENTERM_POS("LP225"),
    XGD_POS("LP227");

    private String namePrefix;

    private PosDevType(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    public String getNamePrefix() {
        return namePrefix;
    }

}
