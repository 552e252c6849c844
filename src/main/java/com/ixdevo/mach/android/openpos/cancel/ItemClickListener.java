package com.ixdevo.mach.android.openpos.cancel;

import android.view.View;
import android.widget.AdapterView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.ApplicationPayRecordItemBean;
import com.ixdevo.mach.android.openpos.bean.TransactionItemBean;
import com.ixdevo.mach.android.util.CommandTask;
import com.ixdevo.mach.android.util.DialogUtil;

/**
 * A tapped row asks for its order's records with querySpecificOrderInfo. queryType tells
 * OrderCenter.handleCommand which detail page to open: 2 for an application pay record, 3 for a
 * WeChat order, 1 (cancel detail) for the rest. The list has a footer only, so position indexes
 * the sorted records.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

    final OrderCenter activity;

    ItemClickListener(OrderCenter activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.recordList == null || position < 0 || position >= activity.recordList.size())
            return;

        Object record = activity.recordList.get(position);
        String orderId;
        if (record instanceof TransactionItemBean) {
            TransactionItemBean bean = (TransactionItemBean) record;
            activity.queryType = "1".equals(bean.wx_flag) ? 3 : 1;
            orderId = bean.getPay_order_id();
        } else if (record instanceof ApplicationPayRecordItemBean) {
            ApplicationPayRecordItemBean bean = (ApplicationPayRecordItemBean) record;
            activity.queryType = 2;
            activity.myApplication.setPayRecordItem(bean);
            orderId = bean.getDeduct_order_id();
        } else {
            return;
        }

        DialogUtil.showProgressDialog(activity, activity.getString(R.string.query_title),
                activity.getString(R.string.query_content));
        new CommandTask(activity.device, activity.commHandler, "querySpecificOrderInfo", orderId).start();
    }

}
