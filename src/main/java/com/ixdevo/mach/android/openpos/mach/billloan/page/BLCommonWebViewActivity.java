/*
 * Shows a web page in a WebView whose URL, title and title style come from Intent extras, and
 * closes at once when no URL is given. onCreate reads the extras, binds the views and calls
 * initWindow. initWindow styles the top bar, shows a loading dialog, turns on JavaScript,
 * registers a bridge object named "yeahkalepos" along with the page and chrome clients, and then
 * loads the URL. A page can call go2useBillLoan through the bridge to route the user by loan
 * status and close this screen. Opening the screen also saves the int 1 under a per-merchant key
 * in shared preferences.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.mach.billloan.service.BillLoanUrls;
import com.ixdevo.mach.android.openpos.mach.billloan.util.BillLoanHelper;
import com.ixdevo.mach.android.openpos.mach.billloan.util.SharedPrefUtils;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.MerchantIdHelper;
import com.ixdevo.mach.android.widget.topBar.TopBar;

/**
 * 显示常用web界面的界面
 */
public class BLCommonWebViewActivity extends BillLoanBaseActivity {

    /**
     * 当前活动页中的上下文对象
     */
    Context context;

    /**
     * Set by the view binding during ButterKnife.bind; initWindow then looks it up again by the
     * same id before using it.
     */
    @BindView(R.id.topBar)
    TopBar topBar;

    @BindView(R.id.webview)
    WebView webView;

    /**
     * 默认页面的url
     */
    String url = BillLoanUrls.HELP_PAGE_URL;

    /**
     * 页面标题
     */
    String titleName;

    /**
     * 标题样式，0 默认 1 白色主题
     */
    private int titleType = 0;

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.bill_loan_com_webview);
        //初始化控件
        ButterKnife.bind(this);

        this.context = this;

        // Replaces the default help-page URL set at field init; if the extra is absent, url
        // becomes null and initWindow finishes the activity.
        this.url = getIntent().getStringExtra("url");
        this.titleName = getIntent().getStringExtra("title");
        // Only the value 1 changes the top bar style; 0 or any other value keeps the layout's own
        // look.
        this.titleType = getIntent().getIntExtra("titleType", 0);
        this.initAll();
        //初始化化当前界面布局和相关控件
        this.initWindow();

        //保存配置
        SharedPrefUtils.saveInt(this, "bl_show_type_version_id-" + MerchantIdHelper.resolveMerchantId(myApplication), 1, "bill_loan_public_sp");
    }

    /**
     * 初始化当前界面布局和相关控件
     */
    public void initWindow() {
        //设置 toptab触发事件监听
        topBar = findViewById(R.id.topBar);
        topBar.setTopBarListener(new CommonWebViewTopBarListener(this));
        // Case 1 switches to a dark back icon, a light background and a gray title.
        switch (titleType) {
            case 1:
                topBar.setLeftButtonIcon(R.drawable.ic_left_back_black);
                topBar.setBackgroundColorRes(R.color.white_light1);
                topBar.setTitleColorRes(R.color.gray_light5);
                break;
            default:
                break;
        }

        // Runs after the top bar is styled but before the dialog and WebView setup, so a missing
        // URL closes the screen before anything loads.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        //显示加载提示框
        DialogUtil.showLoadingDialog(context, "加载", "正在加载，请等待...");

        // JavaScript must be enabled for the page to reach the bridge object; pages call
        // go2useBillLoan on the global named "yeahkalepos".
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JavaScriptInterface(), "yeahkalepos");//与js赋值对应,添加js调用接口
        webView.setWebViewClient(wvc);
        webView.setWebChromeClient(customWebChromeClient);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // API 19 and above render the WebView on a hardware layer, older versions on a software
        // layer.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.getSettings().setBlockNetworkImage(false);
        // The mixed content setting exists only from API 21; compatibility mode lets an HTTPS page
        // load some HTTP resources.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setAllowFileAccess(true);

        webView.requestFocus();

        webView.setOnKeyListener(new BillLoanWebViewBackKeyListener(this));

        //若跳转传递的标题不为空
        if (!TextUtils.isEmpty(titleName)) {
            topBar.setTitleText(titleName);
        } else { //否则设置标题为空
            // A single space, so the title is always set to something even when no title extra was
            // passed.
            topBar.setTitleText(" ");
        }
        //加载跳转的url
        if (!TextUtils.isEmpty(url))
            webView.loadUrl(url);
    }

    //进入用户检查流程
    private void gotoBLCheckUserActivity() {
        // BillLoanHelper picks the next screen from the loan status; finishing afterwards removes
        // this web page from the back stack.
        BillLoanHelper.navigateByLoanStatus(context);
        finish();
    }

    /**
     * 供H5网页调用的接口
     */
    final class JavaScriptInterface {
        /**
         * Called from page JavaScript on a WebView background thread rather than the UI thread,
         * and passes straight to gotoBLCheckUserActivity.
         */
        @JavascriptInterface
        public void go2useBillLoan() {
            gotoBLCheckUserActivity();
        }
    }

    /**
     * 继承自WebChromeClient,主要辅助WebView处理Javascript的对话框,网站图标,网站标题等等。
     */
    private class CustomWebChromeClient extends WebChromeClient {

        /**
         * 如果在网页中执行某js中的alert() 函数，则执行该方法
         */
        @Override
        public boolean onJsAlert(WebView view, String url,
                                 String message, JsResult result) {
            // Uses the default alert handling unchanged.
            return super.onJsAlert(view, url, message, result);
        }

        /**
         * 获取当前加载页面的进度
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        /**
         * 获取当前页面的标题
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The page's own title is not applied, so the top bar keeps the title from the extra.
            if (!TextUtils.isEmpty(title)) {
            }
        }

    }

    /**
     * Created at field initialization, before onCreate runs, and attached to the WebView in
     * initWindow.
     */
    WebViewClient wvc = new BillLoanWebViewClient(this);

    /**
     * 自定义CustomWebChromeClient对象，继承自WebChromeClient，辅助处理JS的对话框、网站图标、网站title、加载进度等
     */
    private CustomWebChromeClient customWebChromeClient = new CustomWebChromeClient();

}
