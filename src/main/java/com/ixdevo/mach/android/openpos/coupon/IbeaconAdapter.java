/*
 * List adapter for a device list that can be searched. getView shows each bean with a type-based
 * icon and label, the first ten characters of its serial, and a checkbox that only active devices
 * can hold. BeaconFilter keeps the first list it sees in backupList and always filters that copy,
 * matching the query against the label getView shows or against the start of the shortened serial.
 * publishResults then replaces ibeacons with the result.
 */
package com.ixdevo.mach.android.openpos.coupon;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.IbeaconBean;

import java.util.ArrayList;
import java.util.List;

public class IbeaconAdapter   extends BaseAdapter  implements  Filterable
{
	/**
	 * The list currently shown. It starts as the caller's list and is replaced by each filter
	 * result, so positions in getItem and getView refer to the filtered list.
	 */
	private List<IbeaconBean>ibeacons;
	private LayoutInflater inflater;
	private Context context;
	private BeaconFilter filter;
	/**
	 * Snapshot of the unfiltered list, taken on the first filter call and never refreshed
	 * afterwards.
	 */
	private ArrayList<IbeaconBean> backupList;
	/**
	 * Guards the copies of backupList, because performFiltering runs on a worker thread.
	 */
	private final Object lock = new Object();
	
	public IbeaconAdapter(Context context,List<IbeaconBean> simBeans) 
	{
		this.ibeacons = simBeans;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() 
	{
		return this.ibeacons.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return this.ibeacons.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		IbeaconBean bean =this.ibeacons.get(position);
		if(convertView == null) 
		{
			holder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.coupon_set_device_item, null);
			holder.logo = (ImageView)convertView.findViewById(R.id.imgLogo);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.checkItem);
			holder.nameView = (TextView)convertView.findViewById(R.id.textName);
			holder.snView = (TextView)convertView.findViewById(R.id.textSN);
			holder.statusView =  (TextView)convertView.findViewById(R.id.textStatus);
			convertView.setTag(holder);
		} 
		else 
		{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// Type "2" selects the second icon and label; any other type value gets the default.
		if(bean.getIBeaconType().equals("2")){
			holder.logo.setBackgroundResource(R.drawable.shanghuibao_ico);
		}else{
			holder.logo.setBackgroundResource(R.drawable.ibeacon_icon);
		}
		
		if(bean.getIBeaconType().equals("2")){
			if(TextUtils.isEmpty(bean.getNickName()))
				holder.nameView.setText("商惠宝");
			else
				holder.nameView.setText("商惠宝："+bean.getNickName());
		}else{
			if(TextUtils.isEmpty(bean.getNickName()))
				holder.nameView.setText("星联iBeacon");
			else
				holder.nameView.setText("星联iBeacon："+bean.getNickName());
		}
		

		// Example: a 16-character serial shows its first 10 characters. An empty serial leaves the
		// text view unchanged.
		if(!TextUtils.isEmpty(bean.getSN()))
			holder.snView.setText(bean.getSN().substring(0, Math.min(10, bean.getSN().length())));		
		// Inactive devices are disabled and also unchecked in the bean itself, so binding their
		// row clears any earlier selection.
		if(bean.isWxStatusActive()==true)
		{
			holder.checkBox.setEnabled(true);
			holder.checkBox.setChecked(bean.getisChecked());
		}
		else
		{
			holder.checkBox.setEnabled(false);
			bean.setisChecked(false);
			holder.checkBox.setChecked(false);		
		}
		holder.statusView.setText(bean.getWxStatusText());
		
		return convertView;
	}

	
	private class ViewHolder 
	{
		private ImageView logo;
		private CheckBox checkBox;
		private TextView nameView;
		private TextView snView;
		private TextView statusView;
	}
	
	@Override
	public Filter getFilter()
	{
		if (filter == null) 
		{
			filter = new BeaconFilter();
		}
		return filter;
	}

	class BeaconFilter extends Filter
	{
		@Override
		protected FilterResults performFiltering(CharSequence prefix) 
		{
			FilterResults results = new FilterResults();
			
			// Only the first call copies ibeacons; later calls keep filtering that copy even after
			// ibeacons has been replaced by a result.
			if (backupList == null)
			{
				synchronized (lock)
				{
					backupList = new ArrayList<IbeaconBean>(ibeacons);
				}
			}
			
			// An empty query returns a new copy of the full list.
			if (prefix == null || prefix.length() == 0)
			{
				synchronized (lock) 
				{
					ArrayList<IbeaconBean> list = new ArrayList<IbeaconBean>(backupList);
					results.values = list;
					results.count = list.size();
				}
			} 
			else 
			{
				String prefixString = prefix.toString().toLowerCase();
				
				ArrayList<IbeaconBean> values = backupList;
				int count = values.size();
				
				ArrayList<IbeaconBean> newValues = new ArrayList<IbeaconBean>(count);
				for (int i = 0; i < count; i++) 
				{
					IbeaconBean bean = values.get(i);
					if (bean != null) 
					{
						// Built by the same rules as the label in getView, so the search matches
						// what the row shows.
						String iBeaconName="";
						if(bean.getIBeaconType().equals("2")){
							if(TextUtils.isEmpty(bean.getNickName()))
								iBeaconName = "商惠宝";
							else
								iBeaconName = "商惠宝："+bean.getNickName();
						}else{
							if(TextUtils.isEmpty(bean.getNickName()))
								iBeaconName = "星联iBeacon";
							else
								iBeaconName = "星联iBeacon："+bean.getNickName();
						}					
						
						// The name may match anywhere and ignores case. The serial must start with
						// the query, and only its first ten characters count, so an 11-character
						// query like "12345678901" never matches a serial.
						boolean nameMatch = iBeaconName.toLowerCase().contains(prefixString);
						
						String sn = bean.getSN();
						if(nameMatch || (sn != null && sn.substring(0, Math.min(10, sn.length())).toLowerCase().startsWith(prefixString)))
							newValues.add(bean);
					}
				}
				
				results.values = newValues;
				results.count = newValues.size();
				
			}
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			ibeacons = (List<IbeaconBean>) results.values;
			// A non-empty result redraws the list; an empty one invalidates the data set instead.
			if (results.count > 0) 
			{
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}
}
