/*
 * Shows a loan's repayment screen as one RecyclerView list: a summary head row built from a
 * LoanStatusContentBean, one middle row per RepaymentBean, and a tail row with a repay button.
 * getItemCount and getItemViewType map list positions to these three row kinds, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder routes each holder by its class to a bind
 * method. Pressing repay asks for confirmation, then requestRepayment sends the bill id over the
 * personal-loan API and RepaymentCallback reports the result.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.mach.personalloan.api.ApiServiceFactory;
import com.ixdevo.mach.android.openpos.mach.personalloan.bean.LoanStatusContentBean;
import com.ixdevo.mach.android.openpos.mach.personalloan.bean.RepaymentBean;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.MessageUtils;

import java.util.ArrayList;
import java.util.List;

public class RepaymentAdapter extends RecyclerView.Adapter {

    /**
     * Package-visible so RepaymentCallback can show its toasts with this context.
     */
    Context context;
    private LoanStatusContentBean contentBean;

    private List<RepaymentBean> repayments = new ArrayList<>();

    public RepaymentAdapter(Context context, LoanStatusContentBean contentBean) {
        this.contentBean = contentBean;
        // Replaces the empty default list with the bean's list, which may be null; getItemCount
        // and getItemViewType both allow for null.
        repayments = contentBean.getRepayments();
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;
        RecyclerView.ViewHolder holder;
        // The type numbers come from getItemViewType: 2 is the head, 1 the tail, and anything else
        // a repayment row.
        if (viewType == 2) {
            v = LayoutInflater.from(context).inflate(R.layout.personal_loan_item_repayment_head, parent, false);
            holder = new RepaymentHeadViewHolder(v);
        } else if (viewType == 1) {
            v = LayoutInflater.from(context).inflate(R.layout.personal_loan_item_repayment_tail, parent, false);
            holder = new RepaymentTailViewHolder(v);
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.personal_loan_item_repayment_mid, parent, false);
            holder = new RepaymentMidViewHolder(v);
        }
        return holder;
    }

    class RepaymentHeadViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_overdue_days) TextView tv_overdue_days;
        @BindView(R.id.tv_loan_due) TextView tv_loan_due;
        @BindView(R.id.tv_loan_capital) TextView tv_loan_capital;
        @BindView(R.id.tv_month_fee) TextView tv_month_fee;
        @BindView(R.id.tv_due_date) TextView tv_due_date;
        @BindView(R.id.tv_demurrage) TextView tv_demurrage;
        @BindView(R.id.tv_bankcard_info) TextView tv_bankcard_info;

        RepaymentHeadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    class RepaymentMidViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_due_date_item) TextView tv_due_date_item;
        @BindView(R.id.tv_due_item) TextView tv_due_item;
        @BindView(R.id.tv_state_item) TextView tv_state_item;
        @BindView(R.id.tv_exact_date_item) TextView tv_exact_date_item;

        RepaymentMidViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class RepaymentTailViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btn_go_repayment) Button btn_go_repayment;

        RepaymentTailViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick
        public void goRepayment() {
            MessageUtils.showCancelConfirmDialog(context, "提示", "确认后将立即还清账单，是否现在还款？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the positive button starts the request; it passes this row's button so
                    // a successful reply can hide it, and any other choice does nothing.
                    if (which == Dialog.BUTTON_POSITIVE) {
                        requestRepayment(btn_go_repayment);
                    }
                }
            });

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Routes by holder class rather than by position, so each bind method can cast to the type
        // it expects.
        if (holder instanceof RepaymentHeadViewHolder) {
            bindHeadViewHolder(holder);
        } else if (holder instanceof RepaymentTailViewHolder) {
            bindTailViewHolder(holder);
        } else {
            bindMidViewHolder(holder);
        }

    }

    // 2: head at position 0, 0: one repayment item each, 1: tail at the end
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 2;
        } else if (repayments != null && position < repayments.size() + 1){
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        // One head plus one tail around the repayments: 3 repayments give 5 rows, and a null list
        // gives 2.
        return repayments != null ? repayments.size() + 2 : 2;
    }

    private int getRepaymentPosition(RecyclerView.ViewHolder holder) {
        // Subtracts the head row, so adapter position 1 maps to repayments index 0; it reads the
        // holder's current adapter position rather than the position passed to onBindViewHolder.
        return (holder.getAdapterPosition() - 1);
    }


    private void bindMidViewHolder(RecyclerView.ViewHolder holder) {
        RepaymentMidViewHolder midViewHolder = (RepaymentMidViewHolder) holder;
        int repaymentPosition = getRepaymentPosition(midViewHolder);
        // Leaves the row untouched when there are no repayments to show.
        if (repayments == null || repayments.size() == 0) {
            return;
        }
        midViewHolder.tv_due_date_item.setText(repayments.get(repaymentPosition).getRepayDate());
        midViewHolder.tv_due_item.setText(repayments.get(repaymentPosition).getAmount());
        midViewHolder.tv_state_item.setText(repayments.get(repaymentPosition).getRepayState());
        midViewHolder.tv_exact_date_item.setText(repayments.get(repaymentPosition).getActRepayDate());
    }

    private void bindHeadViewHolder(RecyclerView.ViewHolder holder) {
        RepaymentHeadViewHolder headHolder = (RepaymentHeadViewHolder) holder;
        if (contentBean != null) {
            int lateDays = contentBean.getLateDays();
            // Zero or negative late days hide the warning line; GONE also removes its space from
            // the layout.
            if (lateDays > 0) {
                headHolder.tv_overdue_days.setVisibility(View.VISIBLE);
                headHolder.tv_overdue_days.setText("您已逾期" + lateDays + "天，将对您的征信产生影响，请立即还款");
            } else {
                headHolder.tv_overdue_days.setVisibility(View.GONE);
            }
            // Any exception in this block, such as a null amount making equals throw, is printed,
            // and the fields after the failing line keep their previous text.
            try {
                // An empty amount is shown as 0.00; any other value is shown as the server sent
                // it.
                String amount = contentBean.getAmount().equals("") ? "0.00" : contentBean.getAmount();
                headHolder.tv_loan_due.setText(amount);
                headHolder.tv_loan_capital.setText(contentBean.getCapital());
                headHolder.tv_month_fee.setText(contentBean.getMonthlyFee());
                headHolder.tv_due_date.setText(contentBean.getRepayDate());
                headHolder.tv_demurrage.setText(contentBean.getLatefee());
                headHolder.tv_bankcard_info.setText(contentBean.getBankCardInfo());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void bindTailViewHolder(RecyclerView.ViewHolder holder) {

    }

    public void requestRepayment(Button button) {
        // The progress dialog is shown before the request is built, using the shared processing
        // hint.
        DialogUtil.showProgressDialog(context, context.getString(R.string.hint_processing_pls_wait));
        String billId = "";
        // Reads the bill id from the app-wide loan status; if any step of this chain is null, the
        // exception is printed and the empty id is sent.
        try {
            billId = MyApplication.getInstance().getLoanStatusResponse().getData().getContent().getBillid();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // enqueue runs the call in the background; the factory's callback executor posts
        // RepaymentCallback's methods to the main thread, so it may change the button directly.
        ApiServiceFactory.createService(Device.IXDEVO_FASTLOAN)
                .repayment(MyApplication.getInstance().getUserInfo().getUsername(), MyApplication.getInstance().getUserInfo().getSessionId(), billId)
                .enqueue(new RepaymentCallback(this, button));

    }
}
