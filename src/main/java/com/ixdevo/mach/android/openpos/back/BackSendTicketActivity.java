/*
 * Reuses the base ticket-sending screen, replacing its top-bar listener with the refund one and
 * labeling the left button for going back.
 */
package com.ixdevo.mach.android.openpos.back;

import android.os.Bundle;

import com.ixdevo.mach.android.openpos.BaseSendTicketActivity;

public class BackSendTicketActivity extends BaseSendTicketActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.topBar.setTopBarListener(new BackSendTicketListener(this));
		this.topBar.setLeftButtonText("返回");
	}
	
}
