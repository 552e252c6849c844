/*
 * Response wrapper for the VIP config request, holding a result code, an error message and the
 * VipConfigData payload.
 */
package com.ixdevo.mach.android.openpos.vip.Model;

import com.ixdevo.mach.android.openpos.bean.BaseBean;

public class VipConfigRespBean extends BaseBean
{

    private int code;
    private String errorMsg;
    private VipConfigData data;

    public VipConfigRespBean()
    {

    }

    /**
     * Any code above zero counts as success, so both 0 and negative codes count as failure.
     */
    @Override
    public boolean isSucceed()
    {
        return code > 0;
    }

    public String getErrorMsg()
    {
        return errorMsg;
    }

    public VipConfigData getData()
    {
        return data;
    }
}
