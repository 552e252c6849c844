/*
 * Loads personal information for InformationCheckActivity. The data from a succeeded reply is
 * stored in the activity's personalInfo field. fillPersonalInfo runs only when that data is
 * present.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import com.ixdevo.mach.android.openpos.mach.personalloan.bean.PersonalInfoResponse;
import com.ixdevo.mach.android.util.ApiCallbacks;
import com.ixdevo.mach.android.util.MessageUtils;

import retrofit2.Response;

class PersonalInfoCallback extends ApiCallbacks.BaseResponseCallback<PersonalInfoResponse> {
    final InformationCheckActivity activity;

    PersonalInfoCallback(InformationCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucceed(Response<PersonalInfoResponse> result) {
        try {
            PersonalInfoResponse personalInfoResponse = result.body();

            if (null == personalInfoResponse || !personalInfoResponse.isSucceed()) {
                MessageUtils.showPlainToast(activity.context, "" + personalInfoResponse.getError_msg());
                return;
            }

            // 获取数据成功
            activity.personalInfo = personalInfoResponse.getData();
            // personalInfo is overwritten even with null, so a reply with no data clears the
            // earlier value and skips fillPersonalInfo.
            if (null != activity.personalInfo) {
                activity.fillPersonalInfo();
            }
        } catch (Exception e) {
            // Exceptions, including any thrown by fillPersonalInfo, show a retry toast.
            MessageUtils.showPlainToast(activity.context, "获取申请状态失败，请重试！");
        }
    }

    @Override
    public void onFailure(String error) {
        MessageUtils.showDefaultToast(activity.context, error);
    }
}
