/*
 * Shows the about screen. It inflates the layout, wires the top bar's left button to close the
 * screen through TopBarBackListener, and fills the version text from Device. Clicks and command
 * results are accepted but lead to no action.
 */
package com.ixdevo.mach.android.openpos.other;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.widget.topBar.TopBar;

public class OtherAboutActivity extends BaseActivity {

	private TopBar topBar;
	private TextView versionView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        this.setContentView(R.layout.other_about);
		
		topBar = (TopBar) this.findViewById(R.id.topBar);
        topBar.setTopBarListener(new TopBarBackListener(this));

        versionView = (TextView) findViewById(R.id.versionTextView);
        // The version text is a constant from Device, set once at creation and not refreshed
        // afterwards.
        versionView.setText(Device.DEVICE_VERSION_SHOW_TEXT);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		default:
			break;
		}
	}
		
	@Override
	public void handleCommand(ApiResult res) {
		if (res.matchesTag("")) {
			
		}
	}
}
