/*
 * Entry activity that, on a normal start, sets up the Device and entry mode, starts
 * WelcomeActivity for a result, records how the app was opened, then relays that result and
 * finishes. Two UserInfo flags written by MyPushMessageReceiver steer it:
 * need_show_o2o_push_order_info and openposActivity_start_time together let a second creation
 * during a push flow skip the welcome launch. On destroy it stores share_login_statue as "2" and
 * ends the process unless the push flag is set.
 */
package com.ixdevo.mach.android.openpos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.notification.PushNotificationManager;
import com.ixdevo.mach.android.util.AnalyticsReporter;
import com.ixdevo.mach.android.util.AnalyticsUtil;

public class OpenPosActivity extends Activity {

    private String logTag = "OpenPosActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("LEPOS", "OpenPosActivity onCreate");
        MyApplication application = (MyApplication) getApplication();
		// Marked running before super.onCreate, so the flag is set on both paths below.
		application.setAppRunning(true);
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.openpos);
        
        AnalyticsUtil.initAnalytics(this);
             
        boolean needshow = getApplication().getSharedPreferences("UserInfo",
        		Context.MODE_PRIVATE)
		.getBoolean("need_show_o2o_push_order_info", false);
        int startTime = getApplication().getSharedPreferences("UserInfo",
        		Context.MODE_PRIVATE).getInt("openposActivity_start_time", 0);
        // After an order click the receiver stores start time 0, so the first creation takes the
        // else branch and stores 1; a further creation while need_show is still true sees 1,
        // resets it to 0 and skips the welcome launch.
        if(needshow && startTime>=1){
        	getApplication().getSharedPreferences("UserInfo",
            		Context.MODE_PRIVATE)
    		.edit().putInt("openposActivity_start_time", 0).commit();
        }else{
        	getApplication().getSharedPreferences("UserInfo",
            		Context.MODE_PRIVATE)
    		.edit().putInt("openposActivity_start_time", 1).commit();
        	
        	Device device = new Device();
            device.callType = 0;
            device.setAppType(10000);

            // Disabling the guard here makes openBaidaService send users to the EntranceGuard
            // entry activity.
            EntranceGuard.getInstance().setEnabled(false);
            // -1 is passed when the intent has no PUSH_ID extra.
            PushNotificationManager.selectPush(getIntent().getIntExtra("PUSH_ID", -1));

            ((MyApplication) getApplication()).setEntryMode(0);
            ((MyApplication) getApplication()).setDevice(device);

            Intent intent = new Intent();
            WelcomeActivity.haveActivityResult = false;
            intent.setClass(this, WelcomeActivity.class);
            // Request code 10; onActivityResult does not check it and forwards any result it gets.
            startActivityForResult(intent, 10);
        	handleLaunchIntent(getIntent());
        }
        
    }
    
    private void handleLaunchIntent(Intent intent) {
    	if (intent!= null){
    		String scheme = intent.getScheme();
			Uri uri = intent.getData();
			System.out.println("scheme:"+scheme);
			// A URL scheme wins over the push tag; any other launch is recorded as an ordinary
			// click.
			if ("openlepos".equalsIgnoreCase(scheme)){
				AnalyticsReporter.trackEvent(this,"open_app_by_url");
	    	}else if("from_push".equalsIgnoreCase(intent.getStringExtra("ana_event"))){
	    		AnalyticsReporter.trackEvent(this,"open_app_by_push");
    		}else{
    			AnalyticsReporter.trackEvent(this,"open_app_by_click");
    		}
    	}
	}
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("LEPOS", "OpenPosActivity onActivityResult");
        // Passes WelcomeActivity's result code and data on to this activity's own caller, then
        // closes.
        setResult(resultCode, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getSharedPreferences("UserInfo",
				Context.MODE_PRIVATE).edit()
				.putString("share_login_statue", "2")
				.commit();
        Log.d("LEPOS", "OpenPosActivity onDestroy");
        boolean needshow = getApplication().getSharedPreferences("UserInfo",
        		Context.MODE_PRIVATE)
		.getBoolean("need_show_o2o_push_order_info", false);
        Log.d("LEPOS", "need_show_o2o_push_order_info=" + needshow);
        // Without the push flag, destroying this activity ends the whole process; with it set, the
        // process keeps running.
        if(!needshow){
        	try{
            	Log.d("LEPOS", "OpenPosActivity System.exit(0)");
               	System.exit(0);
        	}catch (Exception e){
        		
        	}
        }
    }
}
