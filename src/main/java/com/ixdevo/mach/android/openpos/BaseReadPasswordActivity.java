/*
 * Base screen for PIN entry. onCreate clears isPaused and creates a PasswordHandler bound to this
 * activity. Each onResume posts message 0 to that handler, carrying the reader's PIN block.
 * onPause flushes the shared log and sets isPaused.
 */
package com.ixdevo.mach.android.openpos;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.ixdevo.android.lepos.device.PosDevice;
import com.ixdevo.mach.android.util.ServerResponse;
import com.ixdevo.mach.android.widget.topBar.TopBar;

public abstract class BaseReadPasswordActivity extends MyActivity {

	protected TopBar topBar;
	
	protected abstract void setupViews();
	
    @Override
	protected void onDestroy() {
		log.flush();
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		log.flush();
		isPaused = true;
		super.onPause();
	}

    @Override
    public void onResume() {
        super.onResume();
        // 持卡人在刷卡器上输入的密码（PIN block）交给 passwordHandler
        PosDevice reader = myApplication.getPosDevice();
        // onCreate runs before onResume, so passwordHandler exists here. With no PosDevice
        // registered, the message still goes out, carrying a null object.
        passwordHandler.obtainMessage(0, reader == null ? null : reader.getPinBlock()).sendToTarget();
    }

    boolean isPaused = false;
    
    @Override
    public void handleCommand(ServerResponse serverResponse) {
    	if (serverResponse.isCommand("")) {

		}		
	}
    
    protected TextView promptView;
    protected TextView passwordView;
    
	@Override
	public void onClick(View v) {
		switch (v.getId() ) {

		 }
	}

    private Handler passwordHandler;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isPaused = false;
        passwordHandler = new PasswordHandler(this);

    }
    
}
