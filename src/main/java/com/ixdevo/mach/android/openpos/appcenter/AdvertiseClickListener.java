/*
 * Reacts to taps on an advertise dialog for IncomeInputFragment: an item tap switches the host
 * activity to tab 1, and closing the dialog opens the income first-guide dialog with a
 * GuideDialogListener tied back to this listener.
 */
package com.ixdevo.mach.android.openpos.appcenter;

import com.ixdevo.mach.android.openpos.advertise.AdvertiseManager;
import com.ixdevo.mach.android.openpos.bean.AdvertiseBean;
import com.ixdevo.mach.android.widget.chooseDialog.AdvertiseDialog;

class AdvertiseClickListener extends AdvertiseDialog.EmptyAdvertiseListener {
	final IncomeInputFragment fragment;

	AdvertiseClickListener(IncomeInputFragment incomeInputFragment) {
		super();
		fragment = incomeInputFragment;
	}

	@Override
	public boolean onItemClicked(AdvertiseBean.AdvertiseItemBean bean) {
		// The activity field can be null, in which case an item tap only returns true.
		if (fragment.activity != null) {
			fragment.activity.showTab(1);
		}
		return true;
	}

	@Override
	public boolean onCloseClicked() {
		AdvertiseManager.showIncomeFirstGuide(fragment.getActivity(), new GuideDialogListener(this));
		return true;
	}
}
