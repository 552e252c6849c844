package com.ixdevo.mach.android.openpos.hongbao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.HongbaoBean;
import com.ixdevo.mach.android.util.DialogUtil;

import java.util.List;

/**
 * Despite its name, the adapter of LeshuaXiaoiAddHongbaoActivity: checkable rows of the hongbaos
 * that can still be bound to the iBeacon, showing name, amount and counts; the check box follows
 * each bean's isChecked flag. The list is held by reference and refilled by the screen.
 */
class AuthTopBarListener extends BaseAdapter {

	private final List<HongbaoBean> hongbaos;
	private final LayoutInflater inflater;

	AuthTopBarListener(Context context, List<HongbaoBean> hongbaos) {
		this.hongbaos = hongbaos;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return hongbaos.size();
	}

	@Override
	public Object getItem(int position) {
		return hongbaos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.leshua_xiaoi_add_hongbao_item, parent, false);
		}
		HongbaoBean bean = hongbaos.get(position);
		((TextView) convertView.findViewById(R.id.textHongbaoName)).setText(bean.getEnvelopName());
		String amount = bean.getAmount();
		((TextView) convertView.findViewById(R.id.textHongbaoAmount)).setText(
				amount == null ? "" : "￥" + DialogUtil.formatAmount(amount));
		((TextView) convertView.findViewById(R.id.textHongbaoCount)).setText(
				"已发" + (bean.getPubCount() == null ? "0" : bean.getPubCount()) + "/"
						+ (bean.getTotalCount() == null ? "0" : bean.getTotalCount()));
		((ImageView) convertView.findViewById(R.id.imgCheck)).setBackgroundResource(
				bean.isChecked ? R.drawable.checkbox_select : R.drawable.checkbox_unselect);
		return convertView;
	}
}
