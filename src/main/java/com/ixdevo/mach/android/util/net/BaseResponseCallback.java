/*
 * Adapts Retrofit's Callback to two simpler hooks: onSucceed for 2xx responses and
 * onFailure(String) for everything else. Both paths first close the shared progress dialog unless
 * the instance was built with false. A non-2xx response is turned into a RuntimeException whose
 * message carries the raw response, then routed through onFailure(Call, Throwable). Subclasses
 * therefore see HTTP errors and transport errors through the same string hook.
 */
package com.ixdevo.mach.android.util.net;

import com.ixdevo.mach.android.openpos.bean.BaseBean;
import com.ixdevo.mach.android.util.DialogUtil;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseResponseCallback<T extends BaseBean> implements Callback<T> {

    /**
     * Defaults to true; passing false leaves closing the progress dialog to the caller.
     */
    boolean mCloseProgressWhenResp = true;

    public BaseResponseCallback() {
        mCloseProgressWhenResp = true;
    }

    public BaseResponseCallback(boolean mCloseProgressWhenResp) {
        this.mCloseProgressWhenResp = mCloseProgressWhenResp;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (mCloseProgressWhenResp) {
            DialogUtil.dismissProgress();
        }
        if (response.isSuccessful()) {
            onSucceed(response);
        } else {
            onFailure(call, new RuntimeException("response error,detail = " + response.raw().toString()));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (mCloseProgressWhenResp) {
            DialogUtil.dismissProgress();
        }
        if (t instanceof ConnectException || t instanceof SocketException) {

        } else if (t instanceof SocketTimeoutException) {

        } else if (t instanceof IOException) {

        } else if (t instanceof RuntimeException) {

        } else {

        }
        // The string passed on is the throwable's message, which can be null for exceptions
        // created without one.
        onFailure(t.getMessage());
    }

    public abstract void onSucceed(Response<T> response);

    public abstract void onFailure(String errorMsg);
}
