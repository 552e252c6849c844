/*
 * Lets the user pick a province and then a city of it, and returns both to the caller in one
 * Intent. onCreate picks bank-branch or query mode from the extras, fills the matching province
 * list, and lists its names in the same order. onActivityResult needs selectedPosition to hold the
 * clicked province row before the city screen answers with request code 9. It then copies the city
 * screen's result and adds the province fields for that row.
 */
package com.ixdevo.mach.android.openpos.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.BankProvinceCityBean;
import com.ixdevo.mach.android.openpos.bean.QeuryPCBean;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.widget.topBar.TopBar;

import java.util.ArrayList;

/**
 * 省份列表，点选后打开该省的城市列表（请求码 9），选好城市后连同省份一起返回。
 * 开户行模式（extra "bank_province_city"）返回 bank_area/bank_area_code/bank_city/bank_city_code；
 * 查询模式（extra "isQueryCity" 为 true，省市表在 "province_city"）返回
 * province_name/province_no/city_name/city_no。
 */
public class SelectProvinceCityActivity extends BaseActivity {

    /**
     * Read once in onCreate; onActivityResult uses the same flag to choose which province fields
     * to add, so both steps always work on the same list.
     */
    boolean isQueryCity;
    ArrayList<QeuryPCBean> queryProvinceList = new ArrayList<QeuryPCBean>();
    ArrayList<BankProvinceCityBean> bankProvinceList = new ArrayList<BankProvinceCityBean>();
    /**
     * Row of the clicked province; -1 means none yet, and onActivityResult ignores any result
     * while it is negative.
     */
    int selectedPosition = -1;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_province_city_activity);

        Intent intent = getIntent();
        // The key here is "isQueryCity", not the "isQueryCityBean" key that the city list screen
        // reads.
        isQueryCity = intent.getBooleanExtra("isQueryCity", false);
        ArrayList<String> names = new ArrayList<String>();
        if (isQueryCity) {
            ArrayList<QeuryPCBean> list = (ArrayList<QeuryPCBean>) intent.getSerializableExtra("province_city");
            if (list != null) {
                queryProvinceList = list;
            }
            for (QeuryPCBean bean : queryProvinceList) {
                names.add(bean.getProvince_name());
            }
        } else {
            ArrayList<BankProvinceCityBean> list = (ArrayList<BankProvinceCityBean>) intent.getSerializableExtra("bank_province_city");
            if (list != null) {
                bankProvinceList = list;
            }
            for (BankProvinceCityBean bean : bankProvinceList) {
                names.add(bean.getBank_area());
            }
        }

        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTitle("选择省份");
        topBar.setTopBarListener(new ProvinceCityTopBarListener(this));

        ListView listView = (ListView) findViewById(R.id.lv_province);
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.select_choose_item_row, R.id.tv_choose_item, names));
        listView.setOnItemClickListener(new ProvinceItemClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled or data-less result, and a result that arrives
        // before a province row was chosen; in each case this screen stays open.
        if (requestCode != 9 || resultCode != RESULT_OK || data == null || selectedPosition < 0) {
            return;
        }
        // Copying the city screen's result keeps its city extras, so the caller gets city and
        // province together. Example: in query mode, a result holding city_name and city_no with
        // province row 2 also gets province_name and province_no from queryProvinceList.get(2).
        Intent returnIntent = new Intent(data);
        if (isQueryCity) {
            // selectedPosition has to be a valid row of the list filled in onCreate, because get
            // is called on it without a bounds check.
            QeuryPCBean province = queryProvinceList.get(selectedPosition);
            returnIntent.putExtra("province_name", province.getProvince_name());
            returnIntent.putExtra("province_no", province.getProvince_no());
        } else {
            BankProvinceCityBean province = bankProvinceList.get(selectedPosition);
            returnIntent.putExtra("bank_area", province.getBank_area());
            returnIntent.putExtra("bank_area_code", province.getBank_area_code());
        }
        // The caller receives RESULT_OK only on this path; every early return above leaves the
        // screen open with no result set.
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void handleCommand(ApiResult result) {
    }
}
