package com.ixdevo.mach.android.openpos.common;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixdevo.mach.android.openpos.bean.BankProvinceCityBean;
import com.ixdevo.mach.android.openpos.bean.QeuryPCBean;

/**
 * Opens the city list for the tapped province with request code 9.
 */
class ProvinceItemClickListener implements AdapterView.OnItemClickListener {
	final SelectProvinceCityActivity activity;

	ProvinceItemClickListener(SelectProvinceCityActivity selectProvinceCityActivity) {
		this.activity = selectProvinceCityActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (activity.isQueryCity) {
			if (arg2 < activity.queryProvinceList.size() && arg2 >= 0) {
				// selectedPosition is set before the city screen starts. Out-of-range taps leave
				// it unchanged.
				activity.selectedPosition = arg2;
				Intent intent = new Intent();
				// Query mode sets isQueryCityBean and passes the province's city. Bank mode passes
				// city_list without that flag.
				intent.putExtra("isQueryCityBean", true);
				intent.setClass(activity.context, SelectCityOfProvinceActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("city", ((QeuryPCBean) activity.queryProvinceList.get(arg2)).getCity());
				activity.startActivityForResult(intent, 9);
			}
		} else {
			if (arg2 < activity.bankProvinceList.size() && arg2 >= 0) {
				activity.selectedPosition = arg2;
				Intent intent = new Intent();
				intent.setClass(activity.context, SelectCityOfProvinceActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("city_list", ((BankProvinceCityBean) activity.bankProvinceList.get(arg2)).getCity_list());
				activity.startActivityForResult(intent, 9);
			}
		}
	}
}
