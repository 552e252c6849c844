package com.ixdevo.mach.android.openpos.bean;

/**
 * 省市区列表应答。D 以 JSON 保存后按 QeuryPCResultBean 读回。
 */
public class OACMDProvinceCity extends OACMDBaseBean {
    private QeuryPCResultBean D;

    public QeuryPCResultBean getD() {
        return D;
    }
}
