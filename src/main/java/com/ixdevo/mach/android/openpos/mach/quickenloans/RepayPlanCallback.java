package com.ixdevo.mach.android.openpos.mach.quickenloans;

import android.content.Context;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.DataResponseBean;
import com.ixdevo.mach.android.openpos.bean.RepayPlanBean;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.c.ApiCallback;

import java.util.List;

import retrofit.client.Response;

/**
 * Reply of the repayment plan query: closes the progress dialog and fills the list, or shows the
 * server's message. Network failures are handled by ApiCallback.
 */
class RepayPlanCallback extends ApiCallback<DataResponseBean<List<RepayPlanBean>>> {
    final QuickLoanRepayPlanActivity activity;

    RepayPlanCallback(Context context, QuickLoanRepayPlanActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void success(DataResponseBean<List<RepayPlanBean>> bean, Response response) {
        activity.closeProgressDialog();
        if (bean != null && DataResponseBean.OK.equals(bean.getError_code())) {
            activity.planAdapter.setPlans(bean.getData());
        } else {
            DialogUtil.showMessage(activity, bean == null
                    ? activity.getString(R.string.finance_get_response_error) : bean.getError_msg());
        }
    }
}
