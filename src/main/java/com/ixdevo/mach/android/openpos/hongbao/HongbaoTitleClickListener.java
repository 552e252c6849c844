/*
 * Works out the opposite sending status of the tapped hongbao and asks for confirmation. It builds
 * a HongbaoStatusHandler that already holds that target status and gives it to a
 * CommonChooseDialog, and the handler sends the change once the user confirms.
 */
package com.ixdevo.mach.android.openpos.hongbao;

import android.view.View;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.HongbaoBean;
import com.ixdevo.mach.android.widget.CommonChooseDialog;

/**
 * 红包标题点击：发送中的红包可停止发送，已停止的红包可重新发送。
 */
class HongbaoTitleClickListener implements View.OnClickListener {
	final HongbaoListAdapter adapter;
	final HongbaoBean bean;

	HongbaoTitleClickListener(HongbaoListAdapter adapter, HongbaoBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		// Status "0" is sending, so the new status is "1" (stopped); any other status resumes.
		boolean sending = "0".equals(bean.getStatus());
		String newStatus = sending ? "1" : "0";
		String message = sending ? "确定停止发送此红包？" : "确定重新发送此红包？";
		// Nothing is sent from this method; all the server work happens in HongbaoStatusHandler
		// after confirmation.
		new CommonChooseDialog(adapter.activity, R.layout.choose_dialog_with_title,
				new HongbaoStatusHandler(adapter, bean, newStatus), "提示", message,
				null, "确定", "返回").show();
	}
}
