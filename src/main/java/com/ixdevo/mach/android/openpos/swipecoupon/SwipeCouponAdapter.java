/*
 * Adapts a list of task beans to a RecyclerView. Each bean's disItemType decides whether its
 * position is a header, a divider line or a task row. setData replaces the list and redraws.
 * getData hands out the same list for in-place edits, which refreshData then redraws. Task rows
 * show a title, button label, optional description and amount, with button colours chosen by the
 * bean's step. Taps on a row and on its button both go to one listener, with the bean in the
 * view's tag.
 */
package com.ixdevo.mach.android.openpos.swipecoupon;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.SwipeCouponTaskBean;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.widget.textView.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class SwipeCouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements android.view.View.OnClickListener {

    private Context context;

    public SwipeCouponAdapter(Context context) {
        this.context = context;
    }

    /**
     * Starts empty, so the item count is 0 until setData runs.
     */
    List<SwipeCouponTaskBean> tasks = new ArrayList<>();

    public void setData(List<SwipeCouponTaskBean> data) {
        // Serializes the whole list to JSON on every call just for the debug log.
        LogUtil2.logDebug(TAG, "setData " + new Gson().toJson(data));
        // The caller's list is kept by reference; the caller's later changes show only after
        // refreshData or another notify.
        tasks = data;
        notifyDataSetChanged();
    }

    /**
     * Redraws after the list returned by getData was changed in place.
     */
    public void refreshData() {
        notifyDataSetChanged();
    }

    public List<SwipeCouponTaskBean> getData() {
        return tasks;
    }

    static public String TAG = "SwipeCouponAdapter";

    /**
     * Holds the views of a task row so binding does not repeat findViewById.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        private CustomTextView titleText;

        private CustomTextView descText;

        private CustomTextView actionButton;

        private CustomTextView amountText;

        private RelativeLayout rootView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            rootView = (RelativeLayout) itemView.findViewById(R.id.rlRootView);
            titleText = (CustomTextView) itemView.findViewById(R.id.tv_title);
            descText = (CustomTextView) itemView.findViewById(R.id.tv_des);
            actionButton = (CustomTextView) itemView.findViewById(R.id.tv_action);
            amountText = (CustomTextView) itemView.findViewById(R.id.tvAmt);
        }

    }

    /**
     * Divider row; nothing is bound to it.
     */
    public static class LineViewHolder extends RecyclerView.ViewHolder {

        public LineViewHolder(View view) {
            super(view);
        }
    }

    /**
     * hintText is found here, but onBindViewHolder never sets it, so it keeps its layout text.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        CustomTextView hintText;

        public HeaderViewHolder(View view) {
            super(view);
            hintText = (CustomTextView) view.findViewById(R.id.tv_hint);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Null until setOnItemClickListener is called; clicks are then only logged.
     */
    OnItemClickListener listener;

    public interface OnItemClickListener {

        void onItemClick(View v);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType. Head and line get their own layouts, and any other
        // value gets a full task row.
        if (viewType == SwipeCouponTaskBean.DISTYPE_HEAD) {
            return new HeaderViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_swipe_card_list_header, parent, false));
        } else if (viewType == SwipeCouponTaskBean.DISTYPE_LINE) {

            return new LineViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_swipe_card_list_line, parent, false));
        } else {

            ItemViewHolder itemViewHolder = new ItemViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_swipe_card_list, parent, false));

            return itemViewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Header and line rows skip binding entirely.
        if (holder instanceof ItemViewHolder) {
            try {
                final SwipeCouponTaskBean bean = tasks.get(position);
                final ItemViewHolder myHolder = (ItemViewHolder) holder;
                LogUtil2.logDebug(TAG, "i am here" + position);
                if (bean != null) {
                    myHolder.titleText.setText(bean.title);
                    myHolder.actionButton.setText(bean.button);
                    // Visibility is set in both branches because holders are recycled. A row that
                    // hid its description must show it again when bound to a bean that has one.
                    if (TextUtils.isEmpty(bean.desc)) {
                        myHolder.descText.setVisibility(View.GONE);
                    } else {
                        myHolder.descText.setVisibility(View.VISIBLE);
                    }
                    myHolder.descText.setText(bean.desc);
                    myHolder.amountText.setText(bean.samount);
                    // The bean goes in the tag of both the row and the button, so the click
                    // listener can read it with v.getTag().
                    myHolder.rootView.setTag(bean);
                    myHolder.rootView.setOnClickListener(this);
                    myHolder.actionButton.setTag(bean);
                    myHolder.actionButton.setOnClickListener(this);
                    // Step "0" gives blue text on the enabled background, "1" white on blue and
                    // "2" blue on blue. Any other value keeps the colours this recycled holder had
                    // before.
                    switch (bean.step) {
                        case "0":

                            myHolder.actionButton.setTextColor(context.getResources().getColor(R.color.new_txt_blue));
                            myHolder.actionButton.setBackgroundResource(R.drawable.icon_swipe_button_background_enable);

                            break;
                        case "1":

                            myHolder.actionButton.setTextColor(context.getResources().getColor(R.color.white));
                            myHolder.actionButton.setBackgroundResource(R.drawable.icon_swipe_button_background_blue);
                            break;
                        case "2":

                            myHolder.actionButton.setTextColor(context.getResources().getColor(R.color.new_txt_blue));
                            myHolder.actionButton.setBackgroundResource(R.drawable.icon_swipe_button_background_blue);
                            break;
                    }
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Header, line and task rows share one list, so the bean at each position decides its own
        // row type.
        return tasks.get(position).disItemType;
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    @Override
    public void onClick(View v) {
        LogUtil2.logDebug(TAG, " onClick=");
        if (listener != null) {
            // The listener gets the tapped view, row or button, not a position; the bean is read
            // from the view's tag.
            listener.onItemClick(v);
        } else {
            LogUtil2.logDebug(TAG, "reference is null=" + (listener == null));
        }
    }
}
