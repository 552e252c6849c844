/*
 * Drives the readme web view: links load in the same view, and page start and finish show and hide
 * the shared loading dialog.
 */
package com.ixdevo.mach.android.openpos.application;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixdevo.mach.android.util.DialogUtil;

/**
 * Keeps the repayment readme's links inside its web view, with a loading dialog while a page
 * loads.
 */
class CreditCardRepaymentWebViewClient extends WebViewClient {

	final CreditCardRepaymentReadmeActivity activity;

	CreditCardRepaymentWebViewClient(CreditCardRepaymentReadmeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true keeps the link in this view instead of handing
		// it to another app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// A finishing activity gets no dialog, because a dialog needs a live window; the dismiss
		// on page finish still runs.
		if (!activity.isFinishing()) {
			DialogUtil.showLoadingDialog(activity);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		DialogUtil.dismissLoadingDialog();
	}

}
