/*
 * Lists the trade categories passed in the "trade_list" extra and hands a choice back to the
 * caller. The adapter's backing maps are built in tradeList order, and the row view reads names
 * straight from tradeList by position, so both lists must keep the same size and order. Item
 * clicks go to TradeItemClickListener. When a screen started with REQUEST_SELECT_TRADE returns OK,
 * the entry at selectedIndex is added to its result Intent, and this activity finishes with it.
 */
package com.ixdevo.mach.android.openpos.mach;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.TradeItemBean;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.widget.topBar.TopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectTradeActivity extends BaseActivity {

	private ListView listView;
	int selectedIndex;
	ArrayList<TradeItemBean> tradeList;
	private ArrayList<HashMap<String, Object>> adapterData;
	
	private final int REQUEST_SELECT_TRADE = 9;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.select_trade_activity);
		
		// The screen closes at once when there is no intent or the list is null or empty, so the
		// later setup can assume tradeList has at least one entry.
		Intent intent = getIntent();
		if(intent == null) {
			finish();
		} else {
			tradeList = (ArrayList<TradeItemBean>) intent.getSerializableExtra("trade_list");
			if(tradeList == null || tradeList.size() < 1) {
				finish();
			} else {
				// -1 marks that no category is chosen yet. onActivityResult adds no trade extras
				// for it.
				selectedIndex = -1;
				initTopBarAndList();
				setupAdapter();
			}
		}
	}

	/**
	 * 初始化顶部栏
	 */
	private void initTopBarAndList() {
		TopBar topBar = (TopBar)findViewById(R.id.topBar);
		topBar.setTopBarListener(new TopBarListener(this));
		
		listView = (ListView) findViewById(R.id.listView);
	}

	/**
	 * 设置类目列表的适配器
	 */
	private void setupAdapter() {
		listView.setOnItemClickListener(new TradeItemClickListener(this));

	 	adapterData = new ArrayList<HashMap<String,Object>>();   
		for(int i = 0; i < tradeList.size(); i ++) {
			TradeItemBean tradeItemBean = tradeList.get(i);
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("ItemDataName", tradeItemBean);
			adapterData.add(item);
		}
		
		// SimpleAdapter keeps the layout and from/to ids given here, but the overriding getView
		// inflates select_trade_item itself and binds only the name.
		TradeItemAdapter adapter = new TradeItemAdapter(this, adapterData, R.layout.select_choose_item,
                new String[] { "ItemDataName" },
                new int[] { R.id.ItemDataName });
        listView.setAdapter(adapter);
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		switch (requestCode) {
		case REQUEST_SELECT_TRADE:
			if (resultCode == RESULT_OK && null  != data) {
				// 获取上次选中的位置
				if (selectedIndex >= 0 && selectedIndex < tradeList.size()) {
					// The extras are added to the Intent returned by the child screen, so the
					// caller gets the child's extras plus the parent's trade_id and trade_name.
					// For example, selectedIndex 2 in a three-entry list adds the third entry's
					// values. With -1 or an out-of-range index, finish() runs without setResult
					// being called here.
					data.putExtra("trade_id", tradeList.get(selectedIndex).getTrade_id());
					data.putExtra("trade_name", tradeList.get(selectedIndex).getTrade_name());
					setResult(RESULT_OK, data);
				}
				finish();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		
	}
	

	@Override
	public void handleCommand(ApiResult result) {
	}
	
	
	/**
	 * 	ListView列表适配器
	 *
	 */
	public class TradeItemAdapter extends SimpleAdapter {

		public TradeItemAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder = null;
			// A new row inflates its layout once and caches the looked-up views in its tag. A
			// recycled row reads the holder back from the tag and skips the findViewById calls.
			if (convertView == null) {
				convertView = LayoutInflater.from(_this).inflate(R.layout.select_trade_item, null);
				holder = new ViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.ItemDataName);
				holder.selectIcon = (ImageView) convertView.findViewById(R.id.ItemSelectIco);
				holder.imageView = (ImageView) convertView.findViewById(R.id.ItemDataImage);
				holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.layoutRoot);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
	
			// The position indexes tradeList directly rather than the adapter's maps. This lines
			// up only because adapterData was built one map per entry in the same order.
			TradeItemBean tradeItemBean = tradeList.get(position);
			holder.nameView.setText(tradeItemBean.getTrade_name());
			
			// 隐藏图标
			holder.imageView.setVisibility(View.GONE);

			return convertView;
		}
		
		public class ViewHolder {
			public TextView nameView;
			public ImageView imageView;
			public ImageView selectIcon;
			public RelativeLayout rootLayout;
		}
	}
}
