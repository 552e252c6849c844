/*
 * Turns a choice in a centred list dialog into an action on the card-reading activity, keyed on
 * the item's exact label text.
 */
package com.ixdevo.mach.android.openpos.common;

import android.view.View;

import com.ixdevo.mach.android.widget.chooseDialog.CustomListCenterDialog;

class AmountChoiceListener implements CustomListCenterDialog.ItemSelectListener
{
    final ReadCardAndPasswordActivity activity;

    AmountChoiceListener(ReadCardAndPasswordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onItemSelected(View view, int position, String item)
    {
        // Matching is on the displayed string, so relabelling an item sends it to the default
        // branch; true is returned for every item.
        switch (item)
        {
        case "继续交易,次日到账":
            this.activity.selectDealMode(0, true);
            break;
        case "重新输入金额":
            this.activity.exitActivity();
            break;
        default:
            break;
        }
        return true;
    }
}
