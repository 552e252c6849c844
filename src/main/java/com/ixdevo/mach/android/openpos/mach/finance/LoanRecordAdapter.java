/*
 * Adapter for a product's investment records, one row each with investor, amount and date. Rows
 * reuse their child views through a ViewHolder kept in the view tag. setRecords reads the
 * activity's pageIndex to choose between replacing and appending.
 */
package com.ixdevo.mach.android.openpos.mach.finance;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.FinanceLoanRecordResponse;
import com.ixdevo.mach.android.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 理财产品的投资记录：投资人、金额、时间。第一页替换原有记录，以后各页接在后面。
 */
public class LoanRecordAdapter extends BaseAdapter {

    private final FinanceListBaseActivity activity;
    private final List<FinanceLoanRecordResponse.RecordInfo> records = new ArrayList<FinanceLoanRecordResponse.RecordInfo>();

    public LoanRecordAdapter(FinanceListBaseActivity activity) {
        this.activity = activity;
    }

    public void setRecords(FinanceLoanRecordResponse data) {
        // The page must already be set on the activity when the response arrives. The list base
        // sets it before calling loadPage.
        if (activity.pageIndex <= 1) {
            records.clear();
        }
        if (data.list != null) {
            records.addAll(data.list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids are not stable across refreshes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.finance_loan_record_item, parent, false);
            holder = new ViewHolder();
            holder.userView = (TextView) convertView.findViewById(R.id.tv_record_user);
            holder.amountView = (TextView) convertView.findViewById(R.id.tv_record_amount);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_record_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FinanceLoanRecordResponse.RecordInfo record = records.get(position);
        // A null name or date is shown as an empty string, so a recycled row never keeps the
        // previous record's text.
        holder.userView.setText(record.user_name == null ? "" : record.user_name);
        // The amount goes through CommonUtils.formatAmount with the flag set to true, then into
        // the finance_many_yuan format.
        holder.amountView.setText(String.format(activity.getString(R.string.finance_many_yuan), CommonUtils.formatAmount(record.amount, true)));
        holder.dateView.setText(record.invest_date == null ? "" : record.invest_date);
        return convertView;
    }

    static class ViewHolder {
        TextView userView;
        TextView amountView;
        TextView dateView;
    }
}
