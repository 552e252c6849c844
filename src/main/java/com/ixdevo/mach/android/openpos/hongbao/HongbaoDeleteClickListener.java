/*
 * Handles a red envelope row's delete button: if any envelope has already been claimed it shows a
 * toast and stops, otherwise it opens a confirm dialog whose messages go to a SubmitStatusHandler
 * that reads this listener's adapter and bean.
 */
package com.ixdevo.mach.android.openpos.hongbao;

import android.view.View;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.HongbaoBean;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.widget.CommonChooseDialog;

	/**
	 * 删除红包按钮点击事件监听
	 */
	class HongbaoDeleteClickListener implements View.OnClickListener {
		final HongbaoListAdapter adapter;
		final HongbaoBean bean;
		
		HongbaoDeleteClickListener(HongbaoListAdapter adapter, HongbaoBean bean) {
			this.adapter = adapter;
			this.bean = bean;
		}

		@Override
		public void onClick(View v) {
			// pubCount must parse as an integer, or parseInt throws NumberFormatException.
			if(Integer.parseInt(bean.getPubCount()) > 0){
				DialogUtil.showToast(adapter.activity, "红包已有用户领取不支持删除");
				return;
			}
			
			CommonChooseDialog deleteDialog = new CommonChooseDialog(adapter.activity,
					R.layout.choose_dialog_with_title,
					new SubmitStatusHandler(this), "提示", "确定删除此红包？",
					null, "确定", "返回");
			deleteDialog.show();
		}
	}
