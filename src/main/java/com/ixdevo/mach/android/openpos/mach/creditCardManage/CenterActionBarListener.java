/*
 * Action-bar handler for the card-management center: left closes the activity, the first right
 * button does nothing, and the second opens the credit-card help page in LePosWebActivity.
 */
package com.ixdevo.mach.android.openpos.mach.creditCardManage;

import android.content.Intent;
import android.view.View;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.web.LePosWebActivity;
import com.ixdevo.mach.android.widget.CommonActionBar;

class CenterActionBarListener implements CommonActionBar.ActionBarListener {

    final CreditCardManageCenterActivity activity;

    CenterActionBarListener(CreditCardManageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick(View v) {
        activity.finish();
    }

    @Override
    public void onRight1Click(View v) {

    }

    @Override
    public void onRight2Click(View v) {
        // Same title and URL as the activity's free-date row, but without the LePosWeb_action
        // extra that row adds.
        Intent intent = new Intent(activity._this, LePosWebActivity.class);
        intent.putExtra("LePosWeb_title", activity.getString(R.string.cdm_title_free_date));
        intent.putExtra("LePosWeb_URL", Device.CREDIT_CARD_HELP);
        activity.startActivity(intent);
    }
}
