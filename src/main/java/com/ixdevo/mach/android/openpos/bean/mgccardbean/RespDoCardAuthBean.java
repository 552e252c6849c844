/*
 * Card-auth reply that adds a public error count and error URL to BaseBean's fields.
 */
package com.ixdevo.mach.android.openpos.bean.mgccardbean;

import com.ixdevo.mach.android.openpos.bean.BaseBean;

public class RespDoCardAuthBean extends BaseBean {
    public int error_count;
    public String error_url;
}
