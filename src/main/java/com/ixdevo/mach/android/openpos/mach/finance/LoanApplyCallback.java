/*
 * Adapter for the finance list: ad rows come first and loan rows follow. A position below the ad
 * count is an ad, and anything after it is shifted into the loan list. With 2 ads and 3 loans,
 * getCount is 5 and position 3 is loans.get(1). Each row's click goes through RowClickListener to
 * onItemClick. There the row's page address is built and handed to the ItemListener.
 */
package com.ixdevo.mach.android.openpos.mach.finance;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.CommercialBean;
import com.ixdevo.mach.android.openpos.bean.FinanceLoansResponseBean;
import com.ixdevo.mach.android.util.CommonUtils;
import com.ixdevo.mach.android.util.c.UrlConstants;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 理财列表：上面是推荐（广告）图，下面是理财产品。点一项把它要打开的网页地址交给 ItemListener。
 */
public class LoanApplyCallback extends BaseAdapter {
    /**
     * Two view types keep recycled ad rows and loan rows apart, so a convertView always has the
     * layout its position expects.
     */
    private static final int TYPE_COMMERCIAL = 0;
    private static final int TYPE_LOAN = 1;

    private final FinanceListBaseActivity activity;
    private final List<CommercialBean.CommercialInfo> commercialInfos = new ArrayList<CommercialBean.CommercialInfo>();
    private final List<FinanceLoansResponseBean.LoanInfo> loans = new ArrayList<FinanceLoansResponseBean.LoanInfo>();
    private LoanListListeners.ItemListener itemListener;

    public LoanApplyCallback(FinanceListBaseActivity activity) {
        this.activity = activity;
    }

    public void setItemListener(LoanListListeners.ItemListener listener) {
        this.itemListener = listener;
    }

    public void setCommercialInfos(List<CommercialBean.CommercialInfo> infos) {
        commercialInfos.clear();
        if (infos != null) {
            commercialInfos.addAll(infos);
        }
        notifyDataSetChanged();
    }

    /**
     * 第一页替换原有产品，以后各页接在后面
     */
    public void addLoans(FinanceLoansResponseBean data) {
        // Reads the activity's current page. Page 1, which the list base sets for a refresh,
        // replaces the loans, and later pages append.
        if (activity.pageIndex <= 1) {
            loans.clear();
        }
        if (data.list != null) {
            loans.addAll(data.list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return commercialInfos.size() + loans.size();
    }

    @Override
    public Object getItem(int position) {
        if (position < commercialInfos.size()) {
            return commercialInfos.get(position);
        }
        return loans.get(position - commercialInfos.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < commercialInfos.size() ? TYPE_COMMERCIAL : TYPE_LOAN;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Ad rows use no holder; the image view is looked up each time.
        if (getItemViewType(position) == TYPE_COMMERCIAL) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.finance_commercial_item, parent, false);
            }
            CommercialBean.CommercialInfo info = commercialInfos.get(position);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_commercial);
            // An empty image address skips loading.
            if (!TextUtils.isEmpty(info.image_url)) {
                Picasso.with(activity).load(info.image_url).into(imageView);
            }
            // A new listener on every bind, so a recycled row reports its current position and not
            // the one it had before.
            convertView.setOnClickListener(new RowClickListener(position));
            return convertView;
        }

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.finance_loan_item, parent, false);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_loan_title);
            holder.rateView = (TextView) convertView.findViewById(R.id.tv_loan_rate);
            holder.periodView = (TextView) convertView.findViewById(R.id.tv_loan_period);
            holder.amountView = (TextView) convertView.findViewById(R.id.tv_loan_amount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FinanceLoansResponseBean.LoanInfo loan = loans.get(position - commercialInfos.size());
        holder.titleView.setText("2".equals(loan.type)
                ? activity.getString(R.string.finance_sanbiao) + "-" + loan.title : loan.title);
        // The rate is shown as given, followed by "%", so 8.5 becomes "8.5%".
        holder.rateView.setText(loan.rate + "%");
        holder.periodView.setText(String.format(activity.getString(R.string.many_period), loan.term));
        holder.amountView.setText(String.format(activity.getString(R.string.finance_many_yuan), CommonUtils.formatAmount(loan.amount, true)));
        convertView.setOnClickListener(new RowClickListener(position));
        return convertView;
    }

    final void onItemClick(int position) {
        // Does nothing without a listener, or if the position is at or beyond the current count.
        if (itemListener == null || position >= getCount()) {
            return;
        }
        String url;
        if (position < commercialInfos.size()) {
            url = commercialInfos.get(position).url;
        } else {
            FinanceLoansResponseBean.LoanInfo loan = loans.get(position - commercialInfos.size());
            // Loan rows build their address from the product page constant: loan 88 of type 2
            // gives the constant followed by "loanId=88&type=2".
            url = UrlConstants.PRODUCT_PRESENTATION_URL + "loanId=" + loan.loan_id + "&type=" + loan.type;
        }
        itemListener.onDataRead(url, position);
    }

    final class RowClickListener implements View.OnClickListener {
        final int position;

        RowClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            onItemClick(position);
        }
    }

    static class ViewHolder {
        TextView titleView;
        TextView rateView;
        TextView periodView;
        TextView amountView;
    }
}
