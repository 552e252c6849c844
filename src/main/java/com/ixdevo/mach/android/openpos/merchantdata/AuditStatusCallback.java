/*
 * Retrofit callback for an audit submission that stores the returned merchant, limit and
 * commission beans on the application object, then picks a follow-up dialog from the response code
 * and the audit type fixed at construction. A non-negative code with type "2" shows the passed
 * dialog wired to AuditPassHandler, and a negative one asks for more photos through
 * CertifyRequiredHandler. Types "3" and "4" show a one-button dialog either way. The dialog
 * handlers reach the activity back through this object's field.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.LimitDetailBean;
import com.ixdevo.mach.android.openpos.bean.MerchantDataBean;
import com.ixdevo.mach.android.openpos.bean.MyCommissionBean;
import com.ixdevo.mach.android.openpos.bean.ResponseMerchantDataLimitBean;
import com.ixdevo.mach.android.util.CommonUtils;
import com.ixdevo.mach.android.util.MessageUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class AuditStatusCallback implements Callback<ResponseMerchantDataLimitBean> {
    /**
     * Owns the loading indicator, the dialogs and the application object, and is shared with the
     * dialog handlers.
     */
    final MerchBaseActivity activity;
    /**
     * Matched as a string, so only "2", "3" or "4" lead to a dialog; any other value leaves the
     * status at -1 and nothing is shown.
     */
    final String auditType;

    AuditStatusCallback(MerchBaseActivity activity, String auditType) {
        this.activity = activity;
        this.auditType = auditType;
    }

    @Override
    public void success(ResponseMerchantDataLimitBean responseMerchantDataLimitBean, Response response) {
        handleResponse(responseMerchantDataLimitBean, response);
    }

    /**
     * Everything runs under one catch, so a null or non-numeric code or a null audit type is
     * printed and skips the dialog, while beans already stored stay stored.
     */
    public void handleResponse(ResponseMerchantDataLimitBean responseMerchantDataLimitBean, Response response) {
        try {
            // Dismissed before any parsing so the indicator is gone even when a later step throws.
            CommonUtils.dismissLoading();
            if (responseMerchantDataLimitBean != null) {
                if (responseMerchantDataLimitBean.getData() != null) {
                    MerchantDataBean info = responseMerchantDataLimitBean.getData().getInfo();
                    LimitDetailBean limit = responseMerchantDataLimitBean.getData().getLimit();
                    MyCommissionBean mycommission = responseMerchantDataLimitBean.getData().getMycommission();
                    if (info != null) {
                        activity.myApplication.setMerchantDataBean(info);
                        // Runs only when info is present, and before the dialog below is built.
                        activity.onAuditSubmitReturned();
                    }

                    if (limit != null) {
                        activity.myApplication.setLimitDetailBean(limit);
                    }

                    if (mycommission != null) {
                        activity.myApplication.setMyCommissionBean(mycommission);
                    }
                }

                    // The code check runs even when getData returned null; only a null response
                    // bean reaches the network toast.
                    int status = -1;
                    // Example: code "0" with type "2" gives status 0 and the passed dialog; code
                    // "-1" with type "2" takes the else branch and the photo prompt.
                    if (Integer.parseInt(responseMerchantDataLimitBean.getCode()) >= 0) {
                        switch (auditType) {
                            case "2":
                                status = 0;
                                break;
                            case "3":
                                status = 1;
                                break;
                            case "4":
                                status = 2;
                                break;
                        }

                        switch (status) {
                            case 0:
                                String msg = activity.getString(R.string.audit_pass_goto_swip);
                                // The swipe message is the default and is replaced only when the
                                // static payment type is scan-code pay.
                                if (MerchBaseActivity.currentPaymentType == PaymentType.SCAN_CODE_PAY) {
                                    msg = activity.getString(R.string.audit_pass_goto_scan);
                                }
                                activity.showTitleDialog("资料审核通过！", "您已获得基础用户额度", msg, activity.getString(R.string.button_good), new AuditPassHandler(this));
                                break;
                            // Types "3" and "4" share one dialog: the data was submitted and waits for review.
                            case 1:
                            case 2:
                                activity.showOneButtonDialog(activity.getString(R.string.hin_submit_audit_fail_advance), new AuditFailHandler(this));
                                break;
                        }
                    } else {
                        int auditStatus = -1;
                        switch (auditType) {
                            case "2":
                                auditStatus = 0;
                                break;
                            case "3":
                                auditStatus = 1;
                                break;
                            case "4":
                                auditStatus = 2;
                                break;
                        }
                        switch (auditStatus) {
                            case 0:
                                // The server message becomes the dialog body here and in the
                                // one-button case below.
                                activity.showTitleDialog("请补充照片资料！", responseMerchantDataLimitBean.getMsg(), activity.getString(R.string.button_good), activity.getString(R.string.button_cancel), new CertifyRequiredHandler(this));
                                break;
                            case 1:
                            case 2:
                                activity.showOneButtonDialog(responseMerchantDataLimitBean.getMsg(), new EmptyHandler(this));
                                break;
                        }
                    }

            } else {
                MessageUtils.showDefaultToast(activity._this, activity.getString(R.string.hin_network_fail));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void failure(RetrofitError retrofitError) {
        // Nothing on the application object is updated on this path; only the generic network
        // toast shows.
        CommonUtils.dismissLoading();
        MessageUtils.showDefaultToast(activity._this, activity.getString(R.string.hin_network_fail));
    }
}
