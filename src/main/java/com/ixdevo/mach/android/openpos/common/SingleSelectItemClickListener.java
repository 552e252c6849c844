/*
 * Handles a tap in SingleSelectActivity by marking the row as selected and then acting on the
 * static callFrom value. Some modes return the position at once, while modes 7 and 8 delegate to
 * the activity's save methods. Modes 10 to 12 call ApiClient with a callback from this package
 * that stores the choice and closes the screen on success. Any callFrom not listed only updates
 * the selection.
 */
package com.ixdevo.mach.android.openpos.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.c.ApiClient;

class SingleSelectItemClickListener implements AdapterView.OnItemClickListener {
	final SingleSelectActivity activity;

	SingleSelectItemClickListener(SingleSelectActivity singleSelectActivity) {
		this.activity = singleSelectActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// selectedIndex is set and the adapter refreshed before the check image is shown on the
		// tapped row, so every mode first displays the new selection.
		activity.selectedIndex = position;
		activity.adapter.notifyDataSetChanged();
		((ImageView) view.findViewById(R.id.quicken_loans_single_select_list_item_imageView)).setVisibility(View.VISIBLE);
		// Modes 5 and 6 use callFrom itself as the result code, so the caller must read resultCode
		// rather than expect RESULT_OK.
		if (SingleSelectActivity.callFrom == 5 || SingleSelectActivity.callFrom == 6) {
			Intent returnIntent = new Intent();
			returnIntent.putExtra("position", position);
			activity.setResult(SingleSelectActivity.callFrom, returnIntent);
			activity._this.finish();
		} else if (SingleSelectActivity.callFrom == 7) {
			activity.saveMarriage(position);
		} else if (SingleSelectActivity.callFrom == 8) {
			activity.saveSex(position);
		} else if (SingleSelectActivity.callFrom == 9) {
			// The apply term is stored one-based: tapping position 0 stores 1. The result code is
			// 107, and the LOAN_TERM_OPTIONS label goes under status.
			activity.myApplication.getQuickenLoansInfo().setApplyTerm((position + 1));
			Intent returnIntent = new Intent();
			returnIntent.putExtra("status", SingleSelectActivity.LOAN_TERM_OPTIONS[position]);
			activity.setResult(107, returnIntent);
			activity._this.finish();
		} else if (SingleSelectActivity.callFrom == 10) {
			// The progress dialog opened here is closed by the callback on a zero error_code or on
			// a network failure.
			activity.showProgressDialog();
			ApiClient.getInstance().saveEducation(String.valueOf(position), new SaveEducationCallback(this, position));
		} else if (SingleSelectActivity.callFrom == 11) {
			activity.showProgressDialog();
			ApiClient.getInstance().saveHousingLoan(String.valueOf(position), new SaveHousingLoanCallback(this, position));
		} else if (SingleSelectActivity.callFrom == 12) {
			activity.showProgressDialog();
			ApiClient.getInstance().saveCompanyPayWay(String.valueOf(position), new SaveCompanyPayCallback(this, position));
		} else if(SingleSelectActivity.callFrom == 13) {
			Intent returnIntent = new Intent();
			returnIntent.putExtra("position", position);
			returnIntent.putExtra("data", SingleSelectActivity.SOCIAL_SECURITY_OPTIONS[position]);
			activity.setResult(Activity.RESULT_OK, returnIntent);
			activity._this.finish();
		} else if(SingleSelectActivity.callFrom == 14) {
			Intent returnIntent = new Intent();
			returnIntent.putExtra("position", position);
			returnIntent.putExtra("data", SingleSelectActivity.SOCIAL_SECURITY_OPTIONS[position]);
			activity.setResult(Activity.RESULT_OK, returnIntent);
			activity._this.finish();
		}

	}
}
