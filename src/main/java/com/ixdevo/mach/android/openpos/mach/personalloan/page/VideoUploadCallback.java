/*
 * Receives the upload reply for a recorded video and stores the returned file id on
 * VideoRecorderActivity. It then passes the id straight to submitVideo, so the upload and submit
 * requests run one after the other. Rejections, exceptions and failures show a toast.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.mach.personalloan.bean.VideoResponseBean;
import com.ixdevo.mach.android.util.ApiCallbacks;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.MessageUtils;

import retrofit2.Response;

class VideoUploadCallback extends ApiCallbacks.BaseResponseCallback<VideoResponseBean> {
    final VideoRecorderActivity activity;

    VideoUploadCallback(VideoRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucceed(Response<VideoResponseBean> result) {
        try {
            VideoResponseBean videoResponseBean = result.body();

            if (null == videoResponseBean || !videoResponseBean.isSucceed()) {
                MessageUtils.showPlainToast(activity, "" + videoResponseBean.getError_msg());
                return;
            }

            // If the reply has no data, this line throws, and the catch below shows the upload
            // failed message.
            activity.videoFileId = videoResponseBean.data.fileId;
            LogUtil2.logDebug(activity.TAG, "video uploaded success url =" + activity.videoFileId);
            // submitVideo runs only after a succeeded upload and uses the id just stored.
            activity.submitVideo(activity.videoFileId);
        } catch (Exception e) {
            MessageUtils.showPlainToast(activity, activity.getString(R.string.video_upload_fail));
        }
    }

    @Override
    public void onFailure(String error) {
        // Transport failures show the error text and do not start the submit.
        MessageUtils.showDefaultToast(activity, error);
    }
}
