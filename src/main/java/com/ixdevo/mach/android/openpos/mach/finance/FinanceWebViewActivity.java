/*
 * Shows a web page in a WebView and routes the page's custom-scheme links to native screens.
 * onCreate runs initData and then initView, and finishes the activity if either throws. initData
 * reads the URL, title and auth flag from the intent. When the flag is true, which is the default,
 * it appends the user name, session id, a fixed source tag and the merchant id as query
 * parameters. initView configures the WebView, loads the URL only when it starts with "http", and
 * adjusts styling and the action bar for certain titles and URLs. Page titles are pushed on a
 * stack when loading completes and popped on back navigation, so the action bar follows the
 * history.
 */
package com.ixdevo.mach.android.openpos.mach.finance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.ixdevo.mach.android.openpos.BaseMenuActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.AnalyticsReporter;
import com.ixdevo.mach.android.util.CommonUtils;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.UrlParams;
import com.ixdevo.mach.android.util.c.UrlConstants;
import com.ixdevo.mach.android.widget.CommonActionBar;

import java.net.URLEncoder;
import java.util.LinkedList;

public class FinanceWebViewActivity extends BaseMenuActivity {
    /**
     * Intent extra keys read by initData; callers such as loadProfitPage use them to launch this
     * screen.
     */
    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String ADD_AUTH = "add_auth";
    private String mUrl;
    String mTitle;
    private boolean isAddAuth = true;
    private WebView mWebView;
    Activity mContext;
    LinearLayout mRootLayout;
    private String TAG = "FinanceWebViewURL";
    CommonActionBar mActionBar;
    /**
     * Page titles with the current one at the head, pushed by mWebChromeClient and popped by
     * onBackPressed.
     */
    LinkedList<String> mTitleStack = new LinkedList<String>();

    /**
     * 根据应用内链接跳转到对应页面
     *
     * @param url 应用内链接
     */
    final void jumpToPage(String url) {
        // Checks the link's prefix against the custom-scheme targets in order, and the first match
        // wins; empty or unmatched links are ignored. Called by mWebViewClient for every
        // non-http(s) link.
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("yeahkalepos://appto/quickloan")) {
                doQuickenLoans();
            } else if (url.startsWith("yeahkalepos://appto/financialproduct")) {
                doFinance();
            } else if (url.startsWith("yeahkalepos://appto/cardmanager")) {
                goToWeb(UrlConstants.BIND_CARD_SEARCH_URL);
            } else if (url.startsWith("yeahkalepos://appto/personalcredit")) {
                goToWeb(UrlConstants.CREDIT_LOGIN_URL);
            } else if (url.startsWith("yeahkalepos://appto/recommender")) {
                goToWeb(UrlConstants.RECOMMEND_INDEX_URL);
            } else if (url.startsWith("yeahkalepos://appto/realnamepay")) {
                doRealNamePay();
            } else if (url.startsWith("yeahkalepos://appto/t0page")) {
                startTPlus0();
            } else if (url.startsWith("yeahkalepos://appto/realnamepay")) {
                startTuitui("-1");
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Installed instead of mListener on the recommend page, so the left button opens the profit
     * page rather than going back.
     */
    CommonActionBar.ActionBarLeftClickListener mListener2 = new CommonActionBar.ActionBarLeftClickListener() {
        @Override
        public void onLeftClick() {
            loadProfitPage();
        }
    };

    CommonActionBar.ActionBarLeftClickListener mListener = new CommonActionBar.ActionBarLeftClickListener() {
        @Override
        public void onLeftClick() {
            onBackPressed();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        try {
            initData();
            initView();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * 初始化数据
     */
    protected void initData() {
        LogUtil2.logDebug(TAG, "initData");

        mUrl = getIntent().getStringExtra(URL);
        mTitle = getIntent().getStringExtra(TITLE);
        // A null title becomes "" so that initView can call equalsIgnoreCase and setTitle on it.
        if (mTitle == null) {
            mTitle = "";
        }

        isAddAuth = getIntent().getBooleanExtra(ADD_AUTH, true);
        if (isAddAuth) {
            // With auth on and an empty URL, setup returns early; initView then skips loading
            // because the URL is empty.
            if (TextUtils.isEmpty(mUrl)) {
                LogUtil2.logDebug(TAG, "returning because url is empty");
                return;
            }

            UrlParams params = new UrlParams(mUrl);

            String userName = myApplication.getUserInfo().getUserName();
            // The one-argument URLEncoder.encode uses the platform default charset; the session id
            // and merchant id are appended as they are.
            mUrl = params.addParam(mUrl, "username", URLEncoder.encode(userName));
            mUrl = params.addParam(mUrl, "sessionid", myApplication.getUserInfo().getSessionId());
            mUrl = params.addParam(mUrl, "from", "lepos");
            mUrl = params.addParam(mUrl, "merchant_id", myApplication.getUserInfo().getMerchantId());
        }

        LogUtil2.logDebug(TAG, "url prepared");
    }

    /**
     * 初始化webView相关
     */
    protected void initView() {
        LogUtil2.logDebug(TAG, "initView");

        setContentView(R.layout.activity_finance_webview);

        mWebView = (WebView) findViewById(R.id.webView);

        mRootLayout = (LinearLayout) findViewById(R.id.root_layout);

        WebSettings settings = mWebView.getSettings();
        // 启用javascript
        settings.setJavaScriptEnabled(true);
        // 浏览器是否进行自适应屏幕分辨率
        settings.setLoadWithOverviewMode(true);

        mActionBar = (CommonActionBar) findViewById(R.id.actionbar);
        mActionBar.setActionBarListener(mListener);
        mActionBar.setTitle(mTitle);

        // The protection page gets a full-width WebView, zoom controls, a white background and a
        // single-column layout.
        if (mTitle.equalsIgnoreCase(getString(R.string.finance_protect))) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtils.getScreenWidth(mContext), LinearLayout.LayoutParams.WRAP_CONTENT);

            mWebView.setLayoutParams(params);

            settings.setSupportZoom(true);  //允许缩放
            settings.setDisplayZoomControls(true); //显示缩放控件

            mRootLayout.setBackgroundColor(getResources().getColor(R.color.white));
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);   //单列布局
        }

        // 设置Web视图
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);

        // 添加JS回调
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "yeahkalepos");

