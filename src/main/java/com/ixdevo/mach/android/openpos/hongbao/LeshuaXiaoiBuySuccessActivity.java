/*
 * Confirmation screen opened after an order passes validation. It sets its layout, hooks the top
 * bar to a BuySuccessTopBarListener built with this activity, and looks up the phone text view;
 * clicks and command results are ignored.
 */
package com.ixdevo.mach.android.openpos.hongbao;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.widget.topBar.TopBar;

public class LeshuaXiaoiBuySuccessActivity extends BaseActivity {
    private TextView phoneText;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leshua_xiaoi_buy_success_activity);
        TopBar bar = (TopBar) findViewById(R.id.topBar);
        bar.setTopBarListener(new BuySuccessTopBarListener(this));
        
        phoneText = (TextView) findViewById(R.id.textPhone);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void handleCommand(ApiResult result) {
    }
}
