/*
 * Shows the repayment history of one loan order as a list. onCreate reads the order id from the
 * "orderId" intent extra, binds the views and runs base-class setup. initViews then installs the
 * adapter, adds a fixed-height header row and calls loadPaymentHistory. That method checks for a
 * merchant id, shows a loading dialog and enqueues the history query, which hands its response to
 * PaymentHistoryCallback. The nested adapter turns each BLOrderRepaidInfo into a row with the bank
 * text, a time trimmed to minutes and an amount in 元.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.mach.billloan.bean.BLOrderRepaidInfo;
import com.ixdevo.mach.android.openpos.mach.billloan.service.BillLoanManager;
import com.ixdevo.mach.android.openpos.mach.billloan.service.BillLoanServiceFactory;
import com.ixdevo.mach.android.openpos.mach.billloan.util.BLDateUtils;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.MerchantIdHelper;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.widget.topBar.TopBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class BLPaymentHistoryListActivity extends BillLoanBaseActivity
{
    @BindView(R.id.topBar)
    TopBar topBar;

    @BindView(R.id.list_view)
    ListView listView;

    private String orderId;

    PaymentHistoryAdapter adapter;

    /**
     * Passed to the adapter in initViews before any load has run; while it is null, setItems
     * leaves the adapter's own empty list in place.
     */
    List<BLOrderRepaidInfo> repaymentList;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill_loan_payment_list);
        ButterKnife.bind(this);

        // Null when the extra is absent; it is forwarded as is to the history query.
        this.orderId = getIntent().getStringExtra("orderId");

        // Base-class setup runs before initViews, which uses the inherited context and
        // myApplication fields.
        initAll();
        initViews();
    }

    @Override
    protected void initData()
    {
        super.initData();
    }

    @Override
    protected void initView()
    {
        super.initView();
    }

    public void initViews()
    {
        this.topBar = findViewById(R.id.topBar);
        this.topBar.setTopBarListener(new PaymentHistoryTopBarListener(this));

        adapter = new PaymentHistoryAdapter(context);
        listView.setAdapter(adapter);
        adapter.setItems(repaymentList);

        // The header is inflated with a null parent, so its layout params are set explicitly,
        // using the small list-item height.
        View header = LayoutInflater.from(context).inflate(R.layout.bl_repayment_history_list_head, null);
        int headHeight = getResources().getDimensionPixelOffset(R.dimen.list_item_height_small);
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, headHeight));
        // Added after setAdapter; the header takes the first list position, ahead of the adapter's
        // rows.
        listView.addHeaderView(header);

        loadPaymentHistory();

    }

    public void loadPaymentHistory()
    {
        // Without a merchant id no query can be built, so the screen shows a toast and closes
        // before any loading dialog appears.
        if (!MerchantIdHelper.hasMerchantId(myApplication))
        {
            MessageUtils.showDefaultToast(context, context.getString(R.string.bl_merchant_id_error_tip));
            finish();
            return;
        }
        final String merchantId = MerchantIdHelper.resolveMerchantId(myApplication);
        // Nothing in this method dismisses the loading dialog; the callback receives the activity
        // and runs when the enqueued call completes.
        DialogUtil.showLoading(context, context.getString(R.string.bl_get_data_tip1));
        BillLoanServiceFactory.getApiService().queryRepaymentHistory(merchantId, BillLoanManager.getInstance().getUserToken(),
                orderId).enqueue(new PaymentHistoryCallback(this));
    }

    /**
     * The adapter is generic, but getView fills a row only for BLOrderRepaidInfo items; any other
     * item type returns the inflated or recycled view unchanged.
     */
    public static class PaymentHistoryAdapter<E> extends BaseAdapter
    {
        private List<E> items = new ArrayList<>();

        LayoutInflater mInflater;

        private Context context;

        public PaymentHistoryAdapter(Context context)
        {
            this.context = context;
            mInflater = LayoutInflater.from(this.context);
        }

        /**
         * Keeps the caller's list by reference. A null argument keeps the current list, and the
         * data-changed notification fires in both cases.
         */
        public void setItems(List<E> data)
        {
            if (data != null)
            {
                items = data;
            }

            notifyDataSetChanged();
        }

        @Override
        public int getCount()
        {
            return items.size();
        }

        @Override
        public Object getItem(int position)
        {
            return items.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // The row position doubles as the item id, so ids are not stable across data changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {

            if (items == null || items.isEmpty())
            {
                convertView = null;
                return convertView;
            }
            ViewHolder holder;
            // A new row is inflated only when there is nothing to recycle; its ViewHolder is
            // stored as the tag so later calls skip the findViewById lookups.
            if (convertView == null)
            {
                convertView = mInflater.inflate(R.layout.bl_repayment_history_list_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            Object objDetailItem = items.get(position);
            if (objDetailItem instanceof BLOrderRepaidInfo)
            {
                BLOrderRepaidInfo info = (BLOrderRepaidInfo) objDetailItem;
                String bankCard = info.repaid_bank;
                // Stays as the unknown label when repaid_time is empty or when parsing or
                // formatting throws. Otherwise "yyyy-MM-dd HH:mm:ss" is reformatted to "yyyy-MM-dd
                // HH:mm", dropping the seconds.
                String timeStr = context.getString(R.string.bl_unknown);
                if (!TextUtils.isEmpty(info.repaid_time))
                {
                    try
                    {
                        timeStr = BLDateUtils.formatDate(
                                BLDateUtils.parseDate(info.repaid_time, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")),
                                new SimpleDateFormat("yyyy-MM-dd HH:mm"));
                    }
                    catch (Exception e)
                    {
                    }
                }

                holder.bankCardText.setText(bankCard);
                holder.timeText.setText(timeStr);

                // repaid_amount is divided by 100 and shown with two decimals: "12345" gives
                // 123.45 and the label "123.45元". An empty value shows "0.00元".
                double amount = TextUtils.isEmpty(info.repaid_amount) ? 0D :
                        Double.valueOf(info.repaid_amount) / 100D;
                String amountStr = String.format("%.2f", amount);
                holder.moneyText.setText(amountStr + "元");
            }

            return convertView;
        }

        public static class ViewHolder
        {
            private View itemView;
            TextView bankCardText;
            TextView timeText;
            TextView moneyText;

            public ViewHolder(View itemView)
            {
                this.itemView = itemView;
                bankCardText = itemView.findViewById(R.id.tv_bankcard_info);
                moneyText = itemView.findViewById(R.id.tv_payment_money);
                timeText = itemView.findViewById(R.id.tv_payment_time);
            }
        }
    }

}
