/*
 * Adapter for the repayment plan list. setPlans swaps the contents with a single refresh, and
 * getView fills each row with the period, date, amount and state. Rows are reused through a
 * ViewHolder stored in the view tag.
 */
package com.ixdevo.mach.android.openpos.mach.quickenloans;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.RepayPlanBean;

import java.util.List;

/**
 * 秒贷还款计划：每期的期数、还款日、应还金额和状态。
 */
public class RepayPlanAdapter extends ArrayAdapter<RepayPlanBean> {

    public RepayPlanAdapter(Context context) {
        // No layout id is given here because getView inflates quick_loan_repay_plan_item itself.
        super(context, 0);
    }

    /** 换成 list 的条目，只通知一次列表刷新 */
    public void setPlans(List<RepayPlanBean> list) {
        // Otherwise clear and addAll would each refresh the list. The final notifyDataSetChanged
        // refreshes once and turns auto notify back on.
        setNotifyOnChange(false);
        clear();
        if (list != null) {
            addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with attachToRoot set to false, because the list attaches the returned row
            // itself.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.quick_loan_repay_plan_item, parent, false);
            holder = new ViewHolder();
            holder.periodView = (TextView) convertView.findViewById(R.id.tv_plan_period);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_plan_date);
            holder.amountView = (TextView) convertView.findViewById(R.id.tv_plan_amount);
            holder.stateView = (TextView) convertView.findViewById(R.id.tv_plan_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RepayPlanBean bean = getItem(position);
        // The period goes into the many_period format string. The other three fields show empty
        // text when they are null.
        holder.periodView.setText(String.format(getContext().getString(R.string.many_period), bean.period));
        holder.dateView.setText(bean.repayDate == null ? "" : bean.repayDate);
        holder.amountView.setText(bean.amount == null ? "" : bean.amount);
        holder.stateView.setText(bean.state == null ? "" : bean.state);
        return convertView;
    }

    static class ViewHolder {
        TextView periodView;
        TextView dateView;
        TextView amountView;
        TextView stateView;
    }
}
