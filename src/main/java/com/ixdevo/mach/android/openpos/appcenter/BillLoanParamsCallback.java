/*
 * Handles the bill-loan parameter response. A successful body with data is stored in the
 * BillLoanManager singleton first, and only then is the fragment told whether the entrance is
 * shown, so isEntranceShown reflects the new data. Exceptions and failures are swallowed, so the
 * entrance keeps its current state.
 */
package com.ixdevo.mach.android.openpos.appcenter;

import com.ixdevo.mach.android.openpos.mach.billloan.bean.BLParamsInfoResp;
import com.ixdevo.mach.android.openpos.mach.billloan.service.BillLoanManager;
import com.ixdevo.mach.android.util.net.BaseResponseCallback;

import retrofit2.Response;

class BillLoanParamsCallback extends BaseResponseCallback<BLParamsInfoResp> {

	private final HomeFragment fragment;

	BillLoanParamsCallback(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSucceed(Response<BLParamsInfoResp> response) {
		try {
			BLParamsInfoResp entity = response.body();
			if (entity != null && entity.isSucceed() && entity.data != null) {
				BillLoanManager.getInstance().applyParamsInfo(entity.data);
				fragment.applyBillLoanEntrance(BillLoanManager.getInstance().isEntranceShown());
			}
		} catch (Exception ignored) {
		}
	}

    @Override
    public void onFailure(String errorMsg) {}
}
