/*
 * Writes the night T0 settings from the config response through NightT0Control.saveNightT0Config.
 * Open flag, fee and rate are stored only when the body exists, reports success and is open; any
 * other response and any failure store closed with empty fee and rate.
 */
package com.ixdevo.mach.android.openpos.pay.nightt0;

import com.ixdevo.mach.android.openpos.bean.RespNightT0ConfigBean;
import com.ixdevo.mach.android.util.net.BaseResponseCallback;

import retrofit2.Response;

final class NightT0ConfigCallback extends BaseResponseCallback<RespNightT0ConfigBean> {

    @Override
    public void onSucceed(Response<RespNightT0ConfigBean> response) {
        if (response.body() != null && response.body().isSucceed() && response.body().isOpen()){
            NightT0Control.saveNightT0Config(response.body().isOpen(),response.body().getFee(),response.body().getRate());
        } else {
            NightT0Control.saveNightT0Config(false,"","");
        }
    }

    @Override
    public void onFailure(String msg) {
        NightT0Control.saveNightT0Config(false,"","");
    }
}
