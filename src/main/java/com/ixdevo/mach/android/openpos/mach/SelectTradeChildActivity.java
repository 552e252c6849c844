/*
 * Lists the second-level categories passed in the "trade_child_list" extra for one category. The
 * activity closes immediately when that extra is missing or empty. Otherwise it wires the top bar,
 * builds one adapter map per child in list order, and shows each child's name. Row taps are
 * handled by TradeChildItemClickListener rather than onClick.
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
import com.ixdevo.mach.android.openpos.bean.TradeChildItemBean;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.widget.topBar.TopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectTradeChildActivity extends BaseActivity {

	private ListView listView;
	ArrayList<TradeChildItemBean> tradeChildList;
	private ArrayList<HashMap<String, Object>> adapterData;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.select_trade_child_activity);
		
		Intent intent = getIntent();
		if(intent == null) {
			finish();
		} else {
			// This cast checks only that the extra is an ArrayList; the element type is checked
			// when getView reads an entry as TradeChildItemBean.
			tradeChildList = (ArrayList<TradeChildItemBean>) intent.getSerializableExtra("trade_child_list");
			if(tradeChildList == null || tradeChildList.size() < 1) {
				finish();
			} else {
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
	 * 设置指定类目下所有二级类目列表的适配器
	 */
	private void setupAdapter() {
		listView.setOnItemClickListener(new TradeChildItemClickListener(this));

	 	// Each map stores the bean under "ItemDataName". The maps mainly give the adapter its row
	 	// count, because getView below sets the text from tradeChildList itself.
	 	adapterData = new ArrayList<HashMap<String,Object>>();   
		for(int i = 0; i < tradeChildList.size(); i ++) {
			TradeChildItemBean tradeChildItemBean = tradeChildList.get(i);
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("ItemDataName", tradeChildItemBean);
			adapterData.add(item);
		}
		
		// The select_choose_item layout and id mapping passed to super are kept by SimpleAdapter,
		// but getView inflates select_trade_child_item instead.
		ChildTradeItemAdapter adapter = new ChildTradeItemAdapter(this, adapterData, R.layout.select_choose_item,
                new String[] { "ItemDataName" },
                new int[] { R.id.ItemDataName });
        listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
// use onItemClick		
	}
	
	@Override
	public void handleCommand(ApiResult result) {

	}
	
	/**
	 * 	ListView列表适配器
	 *
	 */
	public class ChildTradeItemAdapter extends SimpleAdapter {

		public ChildTradeItemAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder = null;
			if (convertView == null) {
				// Inflating with a null parent means the root layout params of
				// select_trade_child_item are not applied; the list supplies its own defaults.
				convertView = LayoutInflater.from(_this).inflate(R.layout.select_trade_child_item, null);
				holder = new ViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.ItemDataName);
				holder.selectIcon = (ImageView) convertView.findViewById(R.id.ItemSelectIco);
				holder.imageView = (ImageView) convertView.findViewById(R.id.ItemDataImage);
				holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.layoutRoot);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
	
			// Reading tradeChildList by position works because adapterData has one map per child
			// in the same order.
			TradeChildItemBean tradeChildItemBean = tradeChildList.get(position);
			holder.nameView.setText(tradeChildItemBean.getTrade_name());
			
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
