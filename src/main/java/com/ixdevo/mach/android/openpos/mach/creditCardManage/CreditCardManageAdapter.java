/*
 * Renders the credit card list in a RecyclerView and picks a row layout from each card's stored
 * view type: best card, normal card, incomplete card, or the add-new-card header. When the list is
 * null or empty it still reports one row, and that row's type falls back to the header. A click on
 * a whole card row reaches the adapter itself, which reads the position stored in the row's tag
 * and forwards it to the item listener. Buttons inside rows, and the header layout, are wired
 * directly to a separate plain click listener.
 */
package com.ixdevo.mach.android.openpos.mach.creditCardManage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.qpaybean.ReqBoundQpayBankCardBean;
import com.ixdevo.mach.android.util.BankCardUtils;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LogUtil2;

import java.util.ArrayList;

/**
 * Every read of an element casts it to the bound-card item, so any other T fails with
 * ClassCastException when a row is typed or bound.
 */
public class CreditCardManageAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }

    /**
     * May be null or empty; either case is shown as one header row.
     */
    private ArrayList<T> items;
    /**
     * Filled from the application when null, at the first bind of a card row.
     */
    private Context context;
    /**
     * Receives whole-row clicks with the row position. Rows get their position tag only while this
     * listener is set.
     */
    private OnItemClickListener itemClickListener;
    /**
     * Attached to the header layout and to buttons inside card rows, not to whole rows.
     */
    private View.OnClickListener clickListener;

    public CreditCardManageAdapter(Context context, ArrayList<T> items) {
        LogUtil2.logDebug("CreditCardManageListAda", "CreditCardManageListAdapter");

        this.items = items;
        this.context = context;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Card rows land here because onCreateViewHolder makes the adapter each card row's click
     * listener.
     */
    @Override
    public void onClick(View view) {
        if (itemClickListener != null) {
            // The position comes from the tag written when the row was bound, not from the holder.
            itemClickListener.onItemClick(view, (Integer) view.getTag());
        }
    }

    public ArrayList<T> getItems() {
        return items;
    }

    /**
     * Only swaps the list reference. No notify call is made here.
     */
    public void setItems(ArrayList<T> items) {
        this.items = items;
    }

    /**
     * Copies the item's stored type to the row type. An item carrying any other value gets 16, the
     * header, and so does the single row shown for a null or empty list.
     */
    @Override
    public int getItemViewType(int position) {

        LogUtil2.logDebug("CreditCardManageListAda", "getItemViewType");
        // 19: best card, 18: normal card, 17: incomplete card, 16: add-new-card header
        int item = 16;
        // Without this guard, the header row that getItemCount reports for an empty list would
        // index into a list with no elements.
        if (items != null && !items.isEmpty()) {
            ReqBoundQpayBankCardBean.BoundQpayBankCardItem temp = (ReqBoundQpayBankCardBean.BoundQpayBankCardItem) items.get(position);
            if (temp.getViewType() == 19) {
                item = 19;
            } else if (temp.getViewType() == 18) {
                item = 18;
            } else if (temp.getViewType() == 17) {
                item = 17;
            } else if (temp.getViewType() == 16) {
                item = 16;
            }
        }
        return item;
    }

    /**
     * Card rows get the adapter as their click listener. The header row does not, because its
     * clickable layout is wired at bind time. An unknown viewType returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtil2.logDebug("CreditCardManageListAda", "onCreateViewHolder");
        RecyclerView.ViewHolder holder = null;

        if (viewType == 19) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.credit_card_manage_list_best_card, parent, false);
            view.setOnClickListener(this);
            holder = new CardViewHolder(view);

        } else if (viewType == 18) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.credit_card_manage_list_normal_card, parent, false);
            view.setOnClickListener(this);
            holder = new NormalCardViewHolder(view);

        } else if (viewType == 17) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.credit_card_manage_list_incomplete_card, parent, false);
            view.setOnClickListener(this);
            holder = new IncompleteCardViewHolder(view);

        } else if (viewType == 16) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.credit_card_manage_list_header, parent, false);
            holder = new AddNewCardViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LogUtil2.logDebug("CreditCardManageListAda", "onBindViewHolder");
        // Uses the same type that created the holder, so each cast below finds the holder class
        // built for that type.
        switch (getItemViewType(position)) {
            case 19:
                bindBestCardHolder((CardViewHolder) holder, position);
                break;
            case 18:
                bindNormalCardHolder((NormalCardViewHolder) holder, position);
                break;
            case 17:
                bindIncompleteCardHolder((IncompleteCardViewHolder) holder, position);
                break;
            case 16:
                bindAddNewCardHolder((AddNewCardViewHolder) holder, position);
                break;
        }
    }

    /**
     * Only the header's add-new-card layout is made clickable; position is not used.
     */
    private void bindAddNewCardHolder(AddNewCardViewHolder holder, int position) {
        if (clickListener != null) {
            holder.addNewCardLayout.setOnClickListener(clickListener);
        }
    }

    private void bindIncompleteCardHolder(IncompleteCardViewHolder holder, int position) {
        if (context == null) {
            context = MyApplication.getInstance().getApplicationContext();
        }

        ReqBoundQpayBankCardBean.BoundQpayBankCardItem item = (ReqBoundQpayBankCardBean.BoundQpayBankCardItem) items.get(position);

        holder.bankName.setText(DialogUtil.valueOrDefault(item.getBank_name(), "---"));

        String serial_no = DialogUtil.valueOrDefault(item.getCardidLast4Char(), "0000");
        holder.accountInfo.setText(serial_no);

        // An empty bill day or repayment day shows the incomplete label instead of the formatted
        // date string.
        if (TextUtils.isEmpty(item.getCard_repayment_day())) {
            holder.repaymentDate.setText(R.string.cdm_incomplete);
        } else {
            String card_repayment_day = context.getString(R.string.cdm_date, item.getCard_repayment_day());
            holder.repaymentDate.setText(card_repayment_day);
        }

        if (TextUtils.isEmpty(item.getCard_bill_day())) {
            holder.billDate.setText(R.string.cdm_incomplete);
        } else {
            String card_bill_day = context.getString(R.string.cdm_date, item.getCard_bill_day());
            holder.billDate.setText(card_bill_day);
        }

        String card_free_day = DialogUtil.valueOrDefault(item.getCard_free_day(), "0");
        // A free-day value of "0" shows "--". Any other value, for example "45", fills the
        // cdm_number_of_day string.
        holder.freeDate.setText(card_free_day.equalsIgnoreCase("0") ? "--" : context.getString(R.string.cdm_number_of_day, DialogUtil.valueOrDefault(item.getCard_free_day(), "0")));

        // Tags the complete-info button with its row position, so the shared plain listener can
        // tell which card the button belongs to.
        holder.completeInfo.setTag(position);

        // Builds a drawable name from the lower-cased bank code; for example, code "ABC" gives
        // "cdm_abc". getIdentifier returns 0 when no drawable has that name.
        String iconName = "cdm_" + DialogUtil.valueOrDefault(item.getBank_code(), "default").toLowerCase();
        holder.bankLogo.setImageResource(context.getResources().getIdentifier(iconName, "drawable", context.getPackageName()));

        if (clickListener != null) {
            holder.completeInfo.setOnClickListener(clickListener);
        }
        // Stores the position tag read by onClick. Rows bound while no item listener is set keep
        // whatever tag they had before.
        if (itemClickListener != null) {
            holder.itemView.setTag(position);
        }
    }

    private void bindNormalCardHolder(NormalCardViewHolder holder, int position) {
        if (context == null) {
            context = MyApplication.getInstance().getApplicationContext();
        }
        ReqBoundQpayBankCardBean.BoundQpayBankCardItem item = (ReqBoundQpayBankCardBean.BoundQpayBankCardItem) items.get(position);

        holder.bankName.setText(DialogUtil.valueOrDefault(item.getBank_name(), "---"));

        String serial_no = DialogUtil.valueOrDefault(item.getCardidLast4Char(), "0000");
        holder.accountInfo.setText(serial_no);

        String card_repayment_countdown = DialogUtil.valueOrDefault(item.getCard_repayment_countdown(), "0");
        // A countdown of "0" means the payment is due today and uses the today text and colour.
        // Any other count fills the countdown string and uses the countdown colour.
        if (card_repayment_countdown.equals("0")) {
            holder.repaymentCountdown.setTextColor(context.getResources().getColor(R.color.cdm_normal_card_repayment_today));
            holder.repaymentCountdown.setText(context.getString(R.string.cdm_repayment_countdown_today));
        } else {
            holder.repaymentCountdown.setTextColor(context.getResources().getColor(R.color.cdm_normal_card_repayment_countdown));
            holder.repaymentCountdown.setText(context.getString(R.string.cdm_repayment_countdown, card_repayment_countdown));
        }

        // Unlike incomplete rows, normal rows show the days as raw text, without the date format
        // string.
        String card_repayment_day = DialogUtil.valueOrDefault(item.getCard_repayment_day(), "0");
        holder.repaymentDate.setText(card_repayment_day);

        String card_bill_day = DialogUtil.valueOrDefault(item.getCard_bill_day(), "0");
        holder.billDate.setText(card_bill_day);

        String card_free_day = DialogUtil.valueOrDefault(item.getCard_free_day(), "0");
        holder.freeDate.setText(card_free_day.equalsIgnoreCase("0") ? "--" : card_free_day);

        String iconName = "cdm_" + DialogUtil.valueOrDefault(item.getBank_code(), "default").toLowerCase();
        holder.bankLogo.setImageResource(context.getResources().getIdentifier(iconName, "drawable", context.getPackageName()));

        if (itemClickListener != null) {
            holder.itemView.setTag(position);
        }
    }

    private void bindBestCardHolder(CardViewHolder holder, int position) {
        if (context == null) {
            context = MyApplication.getInstance().getApplicationContext();
        }

        ReqBoundQpayBankCardBean.BoundQpayBankCardItem item = (ReqBoundQpayBankCardBean.BoundQpayBankCardItem) items.get(position);

        holder.bankNameView.setText(DialogUtil.valueOrDefault(item.getBank_name(), "---"));

        String serial_no = DialogUtil.valueOrDefault(item.getCardidLast4Char(), "0000");
        holder.accountInfoView.setText(serial_no);

        String card_repayment_countdown = DialogUtil.valueOrDefault(item.getCard_repayment_countdown(), "0");
        // Follows the same today rule as normal rows, but the text colour is not changed.
        String repaymentCountdown = card_repayment_countdown.equalsIgnoreCase("0") ? context.getString(R.string.cdm_repayment_countdown_today) : context.getString(R.string.cdm_repayment_countdown, DialogUtil.valueOrDefault(item.getCard_repayment_countdown(), "0"));
        holder.repaymentCountdownView.setText(repaymentCountdown);

        String card_repayment_day = DialogUtil.valueOrDefault(item.getCard_repayment_day(), "0");
        holder.repaymentDateView.setText(card_repayment_day);

        String card_bill_day = DialogUtil.valueOrDefault(item.getCard_bill_day(), "0");
        holder.billDateView.setText(card_bill_day);

        String card_free_day = DialogUtil.valueOrDefault(item.getCard_free_day(), "0");
        holder.freeDateView.setText(card_free_day.equalsIgnoreCase("0") ? "--" : card_free_day);

        // Best rows take their logo from BankCardUtils rather than a drawable-name lookup, with
        // "-" passed when the code is missing.
        holder.bankLogoView.setImageResource(BankCardUtils.getBankIconResId(DialogUtil.valueOrDefault(item.getBank_code(), "-"), true));

        // The free-day layout and the swiping-card view share the plain listener, so that listener
        // has to tell them apart by view.
        if (clickListener != null) {
            holder.freeDateLayout.setOnClickListener(clickListener);
            holder.swipingCardView.setOnClickListener(clickListener);
        }
        if (itemClickListener != null) {
            holder.itemView.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        LogUtil2.logDebug("CreditCardManageListAda", "getItemCount");
        // Reports one row when the list is null or empty, so the header still appears.
        int item = 1;
        if (items != null && !items.isEmpty()) {
            item = items.size();
        }

        return item;
    }
}
