/*
 * Shows a loan protocol page in a WebView and lets the user continue only when both protocol
 * checkboxes are ticked. On the next-step click it checks for a merchant id. If there is none, it
 * shows a toast and closes. Otherwise it shows a wait dialog and sends the apply-loan request with
 * the merchant id, the manager's user token and the order id from the launching intent. The
 * response goes to a callback class that holds this activity. A bus event with code 2012 closes
 * the page.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.mach.billloan.event.BillLoanEvent;
import com.ixdevo.mach.android.openpos.mach.billloan.service.BillLoanManager;
import com.ixdevo.mach.android.openpos.mach.billloan.service.BillLoanServiceFactory;
import com.ixdevo.mach.android.openpos.mach.billloan.service.BillLoanUrls;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.MerchantIdHelper;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.widget.topBar.TopBar;

public class BillLoanApplyThirdActivity extends BillLoanBaseActivity {

    /**
     * Loaded into the WebView at the end of initContent, and skipped if it is null or empty.
     */
    String url = BillLoanUrls.PROTOCOL_URL;

    @BindView(R.id.topBar)
    TopBar topBar;

    @BindView(R.id.webview)
    WebView webView;

    @BindView(R.id.cb_protocol_check1)
    CheckBox cbProtocolCheck1;

    @BindView(R.id.cb_protocol_check2)
    CheckBox cbProtocolCheck2;

    @BindView(R.id.btn_protocol_next_step)
    Button btnProtocolNextStep;

    private ApplyChromeClient chromeClient = new ApplyChromeClient();
    /**
     * Read from the "orderId" intent extra in onCreate and sent unchanged with the apply request.
     * It is null if the extra is absent.
     */
    String orderId;
    private String userName;
    private String mobile;

    /**
     * Wired by the generated view binding's click listener. A disabled button delivers no clicks,
     * so this runs only after updateNextButton has enabled it.
     */
    @OnClick(R.id.btn_protocol_next_step)
    public void applyLoanProtocolNextStep() {
        checkMerchantAndSubmit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill_loan_apply_third);
        // Must follow setContentView, because binding looks the views up in the content view.
        // initContent then relies on these fields being set.
        ButterKnife.bind(this);
        orderId = getIntent().getStringExtra("orderId");
        userName = getIntent().getStringExtra("name");
        mobile = getIntent().getStringExtra("mobile");
        initAll();
        // Runs after the intent extras are read, so orderId is already set before the user can
        // press next step.
        initContent();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
    }

    public void initContent() {
        topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTopBarListener(new com.ixdevo.mach.android.openpos.mach.billloan.page.BillLoanApplyThirdTopBarListener(BillLoanApplyThirdActivity.this));

        cbProtocolCheck1.setOnCheckedChangeListener(new com.ixdevo.mach.android.openpos.mach.billloan.page.BillLoanApplyThirdCheckedListener(BillLoanApplyThirdActivity.this));
        cbProtocolCheck2.setOnCheckedChangeListener(new com.ixdevo.mach.android.openpos.mach.billloan.page.BillLoanApplyThirdProtocolCheckedListener(BillLoanApplyThirdActivity.this));
        // Sets the button's state from the checkboxes as they start, before the user touches
        // either one.
        updateNextButton();

        // Shown before the page starts loading.
        DialogUtil.showLoadingDialog(context, "加载", "正在加载，请等待...");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 设置WebView属性,能够执行Javascript脚本
        // Makes a JsInterface instance reachable from page scripts under the given name.
        webView.addJavascriptInterface(new JsInterface(), "yeahkalepos");

        // webViewClient is a field initialised at construction, so it is already non-null when
        // onCreate gets here.
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Uses a hardware layer on KitKat (API 19) and newer, and a software layer on older
        // releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.getSettings().setBlockNetworkImage(false);
        // setMixedContentMode exists only from Lollipop (API 21), hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setAllowFileAccess(true); // 设置可以访问文件
        webView.requestFocus(); // 使页面获取焦点
        // Key events on the WebView go to a listener that holds this activity.
        webView.setOnKeyListener(new com.ixdevo.mach.android.openpos.mach.billloan.page.BillLoanApplyThirdBackKeyListener(BillLoanApplyThirdActivity.this));
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    final class JsInterface {
    }


    /**
     * Only code 2012 has an effect, and it finishes this page. Every other code is ignored.
     */
    @org.greenrobot.eventbus.Subscribe
    public void onEventMainThread(BillLoanEvent e) {
        switch (e.code) {
            case 2012:
                //关闭本页面
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Built at construction and attached in initContent. It receives this activity so it can act
     * on the page.
     */
    WebViewClient webViewClient = new com.ixdevo.mach.android.openpos.mach.billloan.page.BillLoanApplyThirdWebViewClient(this);

    private class ApplyChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, final String title) {
            if (!TextUtils.isEmpty(title)) {
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }
    }

    /**
     * 更新按钮状态
     */
    final void updateNextButton() {
        // Both boxes must be checked. With only one checked, the button stays disabled and
        // unclickable.
        if (cbProtocolCheck1.isChecked() && cbProtocolCheck2.isChecked()) {
            btnProtocolNextStep.setClickable(true);
            btnProtocolNextStep.setEnabled(true);
        } else {
            btnProtocolNextStep.setClickable(false);
            btnProtocolNextStep.setEnabled(false);
        }
    }

    /**
     * @param merchant 商户id
     * @param token    令牌
     */
    private void submitLoanApply(String merchant, String token) {
        // The wait dialog is shown before the asynchronous enqueue. The callback receives this
        // activity to handle the result.
        DialogUtil.showWaitDialog(BillLoanApplyThirdActivity.this, getString(R.string.hint_processing_pls_wait));
        BillLoanServiceFactory.getApiService().applyLoan(merchant, token, orderId)
                .enqueue(new com.ixdevo.mach.android.openpos.mach.billloan.page.BillLoanApplyThirdCheckCallback(this));
    }

    /**
     * 检查商户id
     */
    private void checkMerchantAndSubmit() {
        // Without a merchant id no request is sent and the page closes after the toast.
        if (!MerchantIdHelper.hasMerchantId(myApplication)) {
            MessageUtils.showDefaultToast(BillLoanApplyThirdActivity.this, getString(R.string.bl_merchant_id_error_tip));
            finish();
        } else {
            // The merchant id is resolved and the user token is taken from the BillLoanManager
            // singleton at click time.
            submitLoanApply(MerchantIdHelper.resolveMerchantId(myApplication), BillLoanManager.getInstance().getUserToken());
        }
    }
}
