package com.ixdevo.mach.android.openpos.mach;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.SimpleAdapter;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.MachSettmentItemBean;
import com.ixdevo.mach.android.openpos.bean.MachSettmentListBean;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.MachInfo;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.widget.dataPicker.WheelDialog;
import com.ixdevo.mach.android.widget.listview.XListView;
import com.ixdevo.mach.android.widget.topBar.TopBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the settled-settlement rows for the device. Rows are only added when onLoadMore() asks for another
 * page, and onCreate calls listView.startLoading() right after wiring this class as the listener.
 */
public class MachSettleMentList extends BaseActivity implements XListView.LoadListener
{
	private TopBar topBar;
	private MachSettmentListBean settlementList;
	
	private XListView listView;
	List<Map<String, Object>> data;
	SimpleAdapter adapter;
	
	private String searchText = "";
	/**
	 * Row count of a full page. A reply with any other count ends paging (see onQueryResult).
	 */
	private int pageSize = 10;
	// set once a returned page is shorter than pageSize
	boolean loading = false;
	
	WheelDialog dialog;
	private Handler handler;
	
	//date
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * This is worked out once, when the activity is built. Every query sends this same day, even
	 * if the screen stays open past midnight, until another day is picked in the date wheel.
	 */
	String today = dateFormat.format(new Date());
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.mach_settlement_list);
		this.topBar = (TopBar)findViewById(R.id.topBar);
		this.topBar.setTopBarListener(new TopBar.TopBarListener() {
			
			@Override
			public void onRightBtClick() {
			}
			@Override
			public void onLeftBtClick() {
				finish();
			}
		});
		
		this.listView = (XListView) findViewById(R.id.xListView);
		 //显示内容列表

        data = new ArrayList<Map<String, Object>>();
        adapter =new SimpleAdapter(_this,
        		data,
        		R.layout.mach_settlement_list_item
        		,new String[] {"statue","date","amount"},
        		new int[] {R.id.textViewStatue,R.id.textViewDate,R.id.textViewAmount});
        listView.setAdapter(adapter);
        
        listView.setXListViewListener(this);  
        listView.startLoading(); 
        handler = new SettlementDateHandler(this);
        dialog = new WheelDialog(this, handler, 2);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
	}

	private void requestSettlementData(){
		MachInfo machInfo = myApplication.getMachInfo();
		String merchantNo = machInfo.getMerchantNo();
		String orgId = machInfo.getOrgCode();
		String orgName = machInfo.getOrgName();
		String deviceSn = machInfo.getDeviceSn();
		String machId = (String) myApplication.sessionCache.getValue("cardId");

		DialogUtil.showProgressDialog(_this, getString(R.string.query_title), getString(R.string.query_content));
		// The reply comes back through commHandler to handleCommand with the tag
		// "queryMachSettledData".
		ReflectInvokeThread threads = new ReflectInvokeThread(device, commHandler, "queryMachSettledData",today);
		threads.start();
	}
	
	
	@Override
	public void onClick(View clickView) {
		
	}

	@Override
	public void handleCommand(ApiResult result) {
		if (result.matchesTag("queryMachSettledData")) {
			if (result.getCode() == 0) {
				onQueryResult(result);
			} else {
				// On failure the footer shows the fail hint, the error dialog opens, and no rows
				// are added.
				listView.setFooterFailed(getString(R.string.xlistview_footer_hint_fail));
				DialogUtil.showResultError(this, result);
			}
		}
	}

	@Override
	public void onRefresh() {
		Log.d("listview", "fresh");
	}

	@Override
	public void onLoadMore() {
		// Once a short page has arrived, later load requests only reset the footer and send no
		// query.
		if(loading){
			listView.setFooterReady(getString(R.string.xlistview_footer_hint_ready));
    		return;
		}
		listView.setFooterLoading(getString(R.string.xlistview_footer_hint_loading));
		requestSettlementData();
	}

	public void onQueryResult(ApiResult output) {
		int count = 0;
		settlementList = (MachSettmentListBean) output.getBody();
		if(settlementList!=null && settlementList.getQuery_result()!=null){
			// the query names only the day, so each reply holds the day's whole list
			data.clear();
			List<MachSettmentItemBean> list = settlementList.getQuery_result();
			for(int i=0; i < list.size()	; i++){
				count++;
				MachSettmentItemBean item = list.get(i);
				//添加 列表数据行
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
				Date date = new Date();
				try {
					date = dateFormat.parse(item.getStart_time());
				} catch (ParseException e) {
				}
				String start_time = dateFormat2.format(date);
				
				try {
					date = dateFormat.parse(item.getEnd_time());
				} catch (ParseException e) {
				}
				String end_time = dateFormat2.format(date);
				
				
				String dateString = null;
				
				// A settlement that starts and ends on the same day shows one date. Otherwise it
				// shows "start至end".
				if(start_time.equals(end_time))
					dateString = start_time;
				else
					dateString = start_time + "至" + end_time;
				
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("statue", "已结算");
				map.put("date", dateString);
				map.put("amount", "¥"+DialogUtil.formatAmount(item.getSettlement_amount()));
				data.add(map);
			}	
		}
		
        if(data.size() != 0){
        	adapter.notifyDataSetChanged();
        }
        
		listView.setFooterNormal(getString(R.string.xlistview_footer_hint_normal));
		// Any count other than pageSize marks the end. For example, a reply with 7 rows sets
		// loading, and every later onLoadMore() stops before querying.
		if(count!=pageSize){
    		loading = true;
    	}
		listView.setFooterNoData(getString(R.string.xlistview_footer_hint_ready));
	}
}
