/*
 * A SwipeCardActivity variant that keeps the parent's card-reading behaviour but shows its own
 * layout. Its top bar gets a back title and a listener that marks the activity cancelled before
 * closing it.
 */
package com.ixdevo.mach.android.openpos.cancel;

import android.os.Bundle;
import android.view.View;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.SwipeCardActivity;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.widget.topBar.TopBar;

public class CancelReadCardActivity extends SwipeCardActivity {
    @Override
    public void showQrCode(boolean isShow) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the top bar is looked up, because findViewById searches
        // the current content view and would return null otherwise.
        setContentView(R.layout.cancel_read_card);

        topBar = (TopBar)findViewById(R.id.topBar);
        // The listener is kept in the inherited backListener field and also registered on the bar
        // two lines below.
        backListener = new CancelReadCardBackListener(this);
        topBar.setTitle("返回");
        topBar.setTopBarListener(backListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            default:
                break;
        }
    }

    @Override
    public void handleCommand(final ApiResult apiResult) {
        if (apiResult.matchesTag("")) {

        }
    }

    @Override
    public String getTitleText() {
        return null;
    }
}
