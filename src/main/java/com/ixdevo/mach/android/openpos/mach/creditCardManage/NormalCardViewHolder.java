/*
 * Caches the views of a normal-card row for the adapter. repaymentCountdown is the view whose text
 * and colour switch between the due-today and days-left forms.
 */
package com.ixdevo.mach.android.openpos.mach.creditCardManage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;

public class NormalCardViewHolder extends RecyclerView.ViewHolder {

    public ImageView bankLogo;
    public TextView bankName;
    public TextView accountInfo;
    public TextView repaymentCountdown;
    public TextView repaymentDate;
    public TextView billDate;
    public TextView freeDate;

    public NormalCardViewHolder(View itemView) {
        super(itemView);
        this.bindViews(itemView);
    }

    /**
     * A missing id leaves the field null, so the later bind throws. A view of the wrong type
     * throws ClassCastException while the holder is being built.
     */
    private void bindViews(View itemView) {
        bankLogo = (ImageView) itemView.findViewById(R.id.imageViewBankLogo);
        bankName = (TextView) itemView.findViewById(R.id.textViewBankName);
        accountInfo = (TextView) itemView.findViewById(R.id.textViewAccountInfo);
        repaymentCountdown = (TextView) itemView.findViewById(R.id.textViewRepaymentCountdown);
        repaymentDate = (TextView) itemView.findViewById(R.id.textViewRepaymentDate);
        billDate = (TextView) itemView.findViewById(R.id.textViewBillDate);
        freeDate = (TextView) itemView.findViewById(R.id.textViewFreeDate);
    }
}
