package com.ixdevo.mach.android.openpos.hongbao;

import android.view.View;
import android.widget.AdapterView;

import com.ixdevo.mach.android.openpos.bean.HongbaoBean;

/**
 * A tapped hongbao row flips its check, then the all-select icon is recomputed; the header row
 * is ignored.
 */
class NextStepClickListener implements AdapterView.OnItemClickListener {

	final LeshuaXiaoiAddHongbaoActivity activity;

	NextStepClickListener(LeshuaXiaoiAddHongbaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (!(item instanceof HongbaoBean))
			return;
		HongbaoBean bean = (HongbaoBean) item;
		bean.isChecked = !bean.isChecked;
		activity.adapter.notifyDataSetChanged();
		activity.refreshAllSelected();
	}
}
