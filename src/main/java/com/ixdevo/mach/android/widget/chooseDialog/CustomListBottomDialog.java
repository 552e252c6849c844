/*
 * Shows a bottom sheet that lists items of any type under a header with left, center and right
 * actions, and closes on an outside touch. The constructor builds the adapter and loads the items
 * at once. onCreate sizes the window, then initViews sets the labels and applies any icons stored
 * by setIcons, and bindListeners wires the header clicks and the list item click listener. A
 * header tap dismisses the dialog, then calls the matching BottomListListener method. The adapter
 * draws each row by checking its item's runtime type against several payment and bank-card
 * classes, and takes the row text from the item's toString.
 */
package com.ixdevo.mach.android.widget.chooseDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.ixdevo.mach.android.openpos.bean.qpaybean.ReqBoundQpayBankCardBean;
import com.ixdevo.mach.android.openpos.bean.qpaybean.ReqSupportQpayBankListBean;
import com.ixdevo.mach.android.openpos.bean.qpaybean.RespQpayProductData;
import com.ixdevo.mach.android.openpos.pay.PayChannel;
import com.ixdevo.mach.android.openpos.pay.PaySubType;
import com.ixdevo.mach.android.util.BankCardUtils;
import com.ixdevo.mach.android.util.DeviceUtil;

import java.util.ArrayList;

public class CustomListBottomDialog<T> extends Dialog implements View.OnClickListener {


    private TextView leftButton;
    private TextView rightButton;
    private TextView closeButton;
    private TextView centerView;
    private ListView listView;
    BottomListListener listener;
    /**
     * Set from the list size in the constructor; it stays 0 when the list is null.
     */
    private int itemCount = 0;

    private Context context;
    private String leftText;
    private String rightText;
    private String centerText;
    private BottomListAdapter<T> adapter;
    /**
     * -1 means no icon; applyIcons only uses ids greater than 0, so 0 also leaves a view without
     * one.
     */
    private int leftIconRes = -1;
    private int centerIconRes = -1;
    private int rightIconRes = -1;


    public CustomListBottomDialog(Context context, String leftText, String centerText, String rightText, ArrayList<T> datas) {
        super(context, R.style.NewCustomDialog);
        this.context = context;
        this.leftText = leftText;
        this.centerText = centerText;
        this.rightText = rightText;
        adapter = new BottomListAdapter<>(this.context);
        // A null list is ignored by setItems, leaving the adapter's empty list, so the sheet shows
        // no rows instead of failing.
        adapter.setItems(datas);

        if (datas != null) {
            itemCount = datas.size();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_list_select_layout);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Unlike the coupon dialog, an outside touch closes this one; the back key behavior is
        // left at the Dialog default.
        setCanceledOnTouchOutside(true);
        getWindow().setWindowAnimations(R.style.DialogBottomInOut);
        getWindow().setGravity(Gravity.BOTTOM);

        initViews();
        bindListeners();
    }

    private void initViews() {
        leftButton = (TextView) findViewById(R.id.tv_left_button);
        centerView = (TextView) findViewById(R.id.tv_center_text);
        rightButton = (TextView) findViewById(R.id.tv_rigt_button);
        closeButton = (TextView) findViewById(R.id.tv_rigt_close);
        // A null label shows as empty text rather than the string "null".
        leftButton.setText(leftText == null ? "" : leftText);
        centerView.setText(centerText == null ? "" : centerText);
        rightButton.setText(rightText == null ? "" : rightText);

        // Both branches do the same thing, so whatever rightText holds, the right text button is
        // shown and the close button is hidden.
        if (TextUtils.isEmpty(rightText)) {
            rightButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
        }
        // Icons are applied once while the views are built, so setIcons takes effect only if
        // called before the dialog is first created.
        applyIcons();

        // The list view is looked up after applyIcons; applyIcons only needs the three header
        // views found above.
        listView = (ListView) findViewById(R.id.listview);
    }

