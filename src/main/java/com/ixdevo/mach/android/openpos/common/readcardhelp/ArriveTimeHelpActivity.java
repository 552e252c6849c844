/*
 * Shows one of two help pages about when swiped funds arrive, chosen by the integer "type" extra
 * read once in onCreate. Type 1 fills three hint lines with the night T0 time window and the rate
 * and fee stored in the pay config preferences. Any other value fills two lines with the T1 text
 * and the "t0_swipe" time window, and hides the third line. HelpReadCardActivity sends 0 or 1. The
 * back button finishes the screen through ArriveTimeBackListener.
 */
package com.ixdevo.mach.android.openpos.common.readcardhelp;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.pay.PayConfigManager;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.PayConfig;
import com.ixdevo.mach.android.widget.CommonActionBar;

public class ArriveTimeHelpActivity extends BaseActivity {

    private int helpType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.arrive_time_help_layout);

        // A missing extra yields 0, so a caller that omits it gets the T1/T0 page.
        helpType = getIntent().getIntExtra("type", 0);

        initViews();
    }

    private void initViews() {
        CommonActionBar actionBar = (CommonActionBar) findViewById(R.id.actionbar);
        actionBar.setActionBarClickListener(new ArriveTimeBackListener(this));

        // type 1 shows the night T0 help, otherwise the T1/T0 arrival times
        if (helpType == 1) {
            SharedPreferences t0n = PayConfigManager.getInstance().getPreferences();
            // Both values are read as strings and inserted as they are into the fee format string,
            // so "0.7%" and "5" are shown whenever the keys have never been written.
            String t0nRate = t0n.getString("night_t0_rate", "0.7%");
            String t0nFee = t0n.getString("night_t0__fee", "5");

            ((TextView) findViewById(R.id.tv_hint1)).setText(String.format(getString(R.string.night_t0_avalible_time_f), PayConfig.getT0NightWindowText()));
            ((TextView) findViewById(R.id.tv_hint2)).setText(String.format(getString(R.string.night_t0_fee_f), t0nRate, t0nFee));

            ((TextView) findViewById(R.id.tv_hint3)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_hint3)).setText(getString(R.string.night_t0_skj));

        } else {
            ((TextView) findViewById(R.id.tv_hint1)).setText(getString(R.string.t1_avalible_time_f1));
            ((TextView) findViewById(R.id.tv_hint2)).setText(String.format(getString(R.string.t0_avalible_time_f1),
                    PayConfig.getTimeWindowText("t0_swipe")));

            ((TextView) findViewById(R.id.tv_hint3)).setVisibility(View.GONE);
        }
    }

    /**
     * No view clicks or API results are handled on this screen.
     */
    @Override
    public void onClick(View view) {}

    @Override
    public void handleCommand(ApiResult result) {}

}
