/*
 * Shows the credit-card repayment readme from the Device.CREDITCARDREPAYMENT_README URL in a
 * WebView with JavaScript enabled, using its own WebViewClient and top bar listener; it handles no
 * clicks or API commands.
 */
package com.ixdevo.mach.android.openpos.application;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.widget.topBar.TopBar;

public class CreditCardRepaymentReadmeActivity extends BaseActivity {
	private WebView webView;
	private String readmeUrl = Device.CREDITCARDREPAYMENT_README;
	private TopBar topBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.credit_card_repayment_readme);
		initView();
	}

	public void initView(){
		topBar = (TopBar) findViewById(R.id.topBar);
		topBar.setTopBarListener(new CreditCardRepaymentTopBarListener(this));
		webView = (WebView)findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus();
		webView.setWebViewClient(new CreditCardRepaymentWebViewClient(this));
		// The client is set before loading, so its callbacks apply from the first navigation.
		webView.loadUrl(readmeUrl);
	}

	@Override
	public void onClick(View view) {}

	@Override
	public void handleCommand(ApiResult apiResult) {}
}
