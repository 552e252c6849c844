/*
 * Shows two buttons that send the user either to income input (POS) or to tab 1 of
 * ShangHuiBaoActivity (LED). Either choice first writes false to the "choosePosOrLed" preference
 * in settingsForNormal.
 */
package com.ixdevo.mach.android.openpos.posorled;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.income.IncomeInputActivity;
import com.ixdevo.mach.android.openpos.income.ShangHuiBaoActivity;
import com.ixdevo.mach.android.util.ApiResult;

/**
 * 选择 : pos or led
 */
public class ChoosePosOrLedActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.choose_pos_or_led_activity);

		Button posBtn = (Button)findViewById(R.id.btnPos);
		Button ledBtn = (Button)findViewById(R.id.btnLed);

		// Both buttons route to this activity's onClick, which picks a branch by view id.
		posBtn.setOnClickListener (this);
		ledBtn.setOnClickListener (this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId())
		{
			case R.id.btnPos: {
				// commit writes the preference synchronously, so the value is stored before the
				// next screen starts.
				settingsForNormal.edit().putBoolean("choosePosOrLed", false).commit();
				startActivity(IncomeInputActivity.class);
				break;
			}
			case R.id.btnLed: {
				settingsForNormal.edit().putBoolean("choosePosOrLed", false).commit();

				Intent intent = new Intent();
				intent.setClass(this, ShangHuiBaoActivity.class);
				// The extra "tabcontent" = 1 is the same one DeviceManagerActivity uses to open
				// ShangHuiBaoActivity.
				intent.putExtra("tabcontent", 1);
				startActivity(intent);

				break;
			}
		}
	}

	/**
	 * No API results are handled on this screen.
	 */
	@Override
	public void handleCommand(ApiResult apiResult) {
	}

}
