/*
 * Opens SelectCityOfProvinceActivity for the province tapped in SelectProvinceCityActivity, passes
 * that province's cities, and waits for a result under request code 9. The activity's isQueryCity
 * flag picks whether queryProvinceList or bankProvinceList is indexed. The tapped position is
 * stored in the activity's selectedPosition before the child screen is started.
 */
package com.ixdevo.mach.android.openpos.common;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixdevo.mach.android.openpos.bean.BankProvinceCityBean;
import com.ixdevo.mach.android.openpos.bean.QeuryPCBean;

class ProvinceItemClickListener implements AdapterView.OnItemClickListener {
	final SelectProvinceCityActivity activity;

	ProvinceItemClickListener(SelectProvinceCityActivity selectProvinceCityActivity) {
		this.activity = selectProvinceCityActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.isQueryCity) {
			// An out-of-range position is ignored, so selectedPosition keeps its previous value
			// and nothing is started.
			if (position < activity.queryProvinceList.size() && position >= 0) {
				activity.selectedPosition = position;
				Intent intent = new Intent();
				// Only this branch sends isQueryCityBean; the bank branch leaves the extra out.
				intent.putExtra("isQueryCityBean", true);
				intent.setClass(activity.context, SelectCityOfProvinceActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing
				// SelectCityOfProvinceActivity instance in the task.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("city", ((QeuryPCBean) activity.queryProvinceList.get(position)).getCity());
				activity.startActivityForResult(intent, 9);
			}
		} else {
			if (position < activity.bankProvinceList.size() && position >= 0) {
				activity.selectedPosition = position;
				Intent intent = new Intent();
				intent.setClass(activity.context, SelectCityOfProvinceActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("city_list", ((BankProvinceCityBean) activity.bankProvinceList.get(position)).getCity_list());
				activity.startActivityForResult(intent, 9);
			}
		}
	}
}
