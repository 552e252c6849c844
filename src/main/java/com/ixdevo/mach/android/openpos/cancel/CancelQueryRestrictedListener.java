package com.ixdevo.mach.android.openpos.cancel;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Top bar of CancelQueryResultDetailActivity when the transaction can no longer be
 * canceled (canceled, settled, or a merchant of type 2): left closes the detail, right does nothing.
 */
class CancelQueryRestrictedListener implements TopBarActionListener {

	final CancelQueryResultDetailActivity activity;

	CancelQueryRestrictedListener(CancelQueryResultDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick() {
		activity._this.finish();
	}

	@Override
	public void onRightClick() {
	}

}
