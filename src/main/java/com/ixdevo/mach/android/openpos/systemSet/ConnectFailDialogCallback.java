package com.ixdevo.mach.android.openpos.systemSet;

import com.ixdevo.mach.android.openpos.common.readcardhelp.HelpReadCardActivity;
import com.ixdevo.mach.android.openpos.pay.quickpay.QuickPayActivity;
import com.ixdevo.mach.android.widget.chooseDialog.CustomListDialog;

/**
 * Buttons of the connect-failed dialog: 0 retry the scan, 1 help, 2 quick pay when it is enabled,
 * otherwise back to the income page.
 */
class ConnectFailDialogCallback implements CustomListDialog.Callback {
	final GuideUserConnectPOSActivity activity;

	ConnectFailDialogCallback(GuideUserConnectPOSActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(CustomListDialog dialog, int index) {
		switch (index) {
			case 0:
				activity.startScanPos();
				break;
			case 1:
				activity.startActivity(HelpReadCardActivity.class);
				break;
			case 2:
				if (activity.fastPayEnabled) {
					activity.startActivity(QuickPayActivity.class);
					activity.finish();
				} else {
					activity.onBackPressed();
				}
				break;
			default:
				break;
		}
	}
}
