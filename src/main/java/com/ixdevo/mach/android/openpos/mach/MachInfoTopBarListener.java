package com.ixdevo.mach.android.openpos.mach;

import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Top bar of the machine info tab: left asks to exit like the back key, right asks to sign out.
 */
class MachInfoTopBarListener implements TopBarActionListener {

	final MachInfoActivity activity;

	MachInfoTopBarListener(MachInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick() {
		DialogUtil.showExitDialog(activity, activity, activity.device);
	}

	@Override
	public void onRightClick() {
		activity.showLogoutDialog();
	}
}
