/*
 * Retrofit callback for the product-data request. On success it dismisses the loading dialog and,
 * when the response succeeded with non-null data, opens a bottom list of those products.
 * ProductChooseListener handles the pick from that list. On failure it dismisses loading and shows
 * a network-error toast.
 */
package com.ixdevo.mach.android.openpos.pay.quickpay;

import com.ixdevo.mach.android.openpos.bean.qpaybean.RespQpayProductData;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.widget.chooseDialog.CustomListBottomDialog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class ProductDataCallback implements Callback {
    final QuickPayActivity activity;

    ProductDataCallback(QuickPayActivity quickPayActivity) {
        this.activity = quickPayActivity;
    }

    @Override
    public void success(Object body, Response response) {
        // The body is cast without a check to RespQpayProductData, so any other body type throws
        // ClassCastException here.
        showProductChoices((RespQpayProductData) body, response);
    }

    public void showProductChoices(RespQpayProductData respQpayProductData, Response response) {
        DialogUtil.dismissLoading();
        // A failed response or null data only closes the loading dialog, with no message shown to
        // the user.
        if (respQpayProductData.isSucceed() && respQpayProductData.getData() != null) {
            new CustomListBottomDialog(this.activity._this, "取消", "", "确定", respQpayProductData.getData()).setListener(new ProductChooseListener(this)).show();
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        DialogUtil.dismissLoading();
        MessageUtils.showPlainToast(this.activity._this, "网络异常");
        LogUtil2.logDebug("QuickPay", "failure--网络异常");
    }
}
