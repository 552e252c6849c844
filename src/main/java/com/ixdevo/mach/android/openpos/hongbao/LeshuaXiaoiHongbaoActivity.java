/*
 * Lists the hongbao entries for one IbeaconBean passed in the intent under "ibeacon". onCreate
 * checks the intent and builds the list view with a header, a footer holding an add button, and a
 * HongbaoListAdapter over hongbaoList. It then starts a ReflectInvokeThread naming the
 * "hongbaoQueryHongbaoList" command. Results reach handleCommand, which dispatches on the command
 * name and refills the shared hongbaoList in place. Both add buttons open the add screen with the
 * entries whose status is "0", and several paths re-run the query.
 */
package com.ixdevo.mach.android.openpos.hongbao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.HongbaoBean;
import com.ixdevo.mach.android.openpos.bean.HongbaoQueryListBean;
import com.ixdevo.mach.android.openpos.bean.IbeaconBean;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.widget.topBar.TopBar;

import java.util.ArrayList;

public class LeshuaXiaoiHongbaoActivity extends BaseActivity {
    /**
     * The adapter shares this same list object, so it is cleared and refilled rather than
     * replaced. A replacement list would not be seen by the adapter.
     */
    ArrayList<HongbaoBean> hongbaoList;
    private HongbaoListAdapter hongbaoAdapter;
    
    private View noListLayout;
    private View listLayout;
    private ListView hongbaoListView;
    
    private IbeaconBean ibeacon;
    
    private Handler handler = new HongbaoHandler(this);
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leshua_xiaoi_hongbao_activity);
        TopBar bar = (TopBar) findViewById(R.id.topBar);
        bar.setTopBarListener(new HongbaoTopBarListener(this));
        
        // Runs before initViews so the adapter is built over a non-null list.
        ensureHongbaoList();
        
        Intent intent = getIntent();
        // finish() does not end onCreate. The else branches are what keep initViews and the query
        // from running without an ibeacon.
        if (intent == null) {
            finish();
        }
        else {
            ibeacon = (IbeaconBean) intent.getSerializableExtra("ibeacon");
            if (ibeacon == null) {
                finish();
            }
            else {
                initViews();
                queryHongbaoList();
            }
        }
    }

    private void queryHongbaoList() {
        // Arguments are passed in this order: user name, session id and mach id of the logged-in
        // user, then the beacon's type and SN. The command name is also the string handleCommand
        // matches on.
        String iBeaconType = ibeacon.getIBeaconType();
        String sn = ibeacon.getSN();
        
        DialogUtil.showProgressDialog(this, 
                getString(R.string.deal_with_title), getString(R.string.deal_with_content));
        ReflectInvokeThread thread = new ReflectInvokeThread(device, 
                this.commHandler, 
                "hongbaoQueryHongbaoList", 
                myApplication.getUserInfo().getUserName(), 
                myApplication.getUserInfo().getSessionId(), 
                myApplication.getUserInfo().getMachId(),
                iBeaconType,
                sn);
        thread.start();
    
    }
    
    private void ensureHongbaoList() {
        if (hongbaoList == null) {
            hongbaoList = new ArrayList<HongbaoBean>();
        }
    }

    private void initViews() {
        noListLayout = findViewById(R.id.noListLayout);
        listLayout = findViewById(R.id.layoutList);
        Button addButton = (Button) findViewById(R.id.btnAddNoList);
        addButton.setOnClickListener(this);
        hongbaoListView = (ListView) findViewById(R.id.listHongbao);
        
        // Header and footer are added before initAdapter calls setAdapter, which older Android
        // versions require. The footer's btnAdd shares onClick with the empty-state btnAddNoList.
        View headerView = LayoutInflater.from(this).inflate(R.layout.leshua_xiaoi_hongbao_header, null);
        hongbaoListView.addHeaderView(headerView);
        View footerView = LayoutInflater.from(this).inflate(R.layout.leshua_xiaoi_hongbao_footer, null);
        Button btnAdd = (Button) footerView.findViewById(R.id.btnAdd);
        btnAdd.setOnClickListener(this);
        hongbaoListView.addFooterView(footerView);
        
        initAdapter();
        // ListView counts the header in the positions it passes to the item click listener, so the
        // first hongbao row is position 1.
        hongbaoListView.setOnItemClickListener(new HongbaoItemClickListener(this));
    }

    private void initAdapter() {
        // Built only once; later data changes reach it through notifyDataSetChanged.
        if (hongbaoAdapter == null) {
            hongbaoAdapter = new HongbaoListAdapter(this, hongbaoList, 
                    commHandler, myApplication, device, ibeacon);
            hongbaoListView.setAdapter(hongbaoAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        // Both add buttons land on the same case and open the add screen.
        switch (v.getId()) {
            case R.id.btnAdd:
                case R.id.btnAddNoList:
                openAddHongbao();
                break;
        }
    }


    private void openAddHongbao() {
        Intent intent = new Intent();
        intent.setClass(this, LeshuaXiaoiAddHongbaoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ArrayList<HongbaoBean> list = new ArrayList<HongbaoBean>();
        // Only entries with status "0" are passed as "arrayHongbaoBinded", and an empty list is
        // still sent when none match. getStatus must be non-null for every entry.
        if (hongbaoList != null && hongbaoList.size() > 0) {
            for (HongbaoBean item : hongbaoList) {
                if (item.getStatus().equals("0")) {
                    list.add(item);
                }
            }
        }
        intent.putExtra("arrayHongbaoBinded", list);
        intent.putExtra("ibeacon", ibeacon);
        // onActivityResult handles request code 1 and re-queries only on RESULT_OK.
        startActivityForResult(intent, 1);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    queryHongbaoList();
                }
                break;
            
            // Request code 2 re-queries whatever result code came back.
            case 2:
                queryHongbaoList();
                break;
                
            default:
                break;
        }
    }

    @Override
    public void handleCommand(ApiResult result) {
        if (result.isCommand("hongbaoQueryHongbaoList")) {
            // Result code 0 means success. Any other code shows the error dialog and leaves the
            // current list as it is.
            if (result.getResultCode() == 0) {
                updateHongbaoList(result);
            }
            else {
                DialogUtil.showResultError(this, result);
            }
        }
        else if (result.isCommand("hongbaoModifyIbeaconBindHongbaoList")) {
            // A successful bind-list change re-runs the query so the list shows the server's
            // state.
            if (result.getResultCode() == 0) {
                queryHongbaoList();
            }
            else {
                DialogUtil.showResultError(this, result);
            }
        }
    }

    

    private void updateHongbaoList(ApiResult result) {
        // A null result object or null data leaves the list empty, which shows the no-list layout.
        // Example: three returned beans show the list layout, and zero show the empty one.
        hongbaoList.clear();
        HongbaoQueryListBean hongbaoQueryListBean = (HongbaoQueryListBean) result.getResultObject();
        if (hongbaoQueryListBean != null && hongbaoQueryListBean.getData() != null) {
            for (HongbaoBean bean : hongbaoQueryListBean.getData()) {
                hongbaoList.add(bean);
            }
        }
        if (hongbaoList.size() > 0) {
            listLayout.setVisibility(View.VISIBLE);
            noListLayout.setVisibility(View.GONE);
        }
        else {
            listLayout.setVisibility(View.GONE);
            noListLayout.setVisibility(View.VISIBLE);
        }
        // The adapter holds this same list and only redraws after this call.
        hongbaoAdapter.notifyDataSetChanged();
    }
}
