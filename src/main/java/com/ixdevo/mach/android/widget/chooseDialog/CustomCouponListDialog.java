/*
 * Shows a bottom-anchored coupon picker that the user can close only through its buttons, and
 * reports those button presses to a CouponActionListener. The constructor stores the labels and
 * builds the adapter up front, so setCouponList can be called before or after the dialog is shown.
 * onCreate sizes the window, then initViews fills the header texts and bindListeners wires the
 * clicks and the list. On the right button, the selected coupon is found by scanning the adapter's
 * list and handed to the listener. The listener's boolean result decides whether the dialog
 * closes, and with no listener either button simply dismisses.
 */
package com.ixdevo.mach.android.widget.chooseDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.pay.coupon.bean.CouponItemBean;

import java.util.ArrayList;

public class CustomCouponListDialog extends Dialog implements View.OnClickListener {

    private ImageView leftIcon;
    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;
    private ListView listView;


    private Context context;
    private String leftText;
    private String rightText;
    private String titleText;
    private CouponActionListener actionListener;
    /**
     * Created in the constructor rather than in onCreate, so coupons set before the first show are
     * already held when the ListView attaches to it.
     */
    private CouponListAdapter adapter;
    private ArrayList<CouponItemBean> coupons;

    public CustomCouponListDialog(Context context, String leftButtonText, String titleText, String rightButtonText) {
        super(context, R.style.NewCustomDialog);
        this.context = context;
        adapter = new CouponListAdapter(this.context);
        this.leftText = leftButtonText;
        this.titleText = titleText;
        this.rightText = rightButtonText;
    }

    public void setOnConfirmListener(CouponActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * The adapter keeps the caller's list object rather than a copy. A null argument leaves the
     * adapter's current list untouched.
     */
    public void setCouponList(ArrayList<CouponItemBean> datas) {
        this.coupons = datas;
        adapter.setCoupons(coupons);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coupon_list_layout);
        // Full width and wrap-content height; together with the bottom gravity below, the dialog
        // sits as a sheet along the bottom edge.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Both outside touches and the back key are blocked, so the only ways to close are the
        // button handlers in onClick.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        getWindow().setWindowAnimations(R.style.DialogBottomInOut);
        getWindow().setGravity(Gravity.BOTTOM);

        // initViews must run first because bindListeners attaches handlers to the views it looks
        // up.
        initViews();
        bindListeners();
    }

    private void initViews() {
        leftButton = (TextView) findViewById(R.id.tv_left_button);
        leftIcon = (ImageView) findViewById(R.id.iv_left_button);
        rightButton = (TextView) findViewById(R.id.tv_right_button);
        titleView = (TextView) findViewById(R.id.tv_center);
        listView = (ListView) findViewById(R.id.listview);
        titleView.setText(titleText);
        leftButton.setText(leftText);
        rightButton.setText(rightText);
    }

    private void bindListeners() {
        leftButton.setOnClickListener(this);
        leftIcon.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The text button and the icon on the left share one path, so both report through
            // onLeftClick.
            case R.id.tv_left_button:
            case R.id.iv_left_button:
                // A listener returning false keeps the dialog open, for example to show a
                // validation message. The early return skips the unconditional dismiss that runs
                // only when no listener is set.
                if (actionListener != null) {
                    boolean shouldClosed = actionListener.onLeftClick(v);
                    if (shouldClosed) {
                        this.dismiss();
                    }
                    return;
                }
                this.dismiss();
                break;
            case R.id.tv_right_button:
                if (actionListener != null) {
                    // Null when no coupon is flagged as selected, including when the list is
                    // empty.
                    CouponItemBean selectedCoupon = getSelectedCoupon();
                    boolean shouldClosed = actionListener.onRightClick(v, selectedCoupon);
                    if (shouldClosed) {
                        this.dismiss();
                    }
                    return;
                }
                this.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * The loop has no break, so if several coupons are flagged selected the last one in list order
     * is returned; with none flagged the result is null.
     */
    private CouponItemBean getSelectedCoupon() {
        CouponItemBean result = null;

        for (CouponItemBean couponItemBean : adapter.coupons) {
            if (couponItemBean.isSelected()) {
                result = couponItemBean;
            }
        }
        return result;
    }

    static class CouponListAdapter extends BaseAdapter {

        LayoutInflater inflater;
        /**
         * Starts as an empty list so getCount returns 0 instead of throwing before any coupons are
         * set.
         */
        ArrayList<CouponItemBean> coupons = new ArrayList<>();
        private Context context;

        public CouponListAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        public void setCoupons(ArrayList<CouponItemBean> coupons) {
            // A null list is ignored, but the change notification still fires and redraws the
            // current rows.
            if (coupons != null)
                this.coupons = coupons;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return coupons.size();
        }

        @Override
        public Object getItem(int position) {
            return coupons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CouponViewHolder holder = null;
            // A new row is inflated only when the ListView has none to recycle; its view lookups
            // are cached in the tag so recycled rows skip findViewById.
            if (convertView == null) {
                holder = new CouponViewHolder();
                convertView = inflater.inflate(R.layout.item_coupon_list_layout, null);
                holder.selectedIcon = (ImageView) convertView.findViewById(R.id.iv_selected);
                holder.titleText = (TextView) convertView.findViewById(R.id.tv_main_title);
                holder.expDateText = (TextView) convertView.findViewById(R.id.tv_exp_date);
                holder.amountText = (TextView) convertView.findViewById(R.id.tv_amout);
                holder.selectedLayout = (RelativeLayout) convertView.findViewById(R.id.rl_selected);
                convertView.setTag(holder);
            } else {
                holder = (CouponViewHolder) convertView.getTag();
            }
            final CouponItemBean bean = coupons.get(position);
            holder.titleText.setText(bean.getRemark());
            holder.expDateText.setText(bean.getEndDate());
            holder.amountText.setText(bean.getAmountByYuan());
            // The icon's selected state mirrors the bean on every bind, because a recycled row may
            // still carry the state of another coupon.
            holder.selectedIcon.setSelected(bean.isSelected());
            // A fresh listener is attached on each bind so a recycled row's tap acts on the coupon
            // now shown, not the one it displayed before.
            holder.selectedLayout.setOnClickListener(new CouponItemClickListener(this, bean));
            return convertView;
        }

        private static class CouponViewHolder {
            private ImageView selectedIcon;
            private TextView titleText;
            private TextView expDateText;
            private TextView amountText;
            private RelativeLayout selectedLayout;
        }
    }

    /**
     * Both callbacks return true to have the dialog dismiss itself, or false to keep it open.
     */
    public interface CouponActionListener {
        boolean onLeftClick(View v);

        boolean onRightClick(View v, CouponItemBean coupon);
    }

}
