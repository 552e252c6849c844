/*
 * Receives the merchant data response started by LoginManager.loadMerchantData. It copies the
 * response's info, limit and my-commission parts onto the app. When a listener is present, it is
 * notified exactly once per response, whether the outcome is success, a server error or an
 * exception during handling.
 */
package com.ixdevo.mach.android.openpos.user.login2;

import com.ixdevo.mach.android.openpos.bean.MerchantDataAndLimitBean;
import com.ixdevo.mach.android.openpos.bean.ResponseMerchantDataLimitBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

    /**
     * loadMerchantData 结果回调, 分发 info/limit/mycommission。
     */
    class MerchantDataResponseCallback implements Callback {

        final LoginManager owner;
        final LoginManager.MerchantDataListener listener;

        MerchantDataResponseCallback(LoginManager owner, LoginManager.MerchantDataListener listener) {
            this.owner = owner;
            this.listener = listener;
        }

        @Override
        public void success(Object o, Response response) {
            handleMerchantData((ResponseMerchantDataLimitBean) o, response);
        }

        @Override
        public void failure(RetrofitError retrofitError) {
            // Transport failures report the same fixed "network error" text that the catch below
            // uses.
            if (listener != null) {
                listener.onFailure("网络异常");
            }
        }

        public void handleMerchantData(ResponseMerchantDataLimitBean result, Response response) {
            try {
                // The code arrives as a string, and "0" or any positive value counts as success.
                // For example, "-1" goes to onFailure with error_msg, while a non-numeric code
                // throws into the catch.
                if (Integer.parseInt(result.getCode()) >= 0) {
                    MerchantDataAndLimitBean data = result.getData();
                    // A null data block, or null parts, still report success. Each part replaces
                    // the app value only when it is present.
                    if (data != null) {
                        if (data.getInfo() != null) {
                            owner.app.setMerchantData(data.getInfo());
                        }
                        if (data.getLimit() != null) {
                            owner.app.setLimitDetail(data.getLimit());
                        }
                        if (data.getMycommission() != null) {
                            owner.app.setMyCommission(data.getMycommission());
                        }
                    }
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else {
                    if (listener != null) {
                        listener.onFailure(result.getError_msg());
                    }
                }
            } catch (Exception e) {
                if (listener != null) {
                    listener.onFailure("网络异常");
                }
            }
        }
    }
