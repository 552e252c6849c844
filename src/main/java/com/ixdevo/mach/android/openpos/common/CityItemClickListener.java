/*
 * Turns a tap on the city list of SelectCityOfProvinceActivity into that activity's RESULT_OK
 * result and closes it. The activity's isQueryCity flag picks which of its two lists the tapped
 * position indexes and which pair of extras goes back to the caller.
 */
package com.ixdevo.mach.android.openpos.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixdevo.mach.android.openpos.bean.BankCityBean;
import com.ixdevo.mach.android.openpos.bean.QueryCityBean;

class CityItemClickListener implements AdapterView.OnItemClickListener {
 
	final SelectCityOfProvinceActivity activity;

	CityItemClickListener(SelectCityOfProvinceActivity selectCityOfProvinceActivity) {
		this.activity = selectCityOfProvinceActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// isQueryCity selects between queryCityList entries (QueryCityBean, returned as city_name
		// and city_no) and bankCityList entries (BankCityBean, returned as bank_city and
		// bank_city_code).
		if (activity.isQueryCity) {
			// A position outside the list, for example 5 on a five-item list, does nothing: no
			// result is set and the activity stays open.
			if (position < activity.queryCityList.size() && position >= 0) {
				Intent returnIntent = new Intent();
				returnIntent.putExtra("city_name", ((QueryCityBean) activity.queryCityList.get(position)).getCity_name());
				returnIntent.putExtra("city_no", ((QueryCityBean) activity.queryCityList.get(position)).getCity_no());
				// The result is set before finish so that the caller receives it when this
				// activity closes.
				activity.setResult(Activity.RESULT_OK, returnIntent);
				activity.finish();
			}
		} else {
			if (position < activity.bankCityList.size() && position >= 0) {
				Intent returnIntent = new Intent();
				returnIntent.putExtra("bank_city", ((BankCityBean) activity.bankCityList.get(position)).getBank_city());
				returnIntent.putExtra("bank_city_code", ((BankCityBean) activity.bankCityList.get(position)).getBank_city_code());
				activity.setResult(Activity.RESULT_OK, returnIntent);
				activity.finish();
			}
		}
	}

}
