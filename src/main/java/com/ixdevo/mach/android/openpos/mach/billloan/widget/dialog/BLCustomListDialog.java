/*
 * A bottom-anchored dialog that lists items under a header made of a left button, a title and a
 * right button, and reports taps to a DialogClickListener. The constructor fills an internal
 * adapter and its display type. onCreate then inflates the layout, sizes and anchors the window,
 * finds the views and wires the listeners, so the views exist only once the dialog is shown.
 * Header taps dismiss the dialog before calling back. Row taps go through DialogItemClickListener,
 * which reads the package-visible clickListener.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.widget.dialog;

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
import com.ixdevo.mach.android.openpos.mach.billloan.bean.BLBankInfo;
import com.ixdevo.mach.android.util.BankCardUtils;
import com.ixdevo.mach.android.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义显示列表弹出框
 */
public class BLCustomListDialog<T> extends Dialog implements View.OnClickListener {

    /**
     * This value is shared by every instance, so changing it affects all dialogs. A BLBankInfo row
     * shows "bank name-last four" only when its adapter's displayType equals this value. With the
     * default 1, a dialog built with listItemType 1 shows card digits, while one built with 0
     * shows only the item's toString().
     */
    public static int displayMode = 1; //银行卡列表模式。
    //0：只显示银行名称，1：显示 银行名+卡号

    public interface DialogClickListener {
        void onLeftClick(View v);

        void onRightClick(View v);

        void onCenterClick(View v);

        void onItemSelected(View v, int index, Object itemObject);
    }

    /**
     * Package-visible so DialogItemClickListener can read it at tap time. When it is null, taps
     * only dismiss the dialog.
     */
    DialogClickListener clickListener;

    private Context context;
    private ListView listView;
    private TextView closeButton;
    private TextView leftButton, rightButton, centerButton;
    private String leftText, title, rightText;
    /**
     * Size of the list passed to the constructor; it stays 0 when that list is null.
     */
    private int listSize = 0;
    /**
     * Drawable resource ids for the header views. applyIcons sets an icon only for a value above
     * 0, so -1 means no icon.
     */
    private int leftIcon = -1, centerIcon = -1, rightIcon = -1;
    private int itemDisplayMode = 0;//列表的显示模式

    private BankCardAdapter<T> adapter;

