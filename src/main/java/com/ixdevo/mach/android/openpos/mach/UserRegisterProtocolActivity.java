/*
 * Opens the user registration page in an embedded WebView. The address is the constant held by
 * MachInfoWebViewActivity. The top bar's left button closes the screen and its right button does
 * nothing.
 */
package com.ixdevo.mach.android.openpos.mach;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.widget.topBar.TopBar;
import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * 同意线下收单协议（MachInfoWebViewActivity.LESHUA_OFFLINE_AGREMENT）后的用户注册网页。
 */
public class UserRegisterProtocolActivity extends BaseActivity {

    private TopBar topBar;
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_register_protocol);
        topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTitleText("用户注册");
        topBar.setTopBarListener(new TopBarActionListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });
        webView = (WebView) findViewById(R.id.webView);
        // With a WebViewClient set, links the page follows load inside this WebView instead of
        // being handed to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        // The page needs scripts, which WebView disables by default.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(MachInfoWebViewActivity.LESHUA_USER_REGISTE_URL);
    }

    @Override
    public void handleCommand(ApiResult result) {
    }

    @Override
    public void onClick(View v) {
    }
}
