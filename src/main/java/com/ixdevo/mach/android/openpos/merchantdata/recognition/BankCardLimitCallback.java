/*
 * Handles the reply that carries merchant data, limit details and commission for the bank-card
 * screen. Retrofit calls success or failure, and success casts the body and hands it to
 * handleLimitResponse. handleLimitResponse closes the loading dialog before anything else on every
 * path. It stores any non-null limit or commission on the activity's application object. Non-null
 * merchant data is stored as well and then drives the audit refresh. The screen moves on to the
 * merchant data home only when the audit level check for "3" passes; a null reply shows an error,
 * and every other reply ends in a one-button dialog with the server message.
 */
package com.ixdevo.mach.android.openpos.merchantdata.recognition;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.LimitDetailBean;
import com.ixdevo.mach.android.openpos.bean.MerchantDataBean;
import com.ixdevo.mach.android.openpos.bean.MyCommissionBean;
import com.ixdevo.mach.android.openpos.bean.ResponseMerchantDataLimitBean;
import com.ixdevo.mach.android.openpos.merchantdata.PaymentType;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LogUtil2;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class BankCardLimitCallback
        implements Callback
{
    final FaceRcgBankCardActivity activity;

    BankCardLimitCallback(FaceRcgBankCardActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void failure(RetrofitError error)
    {
        DialogUtil.dismissLoading();
        DialogUtil.showMessage(this.activity._this, this.activity.getString(R.string.hin_network_fail));
    }

    public void handleLimitResponse(ResponseMerchantDataLimitBean limitResponse, Response response)
    {
        DialogUtil.dismissLoading();
        // A null body is treated like a network failure, and the method returns here before the
        // server message is read.
        if (limitResponse == null)
        {
            DialogUtil.showErrorMessage(this.activity._this, this.activity.getString(R.string.hin_network_fail));
            return;
        }
        // A code of zero or more counts as success when data is also present. For example, "0"
        // passes, while "-1" skips straight to the dialog below.
        if ((Integer.parseInt(limitResponse.getCode()) >= 0) && (limitResponse.getData() != null))
        {
            MerchantDataBean merchantData = limitResponse.getData().getInfo();
            LimitDetailBean limitDetail = limitResponse.getData().getLimit();
            MyCommissionBean commission = limitResponse.getData().getMycommission();
            if (limitDetail != null) {
                this.activity.myApplication.setLimitDetail(limitDetail);
            }
            if (commission != null) {
                this.activity.myApplication.setMyCommission(commission);
            }
            if (merchantData != null)
            {
                this.activity.myApplication.setMerchantData(merchantData);
                // Both audit calls run only after the new merchant data has been stored, and
                // before the level check.
                this.activity.onAuditSubmitReturned();
                this.activity.loadAuditStatus();
                if (this.activity.isAuditLevelReached("3"))
                {
                    LogUtil2.logDebug("LePOS_Privilege", "提交成功，有数据返回");
                    this.activity.gotoMerchDataHome(PaymentType.SWIP_CARD_PAY);
                    // The activity is finished after navigating to the home screen, so it leaves
                    // the back stack.
                    this.activity.finish();
                    return;
                }
            }
        }
        // Reached for a negative code, missing data, missing merchant data, or a failed level
        // check; any limit or commission found above has already been stored.
        LogUtil2.logDebug("LePOS_Privilege", "提交伪成功 + 没有数据返回");
        this.activity.showOneButtonDialog(limitResponse.getMsg(), new BankCardLimitHandler(this));
    }

    @Override
    public void success(Object body, Response response)
    {
        handleLimitResponse((ResponseMerchantDataLimitBean)body, response);
    }
}
