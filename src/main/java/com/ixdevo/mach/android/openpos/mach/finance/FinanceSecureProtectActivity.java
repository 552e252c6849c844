/*
 * Shows a static security-protection screen whose image is stretched to the full screen width,
 * with its height following the content.
 */
package com.ixdevo.mach.android.openpos.mach.finance;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.CommonUtils;
import com.ixdevo.mach.android.widget.CommonActionBar;

public class FinanceSecureProtectActivity extends FinanceBaseActivity {
    CommonActionBar actionBar;
    CommonActionBar.ActionBarLeftClickListener actionBarListener = new CommonActionBar.ActionBarLeftClickListener() {
        @Override
        public void onLeftClick() {
            init_my_toolbar();
        }
    };

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_secure_proctect);

        actionBar = (CommonActionBar) findViewById(R.id.actionbar);
        icon = (ImageView) findViewById(R.id.icon);
        actionBar.setActionBarListener(actionBarListener);

        int screenWidth = CommonUtils.getScreenWidth(this);

        // FrameLayout.LayoutParams require the icon's parent in the layout to be a FrameLayout;
        // the width is the screen width and the height wraps the content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, FrameLayout.LayoutParams.WRAP_CONTENT);

        icon.setLayoutParams(params);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Assigned in initViews and used only there.
     */
    ImageView icon;
}
