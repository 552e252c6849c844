/*
 * Holds the header row of the card list. It caches the layout that the adapter wires to its plain
 * click listener for adding a new card.
 */
package com.ixdevo.mach.android.openpos.mach.creditCardManage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.ixdevo.mach.android.openpos.R;

public class AddNewCardViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout addNewCardLayout;

    public AddNewCardViewHolder(View itemView) {
        super(itemView);
        this.bindViews(itemView);
    }

    private void bindViews(View itemView) {
        addNewCardLayout = (LinearLayout) itemView.findViewById(R.id.layoutAddNewCard);
    }
}
