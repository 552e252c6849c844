/*
 * Saves the bound-card list from a background query into the application, but only when the
 * response succeeded and carries a query result. Network errors are ignored, so the list saved
 * earlier stays in place.
 */
package com.ixdevo.mach.android.openpos.pay;

import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.bean.qpaybean.ReqBoundQpayBankCardBean;
import com.ixdevo.mach.android.util.c.JsonCallback;

final class BoundCardsCallback extends JsonCallback<ReqBoundQpayBankCardBean.RespBoundQpayBankCardBean> {

    @Override
    public void onSuccess(ReqBoundQpayBankCardBean.RespBoundQpayBankCardBean respBean) {

        // 保存已绑定卡信息
        if (respBean != null && respBean.isSucceed() && respBean.getQuery_result() != null) {

            MyApplication.getInstance().setBoundCardList(respBean.getQuery_result().getCard_list());
        }
    }

    @Override
    public void onError(int httpCode, String errorMsg) {

        // 业务不用处理网络异常问题
    }
}
