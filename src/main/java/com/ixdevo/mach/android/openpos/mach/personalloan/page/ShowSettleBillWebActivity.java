/*
 * Opens a web page in a WebView under a top bar. The title and address come from the "title" and
 * "url" extras; when either is null or empty, the overridable defaults are used, which point to
 * the logged-in user's settle bill page. A loading dialog is shown just before the page starts
 * loading, and the back key steps through the page history before leaving.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.widget.topBar.TopBar;

/**
 * 网页页面：默认显示借款结清账单；调用方可用 "url"、"title" 指定其他网页。
 */
public class ShowSettleBillWebActivity extends ActivityLauncher {

    TopBar topBar;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_loan_web);
        topBar = (TopBar) findViewById(R.id.topBar);
        webView = (WebView) findViewById(R.id.webView);
        topBar.setTopBarListener(new SettleBillTopBarListener(this));
        String title = getIntent().getStringExtra("title");
        topBar.setTitle(TextUtils.isEmpty(title) ? getDefaultTitle() : title);

        WebSettings settings = webView.getSettings();
        // Scripts and DOM storage are switched on before loadUrl, so the page has them from its
        // first load.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new SettleBillWebViewClient(this));

        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            url = getDefaultUrl();
        }
        DialogUtil.showLoadingDialog(context, "加载", "正在加载，请等待...");
        webView.loadUrl(url);
    }

    protected String getDefaultTitle() {
        return "结清账单";
    }

    protected String getDefaultUrl() {
        // The user name and session id are appended as query parameters, for example base +
        // "personal/settleBill.do?username=a&sessionid=b".
        return Device.IXDEVO_FASTLOAN + "personal/settleBill.do?username=" + myApplication.getUserInfo().getUsername()
                + "&sessionid=" + myApplication.getUserInfo().getSessionId();
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
