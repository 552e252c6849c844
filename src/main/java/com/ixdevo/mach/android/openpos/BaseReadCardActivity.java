/*
 * Base screen for card reading. onCreate clears cardReadDone and binds a CardReadHandler to this
 * activity. onPause flushes the shared log, and unless a subclass has set cardReadDone, it
 * detaches the Bluetooth helper's handler and closes the link. Subclasses supply the tip text and
 * switch reading on or off.
 */
package com.ixdevo.mach.android.openpos;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.ixdevo.mach.android.util.BluetoothHelper;
import com.ixdevo.mach.android.util.ServerResponse;
import com.ixdevo.mach.android.widget.topBar.TopBar;
import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

public abstract class BaseReadCardActivity extends MyActivity {

	public boolean cardReadDone = false;
	
	protected TopBar topBar;
	protected TopBarActionListener topBarController;
	
    @Override
	protected void onDestroy() {
		log.flush();
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		log.flush();
	    // A subclass must set cardReadDone to true before moving on, or pausing tears down the
	    // Bluetooth connection the next step may need.
	    if (!cardReadDone ) {
	    	BluetoothHelper.setHandler(null);
	    	BluetoothHelper.close();
	    }
		super.onPause();
	}

    @Override
    public void onResume() {
    	log.flush();
        super.onResume();
    }

	/**
	 * 提供提示文字
	 */
    public abstract String getTipText();

	@Override
	public void handleCommand(ServerResponse serverResponse) {
		
		if (serverResponse.isCommand("")) {

		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId() ) {

		 }
	}

	public Handler cardReadHandler;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        cardReadDone = false;
        
        cardReadHandler = new CardReadHandler(this);

    }
    
    public void onReadCardReset() {
        
    }

    public abstract void setReadingEnabled(boolean enabled);
    
}
