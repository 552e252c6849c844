/*
 * Handles taps on rows of the 小i hongbao list. The tapped item must be a HongbaoBean. The list
 * adapter is unwrapped from HeaderViewListAdapter when header or footer views are present, and the
 * tap is then passed to a new HongbaoTitleClickListener, so a row tap and a title tap open the
 * same confirmation.
 */
package com.ixdevo.mach.android.openpos.hongbao;

import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.ixdevo.mach.android.openpos.bean.HongbaoBean;

/**
 * 小i红包列表的行点击：与红包标题点击相同，停止或重新发送该红包。头部和底部视图不响应。
 */
class HongbaoItemClickListener implements AdapterView.OnItemClickListener {
	final LeshuaXiaoiHongbaoActivity activity;

	HongbaoItemClickListener(LeshuaXiaoiHongbaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (!(item instanceof HongbaoBean)) {
			return;
		}
		// Once a ListView has header or footer views, getAdapter returns the HeaderViewListAdapter
		// wrapper, so the real adapter has to be unwrapped before the type check.
		ListAdapter listAdapter = (ListAdapter) parent.getAdapter();
		if (listAdapter instanceof HeaderViewListAdapter) {
			listAdapter = ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
		}
		// For any other adapter type the tap is silently ignored.
		if (listAdapter instanceof HongbaoListAdapter) {
			new HongbaoTitleClickListener((HongbaoListAdapter) listAdapter, (HongbaoBean) item).onClick(view);
		}
	}
}
