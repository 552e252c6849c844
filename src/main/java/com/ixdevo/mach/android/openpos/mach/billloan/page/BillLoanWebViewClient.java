/*
 * Keeps link navigation inside the loan web view and pairs each load with a loading dialog.
 * Following a link shows the dialog, and either a finished page or a rejected certificate
 * dismisses it.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LogUtil2;

class BillLoanWebViewClient
        extends WebViewClient {
    final BLCommonWebViewActivity activity;

    BillLoanWebViewClient(BLCommonWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView web_view, String url) {
        // Shown before loading so the dialog covers the whole navigation; onPageFinished or
        // onReceivedSslError closes it.
        DialogUtil.showLoading(
                activity.context,
                "\u52a0\u8f7d",
                "\u6b63\u5728\u52a0\u8f7d\uff0c\u8bf7\u7b49\u5f85..."
        );
        LogUtil2.logDebug(
                "BillLoanIntroduceActivity",
                "url-->>>"
                        + url
        );
        web_view.loadUrl(
                url
        );
        // Returning true tells WebView this client handled the link, because loadUrl above has
        // already started it.
        return true;
    }

    @Override
    public void onReceivedSslError(WebView view,
                                   SslErrorHandler handler,
                                   SslError error) {
        // Pages with an invalid certificate are not loaded
        handler.cancel();
        // Without this, the dialog from shouldOverrideUrlLoading would stay up, because a
        // cancelled page never reaches onPageFinished here.
        DialogUtil.dismissLoading();
    }

    @Override
    public void onPageFinished(WebView view,
                               String url) {
        super.onPageFinished(
                view,
                url
        );
        DialogUtil.dismissLoading();
    }
}
