/*
 * Drives the settlement bill WebView. Every link the page follows is loaded in the same WebView
 * behind a loading dialog. The dialog closes when a page finishes loading or when an SSL error
 * cancels the load.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LogUtil2;

class SettleBillWebViewClient extends WebViewClient {
    final ShowSettleBillWebActivity activity;

    SettleBillWebViewClient(ShowSettleBillWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        DialogUtil.showLoadingDialog(activity.context,"加载","正在加载，请等待...");
        LogUtil2.logDebug("CreditAuthorizationWebActivity","url-->>>" + url);
        view.loadUrl(url);
        // Returning true tells the WebView the navigation was handled here, since loadUrl has
        // already started it.
        return true;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling leaves the page unfinished, so the loading dialog is dismissed here as well.
        handler.cancel();
        DialogUtil.dismissLoading();
    }
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // This closes the dialog that was opened when the link was followed.
        DialogUtil.dismissLoading();
    }
}