        // Only URLs beginning with "http" are loaded; any other value leaves the WebView blank.
        if (!TextUtils.isEmpty(mUrl) && mUrl.startsWith("http")) {
            mWebView.loadUrl(mUrl);

            // 改变主题色
            if (mUrl.contains(UrlConstants.AUDIT_PIC_URL)) {
                mRootLayout.setBackgroundColor(getResources().getColor(R.color.theme_blue));
            }

            if (mUrl.contains(UrlConstants.RECOMMEND_INDEX_URL)) {
                mActionBar.setRightText(getString(R.string.profit));
                mActionBar.setActionBarListener(mListener2);
            }

        }
    }

    /**
     * Opens the profit page in a new instance of this screen; ADD_AUTH is not set, so the default
     * true adds the user parameters.
     */
    final void loadProfitPage() {
        LogUtil2.logDebug(TAG, "loadProfitPage");

        String url = UrlConstants.INCOME_LIST_URL;
        String title = getString(R.string.profit);

        Intent intent = new Intent(this, FinanceWebViewActivity.class);

        intent.putExtra(FinanceWebViewActivity.TITLE, title);
        intent.putExtra(FinanceWebViewActivity.URL, url);

        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and destroys the WebView, then clears the field, so onBackPressed's null check
        // skips it afterward.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
            mWebView = null;
        }
    }

    WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // For http(s) links the default handling returns false, so the WebView loads them
            // itself. Any other scheme goes to jumpToPage, and returning true stops the WebView
            // from loading it.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            jumpToPage(url);
            return true;
        }
    };

    WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Window progress runs from 0 to 10000, so the 0 to 100 page progress is scaled by
            // 100; for example, 50 becomes 5000.
            setProgress(newProgress * 100);
            // Each time loading reaches 100, the page title is shown and pushed onto mTitleStack.
            if (newProgress == 100) {
                mActionBar.setTitle(view.getTitle());
                mTitleStack.push(view.getTitle());
            }
        }
    };

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            try {
                mWebView.goBack();
                // Drops the current page's title, and peek then shows the previous one, or null
                // once the stack is empty. pop on an empty stack throws NoSuchElementException,
                // which the catch handles by finishing the activity.
                mTitleStack.pop();
                mActionBar.setTitle(mTitleStack.peek());
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        } else {
            super.onBackPressed();
        }
    }

    final class JavaScriptInterface {
        /**
         * 用于 JS 调用
         *
         * @param eventName 事件名
         */
        @JavascriptInterface
        public void onEvent(String eventName) {
            LogUtil2.logDebug(TAG, "eventName :" + eventName);
            // Forwards the event name received from the page to the analytics reporter.
            AnalyticsReporter.trackEvent(mContext, eventName);
        }
    }
}
