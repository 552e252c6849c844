/*
 * Shows a list of city names for the user to pick from, built from one of two city lists passed in
 * the launching Intent. onCreate reads the mode flag first and then the matching list. It copies
 * each bean's display name into a string list in the same order, so a row position also indexes
 * the kept bean list. Top bar and row clicks go to listener objects that are given this activity.
 */
package com.ixdevo.mach.android.openpos.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.BankCityBean;
import com.ixdevo.mach.android.openpos.bean.QueryCityBean;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.widget.topBar.TopBar;

import java.util.ArrayList;

/**
 * 城市列表。查询模式（extra "isQueryCityBean"）读 "city"，否则读 "city_list"；选中后由
 * CityItemClickListener 返回。
 */
public class SelectCityOfProvinceActivity extends BaseActivity {

    /**
     * Set once in onCreate from the launch extra; it decides which of the two lists below is
     * filled and shown.
     */
    boolean isQueryCity;
    /**
     * Both lists start empty, so a missing extra gives an empty list and an empty ListView rather
     * than null.
     */
    ArrayList<QueryCityBean> queryCityList = new ArrayList<QueryCityBean>();
    ArrayList<BankCityBean> bankCityList = new ArrayList<BankCityBean>();

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_city_of_province_activity);

        Intent intent = getIntent();
        isQueryCity = intent.getBooleanExtra("isQueryCityBean", false);
        ArrayList<String> names = new ArrayList<String>();
        if (isQueryCity) {
            ArrayList<QueryCityBean> list = (ArrayList<QueryCityBean>) intent.getSerializableExtra("city");
            if (list != null) {
                queryCityList = list;
            }
            // Names are added in list order, so adapter row i matches queryCityList.get(i); the
            // same holds for bankCityList in the other branch.
            for (QueryCityBean bean : queryCityList) {
                names.add(bean.getCity_name());
            }
        } else {
            ArrayList<BankCityBean> list = (ArrayList<BankCityBean>) intent.getSerializableExtra("city_list");
            if (list != null) {
                bankCityList = list;
            }
            for (BankCityBean bean : bankCityList) {
                names.add(bean.getBank_city());
            }
        }

        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTitle("选择城市");
        topBar.setTopBarListener(new CityTopBarListener(this));

        ListView listView = (ListView) findViewById(R.id.lv_city);
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.select_choose_item_row, R.id.tv_choose_item, names));
        listView.setOnItemClickListener(new CityItemClickListener(this));
    }

    /**
     * This activity registers itself for no view clicks and starts no command, so these required
     * callbacks do nothing.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void handleCommand(ApiResult result) {
    }
}
