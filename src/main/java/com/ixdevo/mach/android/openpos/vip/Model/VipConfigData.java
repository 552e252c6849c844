/*
 * Carries the VIP config flags as ints. Each accessor returns true only when its field is exactly
 * 1, so 0, 2 or -1 all read as false. A field that is never set keeps the int default 0 and reads
 * as false.
 */
package com.ixdevo.mach.android.openpos.vip.Model;

import com.ixdevo.mach.android.openpos.bean.BaseBean;

public class VipConfigData extends BaseBean
{

    public static final String KEY_IS_VIP = "vip_key_is_vip";
    public static final String KEY_IS_OUTDATE = "vip_key_is_outdate";
    public static final String KEY_IS_OPEN = "vip_key_is_open";
    public static final String KEY_HAS_NEW_VOUCHER = "vip_key_has_new_voucher";
    private int hasNewVoucher;
    private int isOpen;
    private int isOutDate;
    private int isVip;

    public VipConfigData()
    {

    }

    public boolean isVipOpen()
    {
        return isOpen == 1;
    }

    public boolean isVip()
    {
        return isVip == 1;
    }

    public boolean isOutDate()
    {
        return isOutDate == 1;
    }

    public boolean hasNewVoucher()
    {
        return hasNewVoucher == 1;
    }
}
