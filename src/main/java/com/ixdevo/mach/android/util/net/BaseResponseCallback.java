package com.ixdevo.mach.android.util.net;

import com.ixdevo.mach.android.openpos.bean.BaseBean;
import com.ixdevo.mach.android.util.DialogUtil;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import retrofit2.b_2;
import retrofit2.d;
import retrofit2.u;

public abstract class BaseResponseCallback<T extends BaseBean> implements d<T> {

    boolean mCloseProgressWhenResp = true;

    public BaseResponseCallback() {
        mCloseProgressWhenResp = true;
    }

    public BaseResponseCallback(boolean mCloseProgressWhenResp) {
        this.mCloseProgressWhenResp = mCloseProgressWhenResp;
    }

    @Override
    public void onResponse(b_2<T> call, u<T> response) {
        if (mCloseProgressWhenResp) {
            DialogUtil.dismissProgress();
        }
        if (response.d()) {
            onSucceed(response);
        } else {
            onFailure(call, new RuntimeException("response error,detail = " + response.a().toString()));
        }
    }

    @Override
    public void onFailure(b_2<T> call, Throwable t) {
        if (mCloseProgressWhenResp) {
            DialogUtil.dismissProgress();
        }
        if (t instanceof ConnectException || t instanceof SocketException) {

        } else if (t instanceof SocketTimeoutException) {

        } else if (t instanceof IOException) {

        } else if (t instanceof RuntimeException) {

        } else {

        }
        onFailure(t.getMessage());
    }

    public abstract void onSucceed(u<T> response);

    public abstract void onFailure(String errorMsg);
}
