/*
 * Shows orders in a RecyclerView where month header rows and order rows share one list, and each
 * bean's item type picks the layout (type 1 is a header). Order rows get date, week, amount, order
 * number, T0 text, an optional delay-insurance block and a payment-channel icon. Headers get the
 * month label and, except for the current month, a tappable check link. Every tappable view
 * carries its bean as the view tag, and the adapter, as the shared click listener, passes that
 * bean to the registered OnItemClickListener. updateOrders swaps the list and redraws all rows.
 */
package com.ixdevo.mach.android.openpos.order;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.BaseOrderBean;
import com.ixdevo.mach.android.openpos.pay.coupon.InsuranceCtrl;

import java.util.List;

/**
 * 订单列表adapter
 */
public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener
{

    /**
     * The list is held by reference, not copied. Header beans must already be in it, as built by
     * OrderUtils.insertMonthHeaders, because the adapter inserts none itself.
     */
    private List<BaseOrderBean> orders;

    private LayoutInflater inflater;

    /**
     * May stay null, and taps are then ignored.
     */
    private OnItemClickListener clickListener;

    private Context context;


    public OrderAdapter(Context context, List<BaseOrderBean> orders)
    {
        this.context = context;
        this.orders = orders;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Replaces the whole list and calls notifyDataSetChanged, so every visible row is rebound
     * rather than updated by position.
     */
    public void updateOrders(List<BaseOrderBean> orders)
    {
        this.orders = orders;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        this.clickListener = listener;
    }


    @Override
    public int getItemViewType(int position)
    {
        // A header bean from insertMonthHeaders yields 1 here. Any other value is treated as an
        // order row by onCreateViewHolder.
        BaseOrderBean order = orders.get(position);
        return order.getItemType();
    }

    @Override
    public int getItemCount()
    {
        return orders.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Only type 1 gets the month layout; every other value, including unknown ones, falls to
        // the order-item layout.
        RecyclerView.ViewHolder holder = null;
        // 类型1为月份分组栏
        if (viewType == 1)
        {
            View view = inflater.inflate(R.layout.recyclerview_ordermonth, parent, false);
            holder = new MonthViewHolder(view);
        }
        else
        {
            View view = inflater.inflate(R.layout.recyclerview_orderitem, parent, false);
            holder = new OrderViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Rows are recycled, so everything that differs between orders (visibility, listener, tag)
        // is set on each bind rather than only on first display.
        BaseOrderBean order = orders.get(position);
        if (holder instanceof OrderViewHolder)
        {
            OrderViewHolder orderHolder = (OrderViewHolder) holder;
            orderHolder.dateText.setText(order.getMMDD());
            orderHolder.weekText.setText(order.getWeek());
            orderHolder.amountText.setText(order.getAmountStr());
            orderHolder.orderIdText.setText("订单号: " + order.getOrderid());
            orderHolder.t0Text.setText(order.getT0Txt());

            // 订单详情
            orderHolder.rootLayout.setOnClickListener(this);
            // onClick reads this tag back. It is reset on every bind, so a recycled row reports
            // the order it now shows and not an earlier one.
            orderHolder.rootLayout.setTag(order);

            // 理赔信息
            if ("1".equals(order.getDelay_insurance_flag()))
            {
                // Only flag "1" shows the insurance block. The literal-first equals sends a null
                // flag to the else branch, which hides the block again on recycled rows.
                String delayInsuranceState = order.getDelay_insurance_state();
                // 延时险信息
                orderHolder.insuranceLayout.setVisibility(View.VISIBLE);
                // 左侧图标显示
                orderHolder.insuranceIcon.setVisibility(View.VISIBLE);
                // 理赔金额和描述
                orderHolder.insuranceDescText.setText(InsuranceCtrl.claims(order.getAmoutInt()));
                // 理赔状态
                orderHolder.insuranceStateText.setText(InsuranceCtrl.getInsureStateTxt(delayInsuranceState));
                // 理赔状态字符颜色
                orderHolder.insuranceStateText.setTextColor(Color.parseColor(InsuranceCtrl.getInsureStateTxtColor(delayInsuranceState)));
            }
            else
            {
                // 延时险信息
                orderHolder.insuranceLayout.setVisibility(View.GONE);
                // 左侧图标显示
                orderHolder.insuranceIcon.setVisibility(View.GONE);
            }

            // 支付渠道
            String wxflag = orders.get(position).getWx_flag();
            // Channel code to icon: "2" and "4" share the Alipay icon, and "0" or any unlisted
            // code falls to the card icon through default. The bean read here is the same one as
            // order.
            switch (wxflag)
            {
            case "1":
                //微信
                orderHolder.logoImage.setBackgroundResource(R.drawable.icon_trade_mode_wechat);
                break;
            case "2":
            case "4":
                //支付宝
                orderHolder.logoImage.setBackgroundResource(R.drawable.icon_trade_mode_alipay);
                break;
            case "3":
                //实名支付
                orderHolder.logoImage.setBackgroundResource(R.drawable.icon_trade_mode_realname);
                break;
            case "5":
                //快捷支付
                orderHolder.logoImage.setBackgroundResource(R.drawable.icon_trade_mode_quick);
                break;
            case "6":
                //银联二维码支付
                orderHolder.logoImage.setBackgroundResource(R.drawable.icon_trade_mode_unionqr);
                break;
            case "8":
                // 聚合扫反
                orderHolder.logoImage.setBackgroundResource(R.drawable.icon_trade_mode_jhlzf);
                break;
            case "7":
                // qq wallet
                orderHolder.logoImage.setBackgroundResource(R.drawable.icon_trade_mode_qqpay);
                break;
            case "0":
            default:
                // 刷卡
                orderHolder.logoImage.setBackgroundResource(R.drawable.icon_trade_mode_card);
                break;
            }
        }
        else if (holder instanceof MonthViewHolder)
        {
            MonthViewHolder monthHolder = (MonthViewHolder) holder;
            String month = order.getYYMM();
            monthHolder.monthText.setText(month);
            // A header whose text equals the current-month label "本月" hides the check link. Other
            // months show it, wired to onClick with the header bean as tag, so onItemClick then
            // receives a type 1 bean. Both branches set visibility because header rows are
            // recycled too.
            if ("本月".equals(month))
            {
                monthHolder.checkText.setVisibility(View.GONE);
            }
            else
            {
                monthHolder.checkText.setVisibility(View.VISIBLE);
                monthHolder.checkText.setOnClickListener(this);
                monthHolder.checkText.setTag(order);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // The cast relies on each view registered with this listener having a BaseOrderBean tag,
        // which onBindViewHolder sets for both row kinds.
        if (clickListener != null)
        {
            BaseOrderBean order = (BaseOrderBean) v.getTag();
            clickListener.onItemClick(order);
        }
    }



    /**
     * Called for a tapped order row or month check link. The bean's item type tells the two apart,
     * with 1 meaning a header.
     */
    public interface OnItemClickListener
    {
        public void onItemClick(BaseOrderBean order);
    }


    public static class OrderViewHolder extends RecyclerView.ViewHolder
    {
        public LinearLayout rootLayout;

        public TextView weekText;

        public TextView dateText;

        public TextView amountText;

        public TextView orderIdText;

        public ImageView logoImage;

        public TextView t0Text;

        public TextView insuranceIcon;

        public TextView insuranceDescText;

        public TextView insuranceStateText;

        public RelativeLayout insuranceLayout;


        /**
         * Views are looked up once per holder so binding does not search the layout on every
         * scroll.
         */
        public OrderViewHolder(View view)
        {
            super(view);
            rootLayout = (LinearLayout) view.findViewById(R.id.rl_root);
            weekText = (TextView) view.findViewById(R.id.id_week);
            dateText = (TextView) view.findViewById(R.id.id_date);
            amountText = (TextView) view.findViewById(R.id.tv_amut);
            orderIdText = (TextView) view.findViewById(R.id.tv_odid);
            logoImage = (ImageView) view.findViewById(R.id.iv_logo);
            t0Text = (TextView) view.findViewById(R.id.tv_t0t1);
            insuranceIcon = (TextView) view.findViewById(R.id.iv_insr_icon);
            insuranceDescText = (TextView) view.findViewById(R.id.tv_insr_desc);
            insuranceStateText = (TextView) view.findViewById(R.id.tv_insr_stat);
            insuranceLayout = (RelativeLayout) view.findViewById(R.id.rl_insurance);
        }
    }

    public static class MonthViewHolder extends RecyclerView.ViewHolder
    {
        public TextView monthText;

        public TextView checkText;


        /**
         * Looks up the label and check link once, for reuse on every bind of this header row.
         */
        public MonthViewHolder(View view)
        {
            super(view);
            monthText = (TextView) view.findViewById(R.id.tv_month);
            checkText = (TextView) view.findViewById(R.id.tv_check);

        }
    }
}
