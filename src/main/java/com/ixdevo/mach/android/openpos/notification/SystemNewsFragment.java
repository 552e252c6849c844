/*
 * Shows the app-wide list of system news items, with a red point on unread ones and an icon chosen
 * from each item's icon code. Once its activity exists, the fragment reads the shared system
 * message list, hands that same list to its adapter, and routes taps to
 * SystemNewsItemClickListener. That listener opens the detail screen and calls markAsRead. A
 * successful read report changes the item's flag in place, and the refresh in onStart redraws the
 * row when the fragment is shown again.
 */
package com.ixdevo.mach.android.openpos.notification;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.NoticeAndSysNewsBean;
import com.ixdevo.mach.android.util.c.ApiClient;

import java.util.ArrayList;

public class SystemNewsFragment extends Fragment implements View.OnClickListener{
	private static String TAG = "SystemNewsFragment";
	
	private LinearLayout emptyView;
	private ListView listView;
	Context context;
	private SystemNewsAdapter adapter;
	
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// Kept for building the adapter and the header and footer stubs, and for the click
		// listener, which reads this field to start the detail activity.
		this.context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.system_news_fragment_layout, container, false);
		initViews(view);
		return view;
	}
	
	private void initViews(View view) {
		emptyView = (LinearLayout)view.findViewById(R.id.ll_no_content);
		listView = (ListView) view.findViewById(R.id.listview);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The list is set up only when messages already exist at this point; with an empty list no
		// adapter is created, so onStart's refresh does nothing and the empty view stays.
		if(MyApplication.getInstance().getAppData().getSystemMsgList().size() > 0){
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			adapter = new SystemNewsAdapter(context);
			// The adapter keeps the app data's own list rather than a copy, so flag changes made
			// by the read callback show up on the next redraw.
			adapter.setNewsList(MyApplication.getInstance().getAppData().getSystemMsgList());
			listView.setOnItemClickListener(new SystemNewsItemClickListener(this));
			// The header stub takes position 0, so the first news item is clicked at position 1;
			// getItemAtPosition accounts for this, and the stubs are added before setAdapter as
			// older ListView versions require.
			listView.addHeaderView(new ViewStub(context));
			listView.addFooterView(new ViewStub(context));
			listView.setAdapter(adapter);
		}else{
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Redraws the rows when the fragment starts again, for example after returning from the
		// detail screen once a read report has succeeded; adapter is null when the list was empty.
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	// Reports an unread news item as read; the callback updates the local flag on success.
	void markAsRead(NoticeAndSysNewsBean.SystemNewsBean bean){
		if(null != bean){
			// Only items whose flag is "0" (case-insensitive) are reported, so reopening an item
			// that is already read sends no request.
			if("0".equalsIgnoreCase(bean.getFIsRead())){
				ApiClient.createService(Device.NOTICE_SYSNEWS_HOST).markRead(MyApplication.getInstance().getLoginUser().getMerchantId(),"0",bean.getFId(),new SystemNewsReadCallback(this,bean));
			}
		}
	}
	class SystemNewsAdapter extends BaseAdapter{
		private ArrayList<NoticeAndSysNewsBean.SystemNewsBean> newsList;
		private Context context;
		
		public SystemNewsAdapter(Context context){
			this.newsList = new ArrayList<>();
			this.context = context;
		}
		
		/**
		 * Replaces the list by reference and redraws at once.
		 */
		public void setNewsList(ArrayList<NoticeAndSysNewsBean.SystemNewsBean> newsList){
			this.newsList = newsList;
			this.notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return newsList.size();
		}

		@Override
		public Object getItem(int position) {
			return newsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a new row is inflated and its child views are cached in a
			// ViewHolder stored as the tag, and a reused row takes its holder back from that tag.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.system_news_list_item_layout, null);
				holder.icon = (ImageView) convertView.findViewById(R.id.iv_news_icon);
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_news_title);
				holder.dateView = (TextView) convertView.findViewById(R.id.tv_news_date);
				holder.contentView = (TextView) convertView.findViewById(R.id.tv_news_content);
				holder.redPoint = (RelativeLayout)convertView.findViewById(R.id.rl_red_point);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			NoticeAndSysNewsBean.SystemNewsBean bean = newsList.get(position);
			holder.titleView.setText(bean.getFTitle());
			holder.dateView.setText(bean.getFStartTime());
			holder.contentView.setText(bean.getFContent());
			
			// Uses the same test as markAsRead: a flag of "0" shows the red point and any other
			// value hides it, so the point disappears once the callback sets "1".
			if("0".equalsIgnoreCase(bean.getFIsRead())){
				holder.redPoint.setVisibility(View.VISIBLE);
			}else{
				holder.redPoint.setVisibility(View.GONE);
			}
			// Icon codes "1", "2" and "3" each pick their own drawable; "0" and any other code
			// fall through to the default drawable.
			switch (bean.getFIcon()){
				case "1":
					holder.icon.setImageResource(R.drawable.sys_news_hongbao);
					break;
				case "2":
					holder.icon.setImageResource(R.drawable.sys_news_settlement);
					break;
				case "3":
					holder.icon.setImageResource(R.drawable.sys_news_upgrade_app);
					break;
				case "0" :
				default:
					holder.icon.setImageResource(R.drawable.sys_news_important_notice);
					break;
			}
			return convertView;
		}
		
		private final class ViewHolder{
			private ImageView icon;
			private TextView titleView;
			private TextView dateView;
			private TextView contentView;
			private RelativeLayout redPoint;
		}
		
	}
}
