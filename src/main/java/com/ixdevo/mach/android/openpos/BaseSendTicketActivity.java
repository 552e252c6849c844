/*
 * Emails a transaction ticket. onCreate picks the landscape layout when device.callType is 1 and
 * callScreenShowType is 0, and fills the field with the last address saved under
 * "sendTicketEmail". The post button checks the address, shows progress and starts a
 * "sendPhotoPicByMail" CommandTask with the account, a session value and the address.
 * handleCommand handles that command's reply: on resultCode 0 it saves the address and shows a
 * success dialog, and otherwise it shows the server result.
 */
package com.ixdevo.mach.android.openpos;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevo.mach.android.util.CommandTask;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ServerResponse;
import com.ixdevo.mach.android.widget.topBar.TopBar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseSendTicketActivity extends MyActivity {

	protected TopBar topBar;
	private Button postButton;
	private TextView sendByEmailLabel;
	private EditText emailEdit;
	private String email;

    @Override
    public void handleCommand(ServerResponse serverResponse) {
        if (serverResponse.isCommand("sendPhotoPicByMail")) {
            if (serverResponse.resultCode == 0) {
            	// The address is stored only after the server accepts the send, so a failed
            	// attempt keeps the previous saved address.
            	settingsForNormal.edit().putString("sendTicketEmail", email).commit();
        		
                DialogUtil.showMessageDialog(this, "发送成功",new SendTicketCallback(this) );
            
            }
            else {
                DialogUtil.showResult(this, serverResponse);
            }
        }
    }
    
    @Override
    public void onClick(View v) {
		switch (v.getId() ) {
		case R.id.buttonPost:
		{
			email = emailEdit.getText().toString().trim();
			if (email == null || email.equals("")) {
				DialogUtil.showMessage(this, getString(R.string.email_is_null) );
				emailEdit.requestFocus();
				return;
			}
			final String emailPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";  
			Pattern pattern = Pattern.compile(emailPattern);  
			Matcher matcher = pattern.matcher(email);  
			if (!matcher.matches() ) {
				DialogUtil.showMessage(this, getString(R.string.email_is_not_right) );
				emailEdit.requestFocus();
				return;
			}
			DialogUtil.showProgress(this, "提示", "正在发送");

			String account = this.myApplication.getUserInfo().getAccount();
			String sessionKey = myApplication.getSessionInfo().getSessionKey();

			// In the application-transaction usage mode the server gets the session id; in every
			// other mode it gets the session key.
			if (MyActivity.USAGE_TYPE == MyActivity.USAGE_TYPE_APPLICATION_TRANSACTION) {
    			sessionKey = myApplication.getSessionInfo().getSessionId();
    		}
			else {
				sessionKey = myApplication.getSessionInfo().getSessionKey();
			}
    		
    		// The command runs with commHandler, which MyActivity.onCreate creates before this
    		// click can happen.
    		CommandTask commandTask = new CommandTask(device, commHandler, "sendPhotoPicByMail", account, sessionKey, email);
    		commandTask.start();
		}
		break;

		}
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (device.callType == 1 && device.callScreenShowType == 0) {
        	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);			
        	setContentView(R.layout.base_send_ticket_land);
        }
        else {
        	setContentView(R.layout.base_send_ticket);
        }

    	topBar = (TopBar) findViewById(R.id.topBar);

        postButton = (Button)findViewById(R.id.buttonPost);
        postButton.setOnClickListener(this);
        
        sendByEmailLabel = (TextView) findViewById(R.id.textViewSendByEmail);
        emailEdit = (EditText) findViewById(R.id.editTextSendTo);
        
        String savedEmail = settingsForNormal.getString("sendTicketEmail", ""); 
        emailEdit.setText(savedEmail);
    }
    
    
}
