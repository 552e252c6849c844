/*
 * Reacts only to message what 1 from the confirmation dialog it is given to. It turns the
 * hongbao's devices into a Gson JSON body holding only type and SN, opens a processing dialog, and
 * runs hongbaoModifyHongbaoStatus on a ReflectInvokeThread. The reply goes to the adapter's
 * handler. The status it sends is fixed when the handler is constructed.
 */
package com.ixdevo.mach.android.openpos.hongbao;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.HongbaoBean;
import com.ixdevo.mach.android.openpos.bean.IbeaconBean;
import com.ixdevo.mach.android.openpos.bean.IbeaconListSubmitBean;
import com.ixdevo.mach.android.openpos.bean.IbeaconSubmitBean;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ReflectInvokeThread;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认后提交红包发送状态修改（停止/重新发送），与删除走同一个 hongbaoModifyHongbaoStatus 命令。
 */
class HongbaoStatusHandler extends Handler {
	final HongbaoListAdapter adapter;
	final HongbaoBean bean;
	final String status;

	HongbaoStatusHandler(HongbaoListAdapter adapter, HongbaoBean bean, String status) {
		this.adapter = adapter;
		this.bean = bean;
		this.status = status;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 1) {
			return;
		}
		// A hongbao with no devices, or with a null device list, sends an empty string instead of
		// a JSON object.
		String ibeaconsJson = "";
		List<IbeaconBean> beans = bean.getIbeacons();
		if (beans != null && beans.size() > 0) {
			IbeaconListSubmitBean ibeaconList = new IbeaconListSubmitBean();
			List<IbeaconSubmitBean> ibeacons = new ArrayList<IbeaconSubmitBean>();
			for (IbeaconBean item : beans) {
				IbeaconSubmitBean submitBean = new IbeaconSubmitBean();
				submitBean.IBeaconType = item.getIBeaconType();
				submitBean.SN = item.getSN();
				ibeacons.add(submitBean);
			}
			// Unless the submit beans annotate their fields, Gson takes the JSON keys from these
			// field names (Ibeacons, IBeaconType, SN).
			ibeaconList.Ibeacons = ibeacons;
			ibeaconsJson = new Gson().toJson(ibeaconList);
		}
		DialogUtil.showProcessingDialog(adapter.activity,
				adapter.activity.getString(R.string.deal_with_title),
				adapter.activity.getString(R.string.deal_with_content));
		// The arguments are merchant id, account, account id, envelope id, new status and the
		// device JSON. Reading from bean happens here, at confirm time, not when the dialog was
		// opened.
		new ReflectInvokeThread(adapter.device, adapter.handler, "hongbaoModifyHongbaoStatus",
				adapter.app.getLoginInfo().getMerchantId(), adapter.app.getLoginInfo().getAccount(),
				adapter.app.getLoginInfo().getAccountId(), bean.getEnvelop(), status, ibeaconsJson).start();
	}
}
