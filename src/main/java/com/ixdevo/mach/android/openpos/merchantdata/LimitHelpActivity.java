/*
 * Shows the limit help layout. ButterKnife fills commonActionBar, and setupActionBar then attaches
 * the action bar listener.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.widget.CommonActionBar;

public class LimitHelpActivity extends MerchBaseActivity {

    @BindView(R.id.actionbar)
    CommonActionBar commonActionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_limit_help);
        // Must come after setContentView and before setupActionBar, or commonActionBar is still
        // null when the listener is attached.
        ButterKnife.bind(this);
        setupActionBar();
    }

    private void setupActionBar() {
        commonActionBar.setOnActionBarClickListener(new LimitHelpActionBarListener(this));
    }
}
