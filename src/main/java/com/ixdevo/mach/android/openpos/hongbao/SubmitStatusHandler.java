/*
 * Carries out the delete after confirmation. On a message whose what is 1, it gathers login info
 * and the envelope id through the listener's adapter and bean and shows a processing dialog. It
 * then starts a ReflectInvokeThread with the adapter's device and handler, the name
 * hongbaoModifyHongbaoStatus and those arguments. Other messages are ignored.
 */
package com.ixdevo.mach.android.openpos.hongbao;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.IbeaconBean;
import com.ixdevo.mach.android.openpos.bean.IbeaconListSubmitBean;
import com.ixdevo.mach.android.openpos.bean.IbeaconSubmitBean;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ReflectInvokeThread;

import java.util.ArrayList;
import java.util.List;

 	/**
 	 * 确认删除后提交红包状态修改
 	 */
	class SubmitStatusHandler extends Handler {
		final HongbaoDeleteClickListener listener;
		
		SubmitStatusHandler(HongbaoDeleteClickListener listener){
			this.listener = listener;
		}
		
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				String merchantID = listener.adapter.app.getLoginInfo().getMerchantId();
				String account = listener.adapter.app.getLoginInfo().getAccount();
				String accountID = listener.adapter.app.getLoginInfo().getAccountId();
				String envelope = listener.bean.getEnvelop();
				// The delete is sent as a status change to "2" through the same modify call.
				String status = "2";
				// Stays an empty string when the envelope has no beacons, so this argument is
				// never null.
				String ibeaconsJson = "";
				List<IbeaconBean> beans = listener.bean.getIbeacons();
				if (beans != null && beans.size() > 0) {
					IbeaconListSubmitBean ibeaconList = new IbeaconListSubmitBean();
					List<IbeaconSubmitBean> ibeacons = new ArrayList<IbeaconSubmitBean>();
					// Only the type and SN of each beacon go into the JSON, e.g. two beacons give
					// an Ibeacons array of two objects.
					for (IbeaconBean bean : beans) {
						IbeaconSubmitBean submitBean = new IbeaconSubmitBean();
						submitBean.IBeaconType = bean.getIBeaconType();
						submitBean.SN = bean.getSN();
						ibeacons.add(submitBean);
					}
					ibeaconList.Ibeacons = ibeacons;
					Gson gson = new Gson();
					ibeaconsJson = gson.toJson(ibeaconList);
				}
				DialogUtil.showProcessingDialog(listener.adapter.activity,
						listener.adapter.activity.getString(R.string.deal_with_title),
						listener.adapter.activity.getString(R.string.deal_with_content)
						);
				ReflectInvokeThread thread = new ReflectInvokeThread(listener.adapter.device, listener.adapter.handler,
						"hongbaoModifyHongbaoStatus", merchantID,
						account, accountID, envelope,
						status, ibeaconsJson);
				thread.start();
			}
		}
		
	}
