/*
 * Request holding a merchant id, a data string, an extension and a photo name. It has setters
 * only, so nothing can be read back through a method.
 */
package com.ixdevo.mach.android.openpos.bean.mgccardbean;

public class MgcCardAuthBean {
    private String merchant_id;
    private String data;
    private String ext;
    private String photo_name;

    public void setData(String data) {
        this.data = data;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setPhoto_name(String photo_name) {
        this.photo_name = photo_name;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }
}
