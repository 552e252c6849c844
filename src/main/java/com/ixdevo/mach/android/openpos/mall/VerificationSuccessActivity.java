/*
 * Final screen of the card write-off flow. It sends no requests of its own, so handleCommand is
 * empty. Both buttons use the activity as their click listener, and onClick tells them apart by
 * view id.
 */
package com.ixdevo.mach.android.openpos.mall;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.widget.topBar.TopBar;

/**
 * Shown after a card ticket was written off ("logoutCard" succeeded). "继续核销" goes back to the
 * manual input; "完成" and the back button close the screen.
 */
public class VerificationSuccessActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verification_success_activity);
        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTopBarListener(new VerificationSuccessTopBarListener(this));
        topBar.setTitle("卡券核销");
        ((TextView) findViewById(R.id.textResult)).setText("核销成功");
        ((Button) findViewById(R.id.btnContinue)).setOnClickListener(this);
        ((Button) findViewById(R.id.btnFinish)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // finish() only marks this screen to close, so starting VerificationInputActivity
            // right after it still works and leaves no success screen under the new input screen.
            case R.id.btnContinue:
                finish();
                startActivity(VerificationInputActivity.class);
                break;
            case R.id.btnFinish:
                finish();
                break;
        }
    }

    /**
     * This screen sends no command itself, so any result delivered here is ignored.
     */
    @Override
    public void handleCommand(ApiResult apiResult) {
    }
}
