/*
 * Feeds a ListView of red envelopes, one row per HongbaoBean, showing name, creation date, running
 * state, claimed and total counts, and amounts. Each row gets new title and delete click listeners
 * bound to its bean. Those listeners reach back into the adapter's activity, app, device and
 * handler, so these fields must be set before any row is clicked.
 */
package com.ixdevo.mach.android.openpos.hongbao;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.HongbaoBean;
import com.ixdevo.mach.android.openpos.bean.IbeaconBean;
import com.ixdevo.mach.android.util.DialogUtil;

import java.util.List;

public class HongbaoListAdapter extends BaseAdapter{
	private List<HongbaoBean> beans;
	private LayoutInflater inflater;
	/**
	 * These fields are package-private so the click listeners and SubmitStatusHandler can read
	 * them through the adapter.
	 */
	Handler handler;
	MyApplication app;
	Device device;
	
	BaseActivity activity;
	IbeaconBean ibeacon;

	public HongbaoListAdapter(BaseActivity activity,List<HongbaoBean> beans, Handler handler, MyApplication app, Device device) {
		// The list is kept by reference, so changes made to it appear after notifyDataSetChanged.
		this.beans = beans;
		this.inflater = LayoutInflater.from(activity);
		this.handler = handler;
		this.app = app;
		this.device = device;
		this.activity = activity;
	}

	public HongbaoListAdapter(BaseActivity activity,List<HongbaoBean> beans, Handler handler, MyApplication app, Device device, IbeaconBean ibeacon) {
		this(activity, beans, handler, app, device);
		this.ibeacon = ibeacon;
	}

	@Override
	public int getCount() {
		return this.beans.size();
	}

	@Override
	public Object getItem(int position) {
		return this.beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift when items are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final HongbaoBean bean = this.beans.get(position);
		HongbaoViewHolder holder = null;
		// Only new rows inflate the layout and cache their child views in a holder stored as the
		// tag, so recycled rows skip findViewById.
		if (convertView == null) {
			holder = new HongbaoViewHolder();
			convertView = inflater.inflate(R.layout.hongbao_list_item, null);
			
			holder.titleLayout = convertView.findViewById(R.id.titleLayout);
			holder.nameText = (TextView) convertView.findViewById(R.id.nameText);
			holder.createTimeText = (TextView) convertView.findViewById(R.id.createTimeText);
			holder.stateText = (TextView) convertView.findViewById(R.id.stateText);
			holder.totalCountText = (TextView) convertView.findViewById(R.id.totalCountText);
			holder.pubCountText = (TextView) convertView.findViewById(R.id.pubCountText);
			holder.amountText = (TextView) convertView.findViewById(R.id.amountText);
			holder.pubAmountText = (TextView) convertView.findViewById(R.id.pubAmountText);
			holder.deleteButton = (Button) convertView.findViewById(R.id.btnDel);

			convertView.setTag(holder);
		} else {
			holder = (HongbaoViewHolder) convertView.getTag();
		}
		holder.nameText.setText(bean.getEnvelopName());
		// createTime must have at least ten characters, or substring throws; only the first ten
		// are shown.
		holder.createTimeText.setText("创建："+bean.getCreateTime().substring(0, 10));
		// Status "0" shows as sending and any other value shows as stopped; a null status throws
		// here.
		if(bean.getStatus().equals("0")){
			holder.stateText.setText("发送中");
		}else{
			holder.stateText.setText("已停止");
		}
		holder.totalCountText.setText("发放个数："+bean.getTotalCount()+"个");
		holder.pubCountText.setText(bean.getPubCount()+"个");
		holder.amountText.setText("单个金额：￥"+DialogUtil.formatAmount(bean.getAmount())+"元");
		
		// The int count is widened to long before the multiply, e.g. pubCount "3" and amount "500"
		// give 1500 for formatAmount.
		long pubAmount = Integer.parseInt(bean.getPubCount()) * Long.parseLong(bean.getAmount());
		holder.pubAmountText.setText("￥"+DialogUtil.formatAmount(pubAmount)+"元");
		Long totalAmount = Integer.parseInt(bean.getTotalCount()) * Long.parseLong(bean.getAmount());
		
		// New listeners are set on every call so a recycled row never keeps the previous bean.
		holder.titleLayout.setOnClickListener(new HongbaoTitleClickListener(this, bean));
		
		holder.deleteButton.setOnClickListener(new HongbaoDeleteClickListener(this,bean));
		
		return convertView;
	}

	private class HongbaoViewHolder {
		private View titleLayout;
		private TextView nameText;
		private TextView createTimeText;
		private TextView stateText;
		private TextView totalCountText;
		private TextView pubCountText;
		private TextView amountText;
		private TextView pubAmountText;
		private Button deleteButton;
	}
}
