/*
 * Receives the new-reply count from the server, stores it on the application object and, if one is
 * set, tells the record fragment's listener that records changed. Failures and unsuccessful bodies
 * only produce a toast.
 */
package com.ixdevo.mach.android.openpos.help;

import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.bean.HasNewReplyBean;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.net.BaseResponseCallback;

import retrofit2.Response;

class HasNewReplyCallback extends BaseResponseCallback<HasNewReplyBean> {
    final MyApplication application;
    final FeedBackRecordFragment fragment;

    HasNewReplyCallback(FeedBackRecordFragment fragment, MyApplication application) {
        super();
        this.fragment = fragment;
        this.application = application;
    }

    @Override
    public void onFailure(String errorMsg) {
        MessageUtils.showDefaultToast(fragment.getActivity(), errorMsg);
    }

    @Override
    public void onSucceed(Response<HasNewReplyBean> response) {
        try{
            HasNewReplyBean bean = response.body();
            if(bean != null && bean.isSucceed()){
                // The count is stored before the listener fires, so a listener that reads it from
                // the application sees the new value.
                application.setNewReplyCount(bean.getCount());
                if(fragment.listener != null){
                    fragment.listener.onRecordsChanged();
                }
            }else{
                MessageUtils.showPlainToast(fragment.getActivity(), bean.getError_msg());
            }
        }catch (Exception e){
            MessageUtils.showPlainToast(fragment.getActivity(), "请求异常！");
        }
    }
}
