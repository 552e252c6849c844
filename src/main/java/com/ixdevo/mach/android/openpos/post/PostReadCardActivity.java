/*
 * Card-reading step of the post flow, built on SwipeCardActivity. It installs its own layout and
 * top bar and titles the bar "返回". It reports the amount from the application's pay order, the one
 * that startIncome and handleCommand in PostOrderDetailActivity fill.
 */
package com.ixdevo.mach.android.openpos.post;

import android.os.Bundle;
import android.view.View;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.SwipeCardActivity;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.widget.topBar.TopBar;

public class PostReadCardActivity extends SwipeCardActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_read_card);
        // topBar and topBarListener are inherited fields; they are assigned after setContentView
        // so that the view lookup finds the new layout.
        topBar = (TopBar)findViewById(R.id.topBar);
        topBarListener = new PostReadCardTopBarListener(this);
        topBar.setTitle("返回");
        topBar.setTopBarListener(topBarListener);
    }

    @Override
    public void onDeviceOpenResult(boolean pIsOpenSuccess) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

        }
    }

    @Override
    public void handleCommand(ApiResult apiResult) {
        if(apiResult.matchesTag("")){
        }
    }

    @Override
    public String getAmountText() {
        return myApplication.getPayOrder().getAmountText();
    }
}
