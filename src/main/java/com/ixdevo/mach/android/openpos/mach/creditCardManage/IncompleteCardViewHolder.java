/*
 * Caches the views of an incomplete-card row, so the adapter binds them without repeated lookups.
 * completeInfo is the button the adapter tags with the row position and wires to its plain click
 * listener.
 */
package com.ixdevo.mach.android.openpos.mach.creditCardManage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;

public class IncompleteCardViewHolder extends RecyclerView.ViewHolder {

    public ImageView bankLogo;
    public TextView bankName;
    public TextView accountInfo;
    public TextView completeInfo;
    public TextView repaymentDate;
    public TextView billDate;
    public TextView freeDate;

    public IncompleteCardViewHolder(View itemView) {
        super(itemView);
        this.bindViews(itemView);
    }

    /**
     * A missing id leaves the field null, so the later bind throws. A view of the wrong type
     * throws ClassCastException here, when the holder is built.
     */
    private void bindViews(View itemView) {
        bankLogo = (ImageView) itemView.findViewById(R.id.imageViewBankLogo);
        bankName = (TextView) itemView.findViewById(R.id.textViewBankName);
        accountInfo = (TextView) itemView.findViewById(R.id.textViewAccountInfo);
        completeInfo = (TextView) itemView.findViewById(R.id.textViewCompleteInfo);
        repaymentDate = (TextView) itemView.findViewById(R.id.textViewRepaymentDate);
        billDate = (TextView) itemView.findViewById(R.id.textViewBillDate);
        freeDate = (TextView) itemView.findViewById(R.id.textViewFreeDate);
    }
}