    /**
     * listItemType becomes both itemDisplayMode and the adapter's displayType. A null data list
     * leaves the adapter's own empty list in place, so the dialog shows no rows instead of
     * failing. The adapter holds the caller's list object itself, not a copy.
     */
    public BLCustomListDialog(Context context, String leftText, String title, String rightText, List<T> data, int listItemType) {
        super(context, R.style.NewCustomDialog);
        this.context = context;
        this.leftText = leftText;
        this.title = title;
        this.rightText = rightText;
        adapter = new BankCardAdapter<T>(context);
        adapter.setItems(data);
        if (data != null) {
            listSize = data.size();
        }
        this.itemDisplayMode = listItemType;
        adapter.setDisplayType(listItemType);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bl_dialog_list_select_layout);
        // The window spans the full width, wraps its content height, sits at the bottom and uses
        // the bottom-in/out animation. A tap outside it cancels the dialog.
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        this.setCanceledOnTouchOutside(true);
        this.getWindow().setWindowAnimations(R.style.DialogBottomInOut);
        this.getWindow().setGravity(Gravity.BOTTOM);
        // initViews must run before bindListeners, because bindListeners sets listeners and the
        // adapter on the views that initViews looks up.
        initViews();
        bindListeners();
    }

    private void initViews() {
        leftButton = (TextView) findViewById(R.id.tv_left_button);
        centerButton = (TextView) findViewById(R.id.tv_center_text);

        rightButton = (TextView) findViewById(R.id.tv_rigt_button);
        closeButton = (TextView) findViewById(R.id.tv_rigt_close);
        // Null texts are shown as empty text rather than the word "null".
        leftButton.setText(leftText == null ? "" : leftText);
        centerButton.setText(title == null ? "" : title);
        rightButton.setText(rightText == null ? "" : rightText);

        if (TextUtils.isEmpty(rightText)) {
            rightButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
        }
        applyIcons();
        listView = (ListView) findViewById(R.id.listview);
    }


    private void bindListeners() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        centerButton.setOnClickListener(this);
        // The adapter was already filled in the constructor, so rows appear as soon as it is
        // attached.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DialogItemClickListener(this));

    }

    /**
     * Returns this for chaining, for example building the dialog, calling setClickListener and
     * then show(). The listener is read at click time, so it can also be set after the dialog is
     * shown.
     */
    public BLCustomListDialog setClickListener(DialogClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }


    /**
     * Icons are scaled to an 18dp square and placed to the left of the text. If an id has no
     * resource, getDrawable throws NotFoundException, which is caught here. For example, a bad
     * leftIcon skips the center and right icons too, but the dialog still opens.
     */
    private void applyIcons() {
        try {
            int drawableSize = DeviceUtil.dpToPx(context, 18.0F);
            if (leftIcon > 0) {
                Drawable drawable = context.getResources().getDrawable(leftIcon);
                drawable.setBounds(0, 0, drawableSize, drawableSize);
                leftButton.setCompoundDrawables(drawable, null, null, null);//只放左边
            }
            if (centerIcon > 0) {
                Drawable drawable = context.getResources().getDrawable(centerIcon);
                drawable.setBounds(0, 0, drawableSize, drawableSize);
                centerButton.setCompoundDrawables(drawable, null, null, null);//只放左边
            }
            if (rightIcon > 0) {
                Drawable drawable = context.getResources().getDrawable(rightIcon);
                drawable.setBounds(0, 0, drawableSize, drawableSize);
                rightButton.setCompoundDrawables(drawable, null, null, null);//只放左边
            }
        } catch (Resources.NotFoundException e) {
            //如果未找到资源，则不设置图标
            e.printStackTrace();
        }
    }

    /**
     * Every click dismisses the dialog first and is then dispatched by view id. The right button
     * and the close view both go to onRightClick.
     */
    @Override
    public void onClick(View v) {
        dismiss();
        switch (v.getId()) {
            case R.id.tv_left_button:
                if (clickListener != null) {
                    clickListener.onLeftClick(v);
                }
                break;
            case R.id.tv_rigt_button:
            case R.id.tv_rigt_close:
                if (clickListener != null) {
                    clickListener.onRightClick(v);
                }
                break;
            case R.id.tv_center_text:
                if (clickListener != null) {
                    clickListener.onCenterClick(v);
                }
                break;
        }


    }

    /**
     * An empty implementation, so a caller overrides only the callbacks it needs, as
     * BankDialogClickListener does with onRightClick and onItemSelected.
     */
    public static class NoOpDialogClickListener implements DialogClickListener {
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
        public void onItemSelected(View v, int index, Object itemObject) {
        }
    }

    /**
     * Adapter over the dialog's items. A row's position doubles as its item id.
     */
    private static class BankCardAdapter<E> extends BaseAdapter {

        LayoutInflater inflater;
        private List<E> items = new ArrayList<>();
        private Context context;

        public BankCardAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
        }

        /**
         * A null list is ignored and the previous list is kept, but observers are notified either
         * way.
         */
        public void setItems(List<E> items) {
            if (items != null) {
                this.items = items;
            }
            this.notifyDataSetChanged();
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
            return i;
        }

        private int displayType = 0;//listView显示模式

        /**
         * Reuses convertView through the ViewHolder stored as its tag, so a recycled row must come
         * from the same row layout. Every row first shows item.toString(). A BLBankInfo row also
         * gets its bank logo from bank_code. When displayType equals displayMode, its text becomes
         * bank_name, a dash and the card's last four characters, for example a name plus "1234"
         * gives "name-1234".
         */
        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            View v;
            ViewHolder holder;
            // Returns null when the list is empty. getCount is 0 in that case, so a ListView does
            // not request any row.
            if (items == null || items.isEmpty()) {
                v = null;
            } else {
                if (convertView == null) {
                    holder = new ViewHolder();
                    // Inflated without a parent, so the row layout's root layout parameters are
                    // not resolved against the list.
                    convertView = inflater.inflate(R.layout.bl_dialog_list_item_bankcard, null);
                    holder.root = (RelativeLayout) convertView.findViewById(R.id.item_root);
                    holder.logo = (ImageView) convertView.findViewById(R.id.iv_bank_logo);
                    holder.infoText = (TextView) convertView.findViewById(R.id.tv_bankcard_info);
                    holder.shadeView = convertView.findViewById(R.id.shade_view);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                E item = items.get(i);
                holder.infoText.setText(items.get(i).toString());
                if (item instanceof BLBankInfo) {
                    BLBankInfo payCard = (BLBankInfo) item;
                    holder.logo.setVisibility(View.VISIBLE);
                    holder.logo.setImageResource(BankCardUtils.getBankIconResId(payCard.bank_code, true));
                    if (displayType == displayMode) { //如果显示模式是账号，把账号显示成 名称-XX11
                        String last4Char = payCard.getCardidLast4Char();
                        String cardInfo = payCard.bank_name + "-" + last4Char;
                        holder.infoText.setText(cardInfo);
                    }
                }
                v = convertView;

            }


            return v;
        }

        /**
         * Called from the dialog constructor. getView compares this value with the static
         * displayMode.
         */
        public void setDisplayType(int displayType) {
            this.displayType = displayType;
        }

        /**
         * Caches the row's child views so a recycled row skips the findViewById lookups.
         */
        private static class ViewHolder {
            private RelativeLayout root;
            private ImageView logo;
            private TextView infoText;
            private View shadeView;
        }
    }
}
