/*
 * Search screen over the beacons returned by the "hongbaoQueryBindIbeaconDeviceList" command.
 * onCreate makes sure ibeaconList and leshuaBean exist, builds the views and adapter, filters by
 * the current search text, and schedules a SearchTimerTask. A successful result's LeshuaXiaoiBean
 * replaces the held bean, its beacons are copied into ibeaconList sorted by type, and the list
 * layout is shown or hidden to match. The product description click opens a web view at the bean's
 * introduce URL.
 */
package com.ixdevo.mach.android.openpos.hongbao;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.IbeaconBean;
import com.ixdevo.mach.android.openpos.bean.LeshuaXiaoiBean;
import com.ixdevo.mach.android.openpos.mach.MachInfoWebViewActivity;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Timer;

public class SearchLeShuaXiaoiActivity extends BaseActivity {
    /**
     * Static, so one list outlives this activity and is shared by every instance. It is cleared
     * and refilled, never replaced once created, because the adapter holds it.
     */
    public static ArrayList<IbeaconBean> ibeaconList;
    private LeshuaXiaoiBean leshuaBean;
   
    private View listLayout;
    private ListView ibeaconListView;
    IbeaconAdapter ibeaconAdapter;
    private Button cancelButton;
    EditText searchEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_leshua_xiaoi_activity);
        ensureData();
        initViews();
        // Applies the trimmed initial search text through the adapter's filter once the adapter
        // exists.
        ibeaconAdapter.getFilter().filter(searchEdit.getText().toString().trim());
    }

    private void ensureData() {
        if (ibeaconList == null) {
            ibeaconList = new ArrayList<IbeaconBean>();
        }
        if (leshuaBean == null) {
            leshuaBean = new LeshuaXiaoiBean();
        }
    }

    private void initViews() {
        listLayout = findViewById(R.id.listLayout);
        ibeaconListView = (ListView) findViewById(R.id.listIbeacon);
        searchEdit = (EditText) findViewById(R.id.editTextSearch);
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        cancelButton = (Button) findViewById(R.id.buttonCancle);
        cancelButton.setOnClickListener(_this);
        initAdapter();
        ibeaconListView.setOnItemClickListener(new IbeaconItemClickListener(this));
        // java.util.Timer runs the task on its own background thread, not the UI thread, 998 ms
        // after the views are built.
        new Timer().schedule(new SearchTimerTask(this), 998);
    }

    private void initAdapter() {
        if (ibeaconAdapter == null) {
            ibeaconAdapter = new IbeaconAdapter(this, ibeaconList);
            ibeaconListView.setAdapter(ibeaconAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonCancle:
                _this.finish();
                break;
                
            case R.id.btnProductDsc:
                // Restores an empty bean if a result with a null object replaced it, so
                // getIntroduce has a target.
                ensureData();
                // The URL is handed over through a static field, which must be set before the
                // activity starts.
                MachInfoWebViewActivity.url = leshuaBean.getIntroduce();
                startActivity(MachInfoWebViewActivity.class);
                break;
        }
    }

    @Override
    public void handleCommand(ApiResult result) {
        if (result.isCommand("hongbaoQueryBindIbeaconDeviceList")) {
            if (result.getResultCode() == 0) {
                updateIbeaconList(result);
            }
            else {
                DialogUtil.showResultError(context, result);
            }
        }
    }

    private void updateIbeaconList(ApiResult result) {
        ibeaconList.clear();
        // May set the bean to null, which is why the loop checks it and onClick calls ensureData.
        leshuaBean = (LeshuaXiaoiBean) result.getResultObject();
        if (leshuaBean != null && leshuaBean.getIbeacons() != null) {
            for (IbeaconBean bean : leshuaBean.getIbeacons()) {
                ibeaconList.add(bean);
            }
        }
        // Sorting is skipped for zero or one entries.
        if (ibeaconList.size() > 1) {
            Collections.sort(ibeaconList, new IbeaconTypeComparator());
        }
        if (ibeaconList.size() > 0) {
            listLayout.setVisibility(View.VISIBLE);
        }
        else {
            listLayout.setVisibility(View.GONE);
        }
        ibeaconAdapter.notifyDataSetChanged();
    }
    
    /**
     * Orders beacons by numeric iBeaconType, highest first: types 1, 2, 2 sort as 2, 2, 1. Each
     * type must be an integer string or parseInt throws. Collections.sort is stable, so beacons of
     * equal type keep their returned order.
     */
    private class IbeaconTypeComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareByType((IbeaconBean) o1, (IbeaconBean) o2);
        }
        
        public int compareByType(IbeaconBean bean1, IbeaconBean bean2) {
            int value1 = Integer.parseInt(bean1.getIBeaconType());
            int value2 = Integer.parseInt(bean2.getIBeaconType());
            if (value1 != value2) {
                // value2 - value1 gives descending order. For example, value1 1 and value2 2
                // returns 1, which places bean2 first.
                return value2 - value1;
            }
            else {
                return 0;
            }
        }
    }
}
