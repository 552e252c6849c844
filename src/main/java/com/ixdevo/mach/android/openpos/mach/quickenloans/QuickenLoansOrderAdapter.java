/*
 * Adapter for the repayment list of a quick-loan order. setRepayments replaces the contents with a
 * single refresh, and getView fills each row with the repayment date, amount and state, showing
 * null fields as empty text. Rows are reused through a ViewHolder kept in the view tag.
 */
package com.ixdevo.mach.android.openpos.mach.quickenloans;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.QuickLoanRepayBean;

import java.util.List;

/**
 * 快速贷款订单的分期还款列表：还款日、金额和还款状态。
 */
public class QuickenLoansOrderAdapter extends ArrayAdapter<QuickLoanRepayBean> {

    public QuickenLoansOrderAdapter(Context context) {
        // Passes resource id 0 because getView inflates its own layout and never uses
        // ArrayAdapter's default view.
        super(context, 0);
    }

    /** 换成 list 的条目，只通知一次列表刷新 */
    public void setRepayments(List<QuickLoanRepayBean> list) {
        // With auto notify off, clear and addAll do not each refresh the list. The final
        // notifyDataSetChanged refreshes once and turns auto notify back on.
        setNotifyOnChange(false);
        clear();
        // A null list simply leaves the adapter empty.
        if (list != null) {
            addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.quicken_loans_order_item, parent, false);
            holder = new ViewHolder();
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_repay_date);
            holder.amountView = (TextView) convertView.findViewById(R.id.tv_repay_amount);
            holder.stateView = (TextView) convertView.findViewById(R.id.tv_repay_state);
            convertView.setTag(holder);
        } else {
            // A recycled row already holds its ViewHolder in the tag, so the findViewById lookups
            // are skipped.
            holder = (ViewHolder) convertView.getTag();
        }
        QuickLoanRepayBean bean = getItem(position);
        holder.dateView.setText(bean.repayDate == null ? "" : bean.repayDate);
        holder.amountView.setText(bean.amount == null ? "" : bean.amount);
        holder.stateView.setText(bean.repayState == null ? "" : bean.repayState);
        return convertView;
    }

    static class ViewHolder {
        TextView dateView;
        TextView amountView;
        TextView stateView;
    }
}
