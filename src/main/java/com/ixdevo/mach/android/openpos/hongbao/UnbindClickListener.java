package com.ixdevo.mach.android.openpos.hongbao;

import android.view.View;

import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.bean.IbeaconBean;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

/**
 * A device row's unbind button: after the user confirms, asks the server to unbind that iBeacon
 * from the merchant; the reply goes to the adapter's handler as "hongbaoUnbindIbeaconDevice".
 */
class UnbindClickListener implements View.OnClickListener {

	final IbeaconDeviceAdapter adapter;
	final IbeaconBean ibeacon;

	UnbindClickListener(IbeaconDeviceAdapter adapter, IbeaconBean ibeacon) {
		this.adapter = adapter;
		this.ibeacon = ibeacon;
	}

	@Override
	public void onClick(final View v) {
		DialogUtil.showConfirmDialog(v.getContext(), "提示", "确定要解绑该设备吗？", "取消", "确定",
				new CustomConfirmDialog.DefaultConfirmListener() {
					@Override
					public void onRightClick(View view) {
						MyApplication app = MyApplication.getInstance();
						DialogUtil.showProgressDialog(v.getContext());
						new ReflectInvokeThread(app.getDevice(), adapter.handler,
								"hongbaoUnbindIbeaconDevice",
								app.getUserInfo().getMchId(),
								app.getUserInfo().getDevId(),
								app.getUserInfo().getOperId(),
								ibeacon.getSN(),
								ibeacon.getIBeaconType()).start();
					}
				});
	}
}
