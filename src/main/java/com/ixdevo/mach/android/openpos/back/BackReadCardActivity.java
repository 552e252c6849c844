/*
 * Runs the inherited card-reading flow under the refund layout and top bar, and starts reading as
 * soon as the screen is created.
 */
package com.ixdevo.mach.android.openpos.back;

import android.os.Bundle;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.income.IncomeReadCardActivity;
import com.ixdevo.mach.android.widget.topBar.TopBar;

public class BackReadCardActivity extends IncomeReadCardActivity {
	
	/**
	 * Sets the inherited canceled flag on a given instance from outside it.
	 */
	static void setCanceled(BackReadCardActivity activity) {
		activity.canceled = true;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Swapping the content view after super.onCreate means views must be found again in this
		// layout, which is why topBar is reassigned below.
		this.setContentView(R.layout.back_read_card);
		
		this.topBar = (TopBar) this.findViewById(R.id.topBar);
		this.topBarListener = new ReadCardTopBarListener(this);
		this.topBar.setLeftButtonText("返回");
		this.topBar.setTopBarListener(this.topBarListener);
		
		startReadCard();
	}
	
}
