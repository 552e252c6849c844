/*
 * Reply carrying one img string, read through the lowercase-named getimg.
 */
package com.ixdevo.mach.android.openpos.bean;

public class LedHandheldPhotoBean extends BaseBean {
    private String img;

    public String getimg() {
        return img;
    }
}
