/*
 * Presents a grid of service buttons and routes each tap to its own input screen, except one
 * button that runs a server check before opening a web page. onCreate inflates the layout, wires
 * the top and bottom bars, and registers this activity as the click listener for every button, so
 * onClick dispatches on the view id. The microfinance button starts a CommandTask named
 * checkMachCanUseMicrofinance with the stored user name and password. The reply is matched by name
 * in handleCommand, which on result 0 builds the web page URL with both credentials and opens
 * MachInfoWebViewActivity, and otherwise shows the error. onResume sets the shared
 * MyActivity.APPLICATION_FROM flag to 1 each time the screen comes back.
 */
package com.ixdevo.mach.android.openpos.application;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;

import com.ixdevo.mach.android.openpos.MyActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.mach.MachInfoWebViewActivity;
import com.ixdevo.mach.android.util.CommandTask;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ServerResponse;
import com.ixdevo.mach.android.widget.BottomBar.BottomBar;
import com.ixdevo.mach.android.widget.BottomBar.BottomBarListener;
import com.ixdevo.mach.android.widget.topBar.TopBar;

import java.net.URLEncoder;

public class ApplicationCenterActivity extends MyActivity {
	
	private boolean initialized = false;
	
	private Button tenpayButton;
	private Button zfbButton;
	private Button xykButton;
	private Button mobileButton;
	private Button gameButton;
	private Button transferButton;
	private Button qqButton;
	private Button checkButton;
	private Button smsButton;
	private Button microfinanceButton;
	
	
	private TopBar topBar;
	private BottomBar bottomBar;
	private BottomBarListener bottomBarListener;
	private DisplayMetrics displayMetrics = null;
	
	@Override
	public void handleCommand(ServerResponse resp) {
        // Only the reply to the command started from the microfinance button is handled; replies
        // under any other command name are ignored.
        if (resp.isCommand("checkMachCanUseMicrofinance")) {
            if (resp.result == 0) {
                // The URL goes into a static field of MachInfoWebViewActivity, so it must be set
                // before startActivity. User name and password are encoded with the one-argument
                // URLEncoder.encode, which uses the platform default charset.
                MachInfoWebViewActivity.url = MachInfoWebViewActivity.ICROFINANCE_HOME_URL + "?username=" + URLEncoder.encode((myApplication.getUserInfo().getUserName())) + "&userpwd=" + URLEncoder.encode((myApplication.getUserInfo().getPassword()));
                startActivity(MachInfoWebViewActivity.class);
            } else {
                DialogUtil.showError(this, resp);
            }
        }
	}
	
    @Override 
	public void onClick(View view) {
    	switch (view.getId()) {
    	case R.id.buttonTenpay:
    		this.startActivity(com.ixdevo.mach.android.openpos.application.InputTenpayStoreInfoActivity.class);
    		break;
    	case R.id.buttonZfb:
    		this.startActivity(com.ixdevo.mach.android.openpos.application.InputAlipayCodeStoreInfoActivity.class);
    		break;
    	case R.id.buttonXyk:
    		this.startActivity(com.ixdevo.mach.android.openpos.application.InputCreditCardRepaymentInfoActivity.class);
    		break;
    	case R.id.buttonMobile:
    		this.startActivity(com.ixdevo.mach.android.openpos.application.InputMobileStoreInfoActivity.class);
    		break;
    	case R.id.buttonGame:
    		this.startActivity(com.ixdevo.mach.android.openpos.application.InputFangTeGameStoreInfoActivity.class);
    		break;
    	case R.id.buttonQq:
    		this.startActivity(com.ixdevo.mach.android.openpos.application.InputQBStoreInfoActivity.class);
    		break;
    	case R.id.buttonTransfer:
    		this.startActivity(com.ixdevo.mach.android.openpos.application.InputCardTransferInfoActivity.class);
    		break;
    	case R.id.buttonSms:
    		this.startActivity(com.ixdevo.mach.android.openpos.application.InputSmsStoreInfoActivity.class);
    		break;
    	case R.id.buttonCheck:
    		// The shared static usage type is set to 2 before the card reading screen starts, so
    		// that screen can read it once it opens.
    		com.ixdevo.mach.android.openpos.BaseActivity.USAGE_TYPE = 2;
    		this.startActivity(com.ixdevo.mach.android.openpos.common.ReadCardAndPasswordActivity.class);
    		break;
            case R.id.buttonMicrofinance:
                // The progress dialog is shown first, then the command runs as a separate task;
                // its result comes back to handleCommand under the same command name.
                DialogUtil.showProgress(this, this.getString(R.string.deal_with_title), getString(R.string.deal_with_content));

                // Credentials are read from the application-wide user info when the button is
                // tapped, so the current logged-in values are sent.
                CommandTask task = new CommandTask(device, commHandler, "checkMachCanUseMicrofinance", myApplication.getUserInfo().getUserName(), myApplication.getUserInfo().getPassword());
                task.start();
                break;
           
    	}
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.application_center);
        
        topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTopBarListener(new CenterTopBarListener(this));
        
        bottomBar = (BottomBar) findViewById(R.id.bottomBar);
		bottomBarListener = new CenterBottomBarListener(this);
		bottomBar.setBottomBarListener(bottomBarListener);
		// initItems runs before setSelectedItem so the item to highlight already exists; the
		// selection is restored from the value kept on the application object.
		bottomBar.initItems();
		bottomBar.setSelectedItem(myApplication.getSelectedBottomItem());
        
		// Every button gets this activity as its listener. A new button needs both a lookup here
		// and a case in onClick, or taps on it do nothing.
		tenpayButton = (Button) findViewById(R.id.buttonTenpay);
		tenpayButton.setOnClickListener(this);
		zfbButton = (Button) findViewById(R.id.buttonZfb);
		zfbButton.setOnClickListener(this);
		xykButton = (Button) findViewById(R.id.buttonXyk);
		xykButton.setOnClickListener(this);
		mobileButton = (Button) findViewById(R.id.buttonMobile);
		mobileButton.setOnClickListener(this);
		gameButton = (Button) findViewById(R.id.buttonGame);
		gameButton.setOnClickListener(this);
		qqButton = (Button) findViewById(R.id.buttonQq);
		qqButton.setOnClickListener(this);
		transferButton = (Button) this.findViewById(R.id.buttonTransfer);
		transferButton.setOnClickListener(this);
		checkButton = (Button) findViewById(R.id.buttonCheck);
		checkButton.setOnClickListener(this);
		smsButton = (Button) findViewById(R.id.buttonSms);
		smsButton.setOnClickListener(this);
        microfinanceButton = (Button) findViewById(R.id.buttonMicrofinance);
        microfinanceButton.setOnClickListener(this);

    }
    
    @Override
	public void onPause() {
    	super.onPause();
    }
    
    @Override
	public void onResume() {
    	super.onResume();
    	// This runs on every resume, not only after creation, so returning from a child screen
    	// sets the flag to 1 again.
    	MyActivity.APPLICATION_FROM = 1;
    }
}
