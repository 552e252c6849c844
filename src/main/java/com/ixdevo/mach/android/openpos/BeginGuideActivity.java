/*
 * First-launch guide. onCreate inflates the layout and attaches a GuideAdapter to the swipe view.
 * The start button stores false under the "need_begin_guide_160000" preference so the guide is
 * marked as seen, then opens the login screen with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.ixdevo.mach.android.openpos;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixdevo.mach.android.openpos.user.UserLoginActivity;
import com.ixdevo.mach.android.util.ServerResponse;
import com.ixdevo.mach.android.widget.viewflow.GuideAdapter;
import com.ixdevo.mach.android.widget.viewflow.ViewFlowForBeginGuide;

/**
 * <p/>
 * 立即开始按钮点击事件在此Activity中	
 *  
 *  <p/>
 *  无ActionBar<br/>
 *  使用ViewFlow进行画面切换
 */
public class BeginGuideActivity extends MyActivity {
	private ViewFlowForBeginGuide guideFlow = null;
	private GuideAdapter guideAdapter = null;

	@Override
	public void handleCommand(ServerResponse serverResponse) {

	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		
		case R.id.buttonStartUse://立即开始按钮
			
			/**
			 * 将用户是否为第一次启动flag设为false
			 * 
			 */
			settingsForNormal.edit().putBoolean("need_begin_guide_160000",false).commit();
			
			Intent intent = new Intent();
			intent.setClass(_this, UserLoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Request code 10. The inherited onActivityResult passes the login screen's result on
			// to this activity's caller when it carries data.
			this.startActivityForResult(intent, 10);
			break;

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.begin_guide_activity);

		guideFlow = (ViewFlowForBeginGuide) findViewById(R.id.viewflowFoBeginGuide); // 滑动控件
		// The adapter is only built if none exists yet.
		if (guideAdapter == null)
			guideAdapter = new GuideAdapter(_this);
		guideFlow.setAdapter(guideAdapter); // 设置滑动控件的适配器

	}
	
}
