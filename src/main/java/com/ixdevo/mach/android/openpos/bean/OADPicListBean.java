/*
 * Describes one picture entry for an upload request by id, name and type strings. It has setters
 * only, and OADUploadPictureInfo carries a list of these entries.
 */
package com.ixdevo.mach.android.openpos.bean;

public class OADPicListBean {
    private String pic_id;
    private String pic_name;
    private String pic_type;

    public void setPic_id(String pic_id) {
        this.pic_id = pic_id;
    }

    public void setPic_name(String pic_name) {
        this.pic_name = pic_name;
    }

    public void setPic_type(String pic_type) {
        this.pic_type = pic_type;
    }
}
