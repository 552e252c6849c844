/*
 * Holds the views of one credit-card row for a RecyclerView, looked up once when the holder is
 * built so later binding can write to the public fields without searching the layout again.
 */
package com.ixdevo.mach.android.openpos.mach.creditCardManage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;

public class CardViewHolder extends RecyclerView.ViewHolder {
    public ImageView bankLogoView;
    public TextView bankNameView;
    public TextView accountInfoView;
    public TextView repaymentCountdownView;
    public TextView repaymentDateView;
    public TextView billDateView;
    public TextView freeDateView;
    public TextView swipingCardView;
    public LinearLayout freeDateLayout;

    public CardViewHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    /**
     * Each id must exist in the row layout with the cast type; findViewById returns null for a
     * missing id, and a view of another type makes the cast throw ClassCastException.
     */
    private void bindViews(View itemView) {
        bankLogoView = (ImageView) itemView.findViewById(R.id.imageViewBankLogo);
        bankNameView = (TextView) itemView.findViewById(R.id.textViewBankName);
        accountInfoView = (TextView) itemView.findViewById(R.id.textViewAccountInfo);
        repaymentCountdownView = (TextView) itemView.findViewById(R.id.textViewRepaymentCountdown);
        repaymentDateView = (TextView) itemView.findViewById(R.id.textViewRepaymentDate);
        billDateView = (TextView) itemView.findViewById(R.id.textViewBillDate);
        freeDateView = (TextView) itemView.findViewById(R.id.textViewFreeDate);
        swipingCardView = (TextView) itemView.findViewById(R.id.textViewSwipingCard);
        freeDateLayout = (LinearLayout) itemView.findViewById(R.id.layoutFreeDate);
    }
}
