/*
 * Shows either a remote page or a raw HTML string in a WebView, with a title bar and a script
 * bridge. onCreate reads the intent extras, builds the title bar, and then configures and loads
 * the WebView, in that order, because each step uses fields set by the one before. The chrome
 * client pushes every page title onto mTitleStack, and onBackPressed pops it while stepping back
 * through WebView history so the bar tracks the current page. The back arrow either opens QPay or
 * acts like the system back key, depending on the BACK_ACTION extra.
 */
package com.ixdevo.mach.android.openpos.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.EntranceGuard;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.ValidationUtil;
import com.ixdevo.mach.android.widget.CommonActionBar;

import java.util.LinkedList;

public class LePosWebActivity extends BaseActivity
{

    public static final String TAG = "LePosWeb";
    /**
     * Intent extra keys read in initData. BACK_ACTION_TO_QPAY is the only back-action value that
     * gets special handling.
     */
    public static final String LEPOSWEB_URL = "LePosWeb_URL";
    public static final String LEPOSWEB_TITLE = "LePosWeb_title";
    public static final String BACK_ACTION = "LePosWeb_action";
    public static final String BACK_ACTION_TO_QPAY = "BACK_ACTION_TO_QPAY";
    public static final String HTML_DATA = "leposweb_html_data";

    Activity mContext;
    /**
     * One entry per title the page reports, newest on top. onBackPressed pops an entry each time
     * the WebView goes back.
     */
    LinkedList<String> mTitleStack = new LinkedList<>();

    String mAction;

    private WebView mWebView;
    CommonActionBar mActionBar;

    private String mUrl;
    private String mTitle;
    private String mHtmlData;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mContext = this;

        // Any exception from the three init steps is swallowed. If initView throws, initWeb never
        // runs and the screen stays up with nothing loaded.
        try
        {

            initData();
            initView();
            initWeb();
        }
        catch (Exception e)
        {

        }
    }

    protected void initData()
    {
        mUrl = getIntent().getStringExtra(LEPOSWEB_URL);
        mTitle = getIntent().getStringExtra(LEPOSWEB_TITLE);
        mAction = getIntent().getStringExtra(BACK_ACTION);
        mHtmlData = getIntent().getStringExtra(HTML_DATA);

        LogUtil2.logDebug(TAG, "initData: >>> mUrl " + mUrl + " >>> mTitle " + mTitle + " >>> mAction " + mAction + " >>> mHtmlData " + mHtmlData);
    }

    protected void initView()
    {
        setContentView(R.layout.activity_lepos_webview);

        mWebView = (WebView) findViewById(R.id.webView);
        mActionBar = (CommonActionBar) findViewById(R.id.actionbar);

        // Defaulting to "1" keeps the switch in onLeftClick from ever receiving null, which would
        // throw NullPointerException.
        if(TextUtils.isEmpty(mAction)) {
            mAction = "1";
        }

        mActionBar.setActionBarListener(new CommonActionBar.ActionBarLeftClickListener()
        {
            @Override
            public void onLeftClick(View view)
            {
                super.onLeftClick(view);
                // Every value except BACK_ACTION_TO_QPAY, including the default "1", falls through
                // to onBackPressed. The QPay path opens QPay without finishing this screen.
                switch (mAction) {
                    case BACK_ACTION_TO_QPAY:
                        EntranceGuard.getInstance().gotoQPay(mContext);
                        break;

                    default:
                        onBackPressed();
                        break;
                }
            }
        });

        mActionBar.setTitle(mTitle);
    }

    private void initWeb()
    {
        // The app-private "database" directory is used as the geolocation database path set below.
        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();


        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(dir);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDefaultTextEncodingName("utf-8");

        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
        // Page script reaches the bridge under the name "yeahkalepos", for example
        // yeahkalepos.gotoswipe().
        mWebView.addJavascriptInterface(new JavaScriptInterface(_this), "yeahkalepos");

        // A URL wins over HTML data only when it starts with "http", which also covers "https".
        // For example, a "file:" URL given together with HTML data loads the HTML instead. When
        // neither is usable, nothing loads.
        if (!TextUtils.isEmpty(mUrl) && mUrl.startsWith("http")) {
            LogUtil2.logDebug(TAG, "WebView.loadUrl mUrl >>> " + mUrl);
            mWebView.loadUrl(mUrl);
        } else if (!TextUtils.isEmpty(mHtmlData)) {
            LogUtil2.logDebug(TAG, "WebView.loadData mHtmlData >>> " + mUrl);
            mWebView.loadData(mHtmlData, "text/html", "UTF-8");
        }
    }

    WebViewClient mWebViewClient = new WebViewClient()
    {
        @Override
        public void onPageFinished(WebView view, String url)
        {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
        }

        // Links starting with "http" are loaded in this same WebView and reported as handled.
        // Other schemes, such as tel: or mailto:, return false so the WebView handles them itself.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            LogUtil2.logDebug(TAG, "shouldOverrideUrlLoading>>> url =" + url);
            boolean result = false;
            if (url.startsWith("http"))
            {
                view.loadUrl(url);
                result = true;
            }
            return result;
        }

    };


    WebChromeClient mWebChromeClient = new WebChromeClient()
    {
        @Override
        public void onReceivedTitle(WebView view, String title)
        {
            LogUtil2.logDebug(TAG, "onReceivedTitle " + title);
            // Every title is pushed, even one the check below rejects, so that the stack stays in
            // step with history for onBackPressed.
            mTitleStack.push(title);

            if (ValidationUtil.isValidUsername(title))
            {
                mActionBar.setTitle(title);
            }
        }

        // The message is shown in the app's own dialog. cancel() in finally always completes the
        // page's alert() call, even if showing the dialog throws. Returning true stops the WebView
        // from showing its default alert.
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
        {
            try
            {
                DialogUtil.showMessage(mContext, message);
            }
            finally
            {
                result.cancel();
            }

            return true;
        }


    };

    @Override
    public void onBackPressed()
    {
        // finish() does not return here, so the history check below still runs for HTML-data
        // pages.
        if(!TextUtils.isEmpty(mHtmlData)) {
            finish();
        }

        // Example: titles A then B were pushed; going back pops B and shows A. peek() yields null
        // when the stack becomes empty. pop() on an empty stack throws NoSuchElementException,
        // which is caught, and the screen then finishes.
        if (mWebView != null && mWebView.canGoBack()) {
            try
            {
                mWebView.goBack();
                mTitleStack.pop();
                mActionBar.setTitle(mTitleStack.peek());
            }
            catch (Exception e)
            {
                e.printStackTrace();
                finish();
            }
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops loading and destroys the WebView to release it. Nulling the field makes the null
        // check in onBackPressed skip it afterwards.
        mWebView.stopLoading();
        mWebView.destroy();
        mWebView = null;
    }

    @Override
    public void onClick(View v)
    {

    }

    /* *********************************************************************************************
     * handleCommand
     * *******************************************************************************************/
    @Override
    public void handleCommand(ApiResult apiResult)
    {

    }
}
