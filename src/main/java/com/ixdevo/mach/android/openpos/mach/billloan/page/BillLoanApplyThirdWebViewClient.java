/*
 * WebView client for the third apply step. It keeps link navigation inside the same WebView and
 * shows a loading dialog while a page loads. It closes that dialog when loading finishes or when a
 * certificate error stops the load.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LogUtil2;

class BillLoanApplyThirdWebViewClient extends WebViewClient {
    final BillLoanApplyThirdActivity activity;

    BillLoanApplyThirdWebViewClient(BillLoanApplyThirdActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        DialogUtil.showLoadingWithTitle(activity.context, "加载", "正在加载，请等待...");
        LogUtil2.logDebug("BillLoanIntroduceActivity", "url-->>>" + url);
        // Returning true tells the WebView that the host handled the URL; the explicit loadUrl
        // then loads it in this same view.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Reject pages with invalid certificates instead of loading them anyway
        handler.cancel();
        DialogUtil.dismissLoading();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        DialogUtil.dismissLoading();
    }
}
