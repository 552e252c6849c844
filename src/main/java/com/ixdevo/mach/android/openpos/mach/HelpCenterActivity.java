/*
 * Shows the help center page in a WebView and tracks its own back-navigation state. Every link
 * loads in the same WebView, raises historyDepth and marks that back should navigate the page. The
 * back key steps down through that history with goBackInWebView and finishes the activity once
 * nothing is left. A progress dialog is shown before the first load and dismissed whenever a page
 * finishes.
 */
package com.ixdevo.mach.android.openpos.mach;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.UiUtils;
import com.ixdevo.mach.android.widget.topBar.TopBar;
import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

public class HelpCenterActivity extends BaseActivity {
    private WebView webView;
    private TopBar topBar;

    /**
     * Counts link loads made inside the WebView; goBackInWebView lowers it and never leaves it
     * below 0.
     */
    int historyDepth;
    /**
     * Holds CONTENT_CAN_GO_BACK or CONTENT_CANNOT_GO_BACK, and decides in handleBack whether back
     * navigates the page or closes the screen.
     */
    int backState;

    private String helpUrl = Device.LEPOS_HELP_CENTER;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_center);
        initWebView();

    }

    public void initWebView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTopBarListener(new TopBarActionListener() {

            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });

        webView = (WebView) findViewById(R.id.webview);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();

        backState = CONTENT_CANNOT_GO_BACK;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                backState = CONTENT_CAN_GO_BACK;
                historyDepth++;

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                UiUtils.dimissProgressDialog();
            }
        });

        UiUtils.showProgressDialog(context, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
        webView.loadUrl(helpUrl);

    }

    /**
     * Example: after two links historyDepth is 2. The first back lowers it to 1 and can still go
     * back. The second reaches 0 and sets CONTENT_CANNOT_GO_BACK, so the third back finishes the
     * screen.
     */
    public void goBackInWebView() {
        if (webView.canGoBack()) {
            historyDepth--;
            backState = CONTENT_CAN_GO_BACK;
            webView.goBack();
            if (historyDepth <= 0) {
                historyDepth = 0;
                backState = CONTENT_CANNOT_GO_BACK;
            }
        } else {
            backState = CONTENT_CANNOT_GO_BACK;
        }
    }

    final void handleBack() {
        if (backState == CONTENT_CAN_GO_BACK) {
            goBackInWebView();
        } else {
            _this.finish();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // True is returned for every key, so the back key is handled here and all other keys are
        // consumed without effect.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
        }
        return true;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void handleCommand(ApiResult apiResult) {

    }
}
