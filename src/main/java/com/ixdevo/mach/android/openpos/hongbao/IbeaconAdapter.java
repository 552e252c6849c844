/*
 * Keeps two lists. ibeacons is the caller's source, and shown is either that same list or a
 * filtered copy. select computes shown from the trimmed search text. The Filter publishes that
 * result together with the text, and the notifyDataSetChanged override reruns select with the last
 * text, so a refilled source list stays filtered. getView reads only shown.
 */
package com.ixdevo.mach.android.openpos.hongbao;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.IbeaconBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the merchant's bound iBeacon devices: icon and name by type, and the serial. The filter
 * keeps the devices whose name, serial or UUID contains the search text; an empty text shows all.
 * The source list is held by reference, so the screens refill it and notify.
 */
class IbeaconAdapter extends BaseAdapter implements Filterable {

	private final List<IbeaconBean> ibeacons;
	private List<IbeaconBean> shown;
	/**
	 * The last text the Filter published. notifyDataSetChanged reuses it, and it starts empty,
	 * meaning no filtering.
	 */
	private CharSequence constraint = "";
	private final LayoutInflater inflater;
	private Filter filter;

	IbeaconAdapter(Context context, List<IbeaconBean> ibeacons) {
		this.ibeacons = ibeacons;
		// The adapter starts unfiltered, with shown pointing at the source list itself.
		this.shown = ibeacons;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return shown.size();
	}

	@Override
	public IbeaconBean getItem(int position) {
		return shown.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		// Recomputes shown before redrawing, so items the screen added to or removed from the
		// source list also pass through the current filter.
		shown = select(constraint);
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ibeacon_list_item, parent, false);
		}
		IbeaconBean bean = shown.get(position);
		boolean shanghuibao = "2".equals(bean.getIBeaconType());
		((ImageView) convertView.findViewById(R.id.imgLogo)).setBackgroundResource(
				shanghuibao ? R.drawable.shanghuibao_ico : R.drawable.ibeacon_icon);
		String label = shanghuibao ? "商惠宝" : "易付iBeacon";
		String name = bean.getNickName();
		// A nickname that already starts with the label is kept as it is, for example "商惠宝：门口"; a
		// plain "门口" becomes "商惠宝：门口".
		if (TextUtils.isEmpty(name)) {
			name = label;
		} else if (!name.startsWith(label)) {
			name = label + "：" + name;
		}
		((TextView) convertView.findViewById(R.id.textName)).setText(name);
		((TextView) convertView.findViewById(R.id.textSN)).setText("编号：" + bean.getSN());
		return convertView;
	}

	private List<IbeaconBean> select(CharSequence text) {
		String key = text == null ? "" : text.toString().trim();
		if (key.length() == 0) {
			// An empty or blank key returns the source list itself, not a copy, so later changes
			// to it show up directly.
			return ibeacons;
		}
		List<IbeaconBean> result = new ArrayList<IbeaconBean>();
		for (IbeaconBean bean : ibeacons) {
			if (contains(bean.getNickName(), key) || contains(bean.getSN(), key)
					|| contains(bean.getUUID(), key)) {
				result.add(bean);
			}
		}
		return result;
	}

	private static boolean contains(String value, String key) {
		// The match is case-sensitive, and null fields never match.
		return value != null && value.contains(key);
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence text) {
					FilterResults results = new FilterResults();
					// Android's Filter calls performFiltering on a worker thread and
					// publishResults on the UI thread.
					List<IbeaconBean> list = select(text);
					results.values = list;
					results.count = list.size();
					return results;
				}

				@Override
				@SuppressWarnings("unchecked")
				protected void publishResults(CharSequence text, FilterResults results) {
					constraint = text == null ? "" : text;
					shown = (List<IbeaconBean>) results.values;
					// Calls the base notify directly, skipping the override, which would otherwise
					// compute shown a second time.
					IbeaconAdapter.super.notifyDataSetChanged();
				}
			};
		}
		return filter;
	}
}
