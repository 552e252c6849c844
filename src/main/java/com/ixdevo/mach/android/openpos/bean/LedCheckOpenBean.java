/*
 * Reply carrying one pic string, read through the lowercase-named getpic.
 */
package com.ixdevo.mach.android.openpos.bean;

public class LedCheckOpenBean extends BaseBean {
    private String pic;

    public String getpic() {
        return pic;
    }
}
