/*
 * Shows the merchant's loan orders in a list grouped by month. onCreate binds the views, and
 * setupViews attaches the adapter and calls loadOrders. loadOrders checks the merchant id and
 * requests the history asynchronously, and LoanHistoryCallback receives the result. The adapter
 * fills each row with the order's bank, date, time and amount, plus controls that depend on the
 * order status. It shows a month header only where the month differs from the previous row. The
 * row buttons open the payment history or the order state screen through a context held in a
 * static field that all adapters share.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.mach.billloan.bean.BLOrderInfo;
import com.ixdevo.mach.android.openpos.mach.billloan.service.BillLoanManager;
import com.ixdevo.mach.android.openpos.mach.billloan.service.BillLoanServiceFactory;
import com.ixdevo.mach.android.openpos.mach.billloan.util.BLDateUtils;
import com.ixdevo.mach.android.openpos.mach.billloan.util.BillLoanHelper;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.MerchantIdHelper;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.widget.topBar.TopBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BLLoanHistoryRecordListActivity extends BillLoanBaseActivity {

    @BindView(R.id.topBar)
    TopBar topBar;

    @BindView(R.id.list_view)
    ListView listView;

    LoanHistoryAdapter adapter;

    List<BLOrderInfo> orders;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.bill_loan_history_record_list);
        //初始化控件
        ButterKnife.bind(this);
        this.initAll();
        this.setupViews();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
    }

    public void setupViews() {
        //设置 nav触发事件监听
        topBar = findViewById(R.id.topBar);
        topBar.setTopBarListener(new LoanHistoryTopBarListener(this));

        adapter = new LoanHistoryAdapter(context);
        listView.setAdapter(adapter);
        // setItems ignores null, so if orders is null the adapter keeps its current list but still
        // refreshes.
        adapter.setItems(orders);
        listView.setOnItemClickListener(new LoanHistoryItemClickListener(this));

        //加载订单数据
        this.loadOrders();
    }

    //load order data
    public void loadOrders() {
        // Without a merchant id, a toast is shown and the screen closes without sending any
        // request.
        if (!MerchantIdHelper.hasMerchantId(myApplication)) {
            MessageUtils.showDefaultToast(context, context.getString(R.string.bl_merchant_id_error_tip));
            finish();
            return;
        }
        String merchantId = MerchantIdHelper.resolveMerchantId(myApplication);
        DialogUtil.showProgressDialog(context, context.getString(R.string.bl_get_data_tip1));
        BillLoanServiceFactory.getApiService().requestLoanHistory(merchantId, BillLoanManager.getInstance().getUserToken()).enqueue(new LoanHistoryCallback(this));
    }

    public static class LoanHistoryAdapter<E> extends BaseAdapter {

        /**
         * Static, so each new adapter replaces the context that every holder uses for its click
         * handling.
         */
        private static Context appContext;
        private List<E> items = new ArrayList<>();
        LayoutInflater inflater;

        public LoanHistoryAdapter(Context context) {
            LoanHistoryAdapter.appContext = context;
            this.inflater = LayoutInflater.from(appContext);
        }

        /**
         * A null list is ignored and the old items stay; a non-null list is used as given rather
         * than copied.
         */
        public void setItems(List<E> newItems) {
            if (newItems != null)
                items = newItems;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as its id.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (items == null || items.isEmpty())
                return null;

            LoanHistoryViewHolder holder;
            View con = convertView;
            //如果市第一次被使用
            if (con == null) {
                con = inflater.inflate(R.layout.bl_loan_history_list_item, parent, false);
                holder = new LoanHistoryViewHolder(con);
                con.setTag(holder);
            } else { //否则肯定已经被使用过一次了
                holder = (LoanHistoryViewHolder) con.getTag();
            }
            E data = items.get(position);
            // Only BLOrderInfo items are filled in; a row holding any other type keeps the
            // recycled contents as they were.
            if (data instanceof BLOrderInfo) {
                BLOrderInfo orderInfo = (BLOrderInfo) data;
                Date orderDate = BLDateUtils.parseDate(orderInfo.apply_time, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(orderDate);
                int year = calendar.get(Calendar.YEAR);
                // Calendar months start at 0, so March gives 2, and adding 1 makes it 3.
                int month = calendar.get(Calendar.MONTH) + 1;
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);

                holder.orderInfo = orderInfo;
                String cardName = TextUtils.isEmpty(orderInfo.apply_bank) ? appContext.getString(R.string.unknown) : orderInfo.apply_bank;
                holder.loanCardText.setText(cardName);
                holder.monthText.setText(month + "月");
                holder.dateText.setText(BLDateUtils.formatDate(orderDate, new SimpleDateFormat("yyyy-MM-dd")));
                holder.timeText.setText(String.format("%d:%d", hour, minute));
                // order_amount is in fen, so "150000" shows as 1500.00 yuan; an empty value shows
                // 0.00.
                double money = TextUtils.isEmpty(orderInfo.order_amount) ? 0 : (Double.valueOf(orderInfo.order_amount) / 100);
                String moneyStr = String.format("%.2f", money);
                holder.loanMoneyText.setText("借款" + moneyStr + "元");
                // The first row always keeps the month header; later rows hide it when the
                // previous order falls in the same month.
                holder.monthInfoLayout.setVisibility(View.VISIBLE);
                //修改月份信息显示样式
                if (position > 0) {
                    BLOrderInfo lastInfo = (BLOrderInfo) items.get(position - 1);
                    Date lastDate = BLDateUtils.parseDate(lastInfo.apply_time, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
                    // Compares the formatted year-month text, so the same month in different years
                    // counts as different.
                    if (isSameMonth(lastDate, orderDate)) {
                        holder.monthInfoLayout.setVisibility(View.GONE);
                        holder.endDivider.setVisibility(View.VISIBLE);
                    } else {
                        holder.monthInfoLayout.setVisibility(View.VISIBLE);
                        holder.endDivider.setVisibility(View.GONE);
                    }

                    // The bottom divider is shown only when the next order falls in the same
                    // month.
                    if (position < items.size() - 1) {
                        BLOrderInfo nextOrderInfo = (BLOrderInfo) items.get(position + 1);
                        Date nextDate = BLDateUtils.parseDate(nextOrderInfo.apply_time, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
                        if (isSameMonth(nextDate, orderDate)) {
                            holder.endDivider.setVisibility(View.VISIBLE);
                        } else {
                            holder.endDivider.setVisibility(View.GONE);
                        }
                    }

                    // The last row never shows the bottom divider, whatever the month check above
                    // set.
                    if (position == items.size() - 1) {
                        holder.endDivider.setVisibility(View.GONE);
                    }
                }

                //根据借款状态判断应该呈现的样式信息
                String orderStatus = orderInfo.order_state;
                String stateTip = BillLoanHelper.getOrderStatusText(orderStatus);
                holder.stateTipText.setText(stateTip);

                // Statuses 0 to 5 show only the status text, 6 to 8 only the repay button, and 9
                // only the detail link; any other value leaves the visibility from the recycled
                // row.
                switch (orderStatus) {
                    case "0":
                    case "1":
                    case "2":
                    case "3":
                    case "4":
                    case "5":
                        holder.handPaymentButton.setVisibility(View.GONE);
                        holder.stateTipText.setVisibility(View.VISIBLE);
                        holder.stateDetailLayout.setVisibility(View.GONE);
                        break;
                    case "6":
                    case "7":
                    case "8":
                        holder.handPaymentButton.setVisibility(View.VISIBLE);
                        holder.stateTipText.setVisibility(View.GONE);
                        holder.stateDetailLayout.setVisibility(View.GONE);
                        break;
                    case "9":
                        holder.handPaymentButton.setVisibility(View.GONE);
                        holder.stateTipText.setVisibility(View.GONE);
                        holder.stateDetailLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }
            return con;
        }

        /**
         * Returns false when either date is null, so rows with an unparsable apply_time never
         * share a month header.
         */
        private boolean isSameMonth(Date date, Date date2) {
            if (date == null || date2 == null)
                return false;
            String date1Str = BLDateUtils.formatDate(date, new SimpleDateFormat("yyyy-MM"));
            String date2Str = BLDateUtils.formatDate(date2, new SimpleDateFormat("yyyy-MM"));
            return date1Str.equals(date2Str);
        }

        /**
         * Created once for each inflated row and stored as its tag; getView sets orderInfo on
         * every call, so clicks act on the order currently shown.
         */
        public static class LoanHistoryViewHolder implements View.OnClickListener {

            private View itemView;
            View monthInfoLayout;
            TextView monthText;
            TextView loanCardText;
            TextView loanMoneyText;
            TextView timeText;
            TextView dateText;
            View endDivider;
            View stateDetailLayout;
            TextView stateDetailText;
            TextView stateTipText;
            Button handPaymentButton;

            BLOrderInfo orderInfo;

            public LoanHistoryViewHolder(View itemView) {
                this.itemView = itemView;
                monthInfoLayout = itemView.findViewById(R.id.rl_month_info);
                monthText = itemView.findViewById(R.id.tv_month_value);
                loanCardText = itemView.findViewById(R.id.tv_loan_card_info);
                loanMoneyText = itemView.findViewById(R.id.tv_loan_money_info);
                timeText = itemView.findViewById(R.id.tv_time);
                dateText = itemView.findViewById(R.id.tv_date);
                stateDetailLayout = itemView.findViewById(R.id.ll_repayment_loan_state_detail);
                stateDetailText = itemView.findViewById(R.id.tv_repayment_loan_state_detail);
                stateTipText = itemView.findViewById(R.id.tv_repayment_loan_state_tip2);
                handPaymentButton = itemView.findViewById(R.id.btn_hand_payment_loan);
                endDivider = itemView.findViewById(R.id.v_end_divider);

                // The detail text, the detail layout and the repay button all share this holder's
                // onClick.
                stateDetailText.setOnClickListener(this);
                stateDetailLayout.setOnClickListener(this);
                handPaymentButton.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.ll_repayment_loan_state_detail:
                    case R.id.tv_repayment_loan_state_detail:
                        // Starts the payment history screen for this row's order id, using the
                        // shared static context.
                        Intent historyOrderDetailActivityIntent = new Intent(appContext, BLPaymentHistoryListActivity.class);
                        historyOrderDetailActivityIntent.putExtra("orderId", orderInfo.order_id);
                        appContext.startActivity(historyOrderDetailActivityIntent);
                        break;
                    case R.id.btn_hand_payment_loan:
                        BillLoanHelper.openOrderState(appContext, orderInfo);
                        break;
                }
            }
        }
    }

}
