/*
 * Shows the ad publishing web page in a WebView. The page address comes from the static url, which
 * the caller fills in before starting the screen. Both the top-bar back button and the system back
 * key go through onBackPressed, so they step back through the page history before closing the
 * screen.
 */
package com.ixdevo.mach.android.openpos.mach;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.widget.topBar.TopBar;
import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * 发布广告网页。调用方在启动前设置 url（MACH_PUBLISH_AD_URL 加账号参数）。
 */
public class MachPublishAdWebViewActivity extends BaseActivity {

    public static final String MACH_PUBLISH_AD_URL = Device.BASE_WEB_URL + "/leposweb/mobile/publish_ad.do";

    /**
     * Static and shared with callers. It must be set before each launch; if it is left as "", the
     * WebView loads an empty address.
     */
    public static String url = "";

    private TopBar topBar;
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mach_publish_ad_webview);
        topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTitleText("发布广告");
        topBar.setTopBarListener(new TopBarActionListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
            }
        });
        webView = (WebView) findViewById(R.id.webView);
        // Enabled so pages that need scripts and localStorage work inside the WebView.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // With a WebViewClient set, links open inside this WebView instead of being handed to an
        // external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Steps back through the web history first, and closes the screen only when there is no
        // earlier page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void handleCommand(ApiResult result) {
    }

    @Override
    public void onClick(View v) {
    }
}