    private void bindListeners() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        centerView.setOnClickListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new BottomListItemClickListener(this));
    }

    /**
     * Returns the dialog so setters can be chained, for example new
     * CustomListBottomDialog(...).setListener(l).setIcons(a, b, c).
     */
    public CustomListBottomDialog setListener(BottomListListener listener) {
        this.listener = listener;
        return this;
    }

    /** 同 setListener */
    public CustomListBottomDialog setOnItemClickListener(BottomListListener listener) {
        return setListener(listener);
    }

    /**
     * Only stores the resource ids; they reach the views when applyIcons runs during creation.
     */
    public CustomListBottomDialog setIcons(int leftIcon, int centerIcon, int rightIcon) {
        this.leftIconRes = leftIcon;
        this.centerIconRes = centerIcon;
        this.rightIconRes = rightIcon;
        return this;
    }

    /** 同 setIcons */
    public CustomListBottomDialog setStyle(int leftIcon, int centerIcon, int rightIcon) {
        return setIcons(leftIcon, centerIcon, rightIcon);
    }

    private void applyIcons() {
        try {
            // setCompoundDrawables draws a drawable at its own bounds, so each icon is given an
            // explicit 18dp square before it is attached.
            int w = DeviceUtil.dpToPx(context, 18.0F);
            if (this.leftIconRes > 0) {
                // One try block covers all three icons, so a missing resource throws
                // NotFoundException and the icons after it are not applied, while the ones already
                // set stay.
                Drawable drawable = context.getResources().getDrawable(leftIconRes);
                drawable.setBounds(0, 0, w, w);
                // The icon always goes on the left side of its text view, the right button
                // included.
                leftButton.setCompoundDrawables(drawable, null, null, null);
            }
            if (this.centerIconRes > 0) {
                Drawable drawable = context.getResources().getDrawable(centerIconRes);
                drawable.setBounds(0, 0, w, w);
                centerView.setCompoundDrawables(drawable, null, null, null);
            }
            if (this.rightIconRes > 0) {
                Drawable drawable = context.getResources().getDrawable(rightIconRes);
                drawable.setBounds(0, 0, w, w);
                rightButton.setCompoundDrawables(drawable, null, null, null);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The sheet closes on every header tap before the listener hears of it, so a callback
        // cannot keep it open.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_left_button:
                if (listener != null) {
                    listener.onLeftClick(v);
                }
                break;
            case R.id.tv_center_text:
                if (listener != null) {
                    listener.onCenterClick(v);
                }
                break;
            // The right text button and the close button report through the same onRightClick
            // callback.
            case R.id.tv_rigt_button:
            case R.id.tv_rigt_close:
                if (listener != null) {
                    listener.onRightClick(v);
                }

                break;
            default:
                break;
        }
    }

    public interface BottomListListener {
        void onLeftClick(View v);

        void onItemClick(View view, int position, Object item);

        void onRightClick(View v);

        void onCenterClick(View v);
    }

    /**
     * A no-op BottomListListener for callers that need only some callbacks and override just
     * those.
     */
    public static class EmptyBottomListListener implements BottomListListener {

        @Override
        public void onLeftClick(View v) {

        }

        @Override
        public void onCenterClick(View v) {

        }

        @Override
        public void onRightClick(View v) {

        }

        @Override
        public void onItemClick(View v, int position, Object item) {
        }
    }

    private static class BottomListAdapter<E> extends BaseAdapter {

        /**
         * Starts empty so getCount is 0 until a non-null list is set.
         */
        private ArrayList<E> items = new ArrayList<>();
        LayoutInflater inflater;
        private Context context;

        public BottomListAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        public void setItems(ArrayList<E> items) {
            if (items != null)
                this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only reached with an empty list if the ListView asks for a row that getCount did not
            // report.
            if (items == null || items.isEmpty()) {
                return null;
            }
            BottomItemViewHolder holder;
            if (convertView == null) {
                holder = new BottomItemViewHolder();
                // Rows are recycled; the holder caches the lookups in the view's tag, so views the
                // branches below do not touch keep the state a recycled row was last given.
                convertView = inflater.inflate(R.layout.layout_item_bottom_list_bankcard, null);
                holder.itemRoot = (RelativeLayout) convertView.findViewById(R.id.item_root);
                holder.bankLogo = (ImageView) convertView.findViewById(R.id.iv_bank_logo);
                holder.infoText = (TextView) convertView.findViewById(R.id.tv_bankcard_info);
                holder.shadeView = convertView.findViewById(R.id.shade_view);
                holder.hintText1 = (TextView) convertView.findViewById(R.id.icon_qpay_hint1);
                holder.hintText2 = (TextView) convertView.findViewById(R.id.icon_qpay_hint2);
                holder.hintText3 = (TextView) convertView.findViewById(R.id.icon_qpay_hint3);
                convertView.setTag(holder);
            } else {
                holder = (BottomItemViewHolder) convertView.getTag();
            }

            E object = items.get(position);

            // Bank-list and product items hide the logo; only bound cards and pay channels show
            // one.
            if (object instanceof ReqSupportQpayBankListBean.SupportQpayBankItem) {
                holder.bankLogo.setVisibility(View.GONE);
                holder.bankLogo.setVisibility(View.GONE);
            } else if (object instanceof ReqBoundQpayBankCardBean.BoundQpayBankCardItem) {
                ReqBoundQpayBankCardBean.BoundQpayBankCardItem boundQpayBankCardItem = (ReqBoundQpayBankCardBean.BoundQpayBankCardItem) object;
                holder.bankLogo.setVisibility(View.VISIBLE);
                // The logo comes from BankCardUtils for the card's bank code, with the boolean
                // flag set to true.
                holder.bankLogo.setImageResource(BankCardUtils.getBankIconResId(boundQpayBankCardItem.getBank_code(), true));
            } else if (object instanceof RespQpayProductData.ProductDataItem) {
                holder.bankLogo.setVisibility(View.GONE);
            } else if (object instanceof PayChannel) {
                PayChannel payChannel = (PayChannel) object;
                // The shade covers the row unless the channel is both within its limit and open; a
                // channel over its limit is shaded even when open.
                if (payChannel.withinLimit && payChannel.channelOpen) {
                    holder.shadeView.setVisibility(View.GONE);
                } else {
                    holder.shadeView.setVisibility(View.VISIBLE);
                }

                // For an enabled quick-payment channel, an unselected row shows hints 1 and 2,
                // while a selected row shows only hint 3. Every other channel hides all three
                // hints.
                if (payChannel.payType == PaySubType.QUICK_PAYMENT && payChannel.enabled) {
                    holder.hintText1.setVisibility(payChannel.selected ? View.GONE : View.VISIBLE);
                    holder.hintText2.setVisibility(payChannel.selected ? View.GONE : View.VISIBLE);
                    holder.hintText3.setVisibility(payChannel.selected ? View.VISIBLE : View.GONE);
                } else {
                    holder.hintText1.setVisibility(View.GONE);
                    holder.hintText2.setVisibility(View.GONE);
                    holder.hintText3.setVisibility(View.GONE);
                }

                holder.bankLogo.setVisibility(View.VISIBLE);
                // The channel's sortOrder value is passed as the logo's image resource id.
                holder.bankLogo.setImageResource(payChannel.sortOrder);
            }
            // The row text is the item's toString, so each item class sets its own label.
            holder.infoText.setText(items.get(position).toString());
            return convertView;
        }

        private static class BottomItemViewHolder {
            private ImageView bankLogo;
            private TextView infoText, hintText1, hintText2, hintText3;
            private RelativeLayout itemRoot;
            private View shadeView;
        }
    }
}
