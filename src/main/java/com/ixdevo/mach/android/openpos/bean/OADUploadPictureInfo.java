/*
 * Builds an upload request body from a mobile number, a user name, a picture count and a list of
 * OADPicListBean entries, all set through setters only.
 */
package com.ixdevo.mach.android.openpos.bean;

import java.util.ArrayList;

public class OADUploadPictureInfo {
    private String mobile;
    private String pic_count;
    private ArrayList<OADPicListBean> pic_list;
    private String user_name;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * The count is a string set separately from pic_list, and nothing in this class ties it to the
     * list's size.
     */
    public void setPic_count(String pic_count) {
        this.pic_count = pic_count;
    }

    public void setPic_list(ArrayList<OADPicListBean> pic_list) {
        this.pic_list = pic_list;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
