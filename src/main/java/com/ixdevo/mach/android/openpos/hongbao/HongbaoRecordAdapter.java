/*
 * Feeds a ListView of red envelope claim records, one row per HongbaoSendRecordUserBean, showing
 * claimant, phone, amount, claim date and a colored status badge. Rows reuse a holder cached in
 * the view tag, and the divider under the last row is hidden.
 */
package com.ixdevo.mach.android.openpos.hongbao;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.HongbaoSendRecordUserBean;
import com.ixdevo.mach.android.util.DialogUtil;

import java.util.List;

public class HongbaoRecordAdapter extends BaseAdapter {
	private List<HongbaoSendRecordUserBean> records;
	private LayoutInflater inflater;
	private Context context;

	public HongbaoRecordAdapter(Context context,List<HongbaoSendRecordUserBean> records) {
		this.records = records;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final HongbaoSendRecordUserBean bean = records.get(position);
		RecordViewHolder holder = null;
		// Child views are looked up once per inflated row and cached in the tag.
		if (convertView == null) {
			holder = new RecordViewHolder();
			convertView = inflater.inflate(R.layout.hongbao_detail_pager_record_item, null);
			
			holder.userView = (TextView)convertView.findViewById(R.id.textUser);
			holder.amountView = (TextView)convertView.findViewById(R.id.textAmount);
			holder.phoneView = (TextView)convertView.findViewById(R.id.textPhone);
			holder.dateView = (TextView)convertView.findViewById(R.id.textDate);
			holder.statusView = (TextView)convertView.findViewById(R.id.textStatus);
			holder.dividerView = convertView.findViewById(R.id.viewDivider);
			convertView.setTag(holder);
		} else {
			holder = (RecordViewHolder) convertView.getTag();
		}
		// TextUtils.isEmpty treats null and "" alike, so a missing user id shows as anonymous and
		// a missing mobile leaves only the label.
		if (TextUtils.isEmpty(bean.getUserID())){
			holder.userView.setText("用户：匿名");
		}else{
			holder.userView.setText("用户："+bean.getUserID());
		}
		if (TextUtils.isEmpty(bean.getMobile())){
			holder.phoneView.setText("手机：");
		}else{
			holder.phoneView.setText("手机："+bean.getMobile());
		}
			
		holder.amountView.setText("￥"+DialogUtil.formatAmount(bean.getAmount()));
		// getGetTime must hold at least ten characters, or substring throws; only the first ten
		// are shown.
		holder.dateView.setText(bean.getGetTime().substring(0, 10));
		String status = bean.getStatus();
		// Putting the constant first makes equals accept a null status: "3" and "2" get their own
		// text and background, and any other value, null included, shows as used on gray.
		if("3".equals(status)){
			// 红包过期
			holder.statusView.setText("已过期");
			holder.statusView.setBackgroundResource(R.drawable.gray_bg_normal);
		}else if("2".equals(status)){
			// 用户未使用
			holder.statusView.setText("未使用");
			holder.statusView.setBackgroundResource(R.drawable.blue_bg_normal);
		}else {
			holder.statusView.setText("已使用");
			holder.statusView.setBackgroundResource(R.drawable.gray_bg_normal);
		} 
		// Both branches set visibility because a recycled row may still be GONE from an earlier
		// last position; with five records, only position 4 hides its divider.
		if(position == records.size() - 1){
			holder.dividerView.setVisibility(View.GONE);
		}else{
			holder.dividerView.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	private class RecordViewHolder {
		private TextView userView;
		private TextView amountView;
		private TextView phoneView;
		private TextView dateView;
		private TextView statusView;
		private View dividerView;
	}
}
