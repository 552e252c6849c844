/*
 * Handles the response of a suggestion-list request for the feedback record fragment. The loading
 * dialog is dismissed first in both failure and success. A successful body is then handed to the
 * fragment and its records reloaded, while errors show a toast and switch the fragment to its
 * empty view.
 */
package com.ixdevo.mach.android.openpos.help;

import com.ixdevo.mach.android.openpos.bean.SuggestionBean;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.net.BaseResponseCallback;

import retrofit2.Response;

class FeedBackRecordCallback extends BaseResponseCallback<SuggestionBean> {
    final FeedBackRecordFragment fragment;

    FeedBackRecordCallback(FeedBackRecordFragment feedBackRecordFragment) {
        super();
        fragment = feedBackRecordFragment;
    }

    @Override
    public void onFailure(String errorMsg) {
        DialogUtil.dismissLoading();
        MessageUtils.showDefaultToast(fragment.getActivity(), errorMsg);
        fragment.showEmptyView(true);
    }

    @Override
    public void onSucceed(Response<SuggestionBean> response) {
        DialogUtil.dismissLoading();
        try {
            SuggestionBean bean = response.body();
            // Both a non-null body and its own success flag are required before the fragment is
            // updated.
            if(bean != null && bean.isSucceed()){
                fragment.onSuggestionsLoaded(bean);
                fragment.reloadRecords();
            }else{
                MessageUtils.showPlainToast(fragment.getActivity(), bean.getError_msg());
                fragment.showEmptyView(true);
            }
        }catch (Exception e){
            MessageUtils.showPlainToast(fragment.getActivity(), "请求异常！");
            fragment.showEmptyView(true);
        }
    }
}
