/*
 * Final step of the video flow. After the server accepts the submitted video, the loading
 * indicator is turned off. VideoRecorderActivity then finishes with RESULT_OK.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.app.Activity;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.BaseBean;
import com.ixdevo.mach.android.util.ApiCallbacks;
import com.ixdevo.mach.android.util.MessageUtils;

import retrofit2.Response;

class VideoSubmitCallback extends ApiCallbacks.BaseResponseCallback<BaseBean> {
    final VideoRecorderActivity activity;

    VideoSubmitCallback(VideoRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucceed(Response<BaseBean> result) {
        try {
            BaseBean baseBean = result.body();
            if (null == baseBean || !baseBean.isSucceed()) {
                // A rejected reply leaves the activity open and the loading indicator unchanged.
                MessageUtils.showPlainToast(activity, "" + baseBean.getError_msg());
                return;
            }

            // loadingHelper may be null, so it is checked before use.
            if (null != activity.loadingHelper) {
                activity.loadingHelper.setLoading(false);
            }
            // The result is set before finish so that it is delivered with the closing activity.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } catch (Exception e) {
            MessageUtils.showPlainToast(activity, activity.getString(R.string.network_not_good));
        }
    }

    @Override
    public void onFailure(String error) {
        MessageUtils.showDefaultToast(activity, error);
    }
}
