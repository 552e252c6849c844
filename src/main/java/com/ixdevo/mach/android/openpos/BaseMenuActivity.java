/*
 * Base screen for menu pages. It checks whether a merchant may enter the payment, finance, loan
 * and TuiTui pages before opening them. The pay, finance and loan entries first call isOpenPos;
 * when that fails, showOpenPosDialog offers a button that OpenPosDialogListener routes to merchant
 * data for card-swipe payment. TuiTui needs a non-empty matchId; otherwise isAuthorized shows a
 * dialog whose ScanPayHandler routes to merchant data for scan-code payment. Web pages open by
 * writing the static MachInfoWebViewActivity.url (and sometimes titleName) before startActivity,
 * so those fields must be set first.
 */
package com.ixdevo.mach.android.openpos;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ixdevo.mach.android.openpos.income.ShangHuiBaoActivity;
import com.ixdevo.mach.android.openpos.mach.MachInfoWebViewActivity;
import com.ixdevo.mach.android.openpos.mach.finance.FinancePageActivity;
import com.ixdevo.mach.android.openpos.mach.quickenloans.QuickenLoansMainEntranceActivity;
import com.ixdevo.mach.android.openpos.order.TradeManagerActivity;
import com.ixdevo.mach.android.openpos.pay.PayLauncher;
import com.ixdevo.mach.android.util.AnalyticsReporter;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.widget.CommonChooseDialog;
import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

import java.net.URLEncoder;

public abstract class   BaseMenuActivity extends BaseActivity {

    private String TAG = "BridgeActivity";

    /**
     * 一天的毫数
     * */
    private final long DAY = 24 * 60 * 60 * 1000;

    /**
     * Values for the sourcefrom argument of startTuitui; per its doc comment "1" is the main page
     * and "0" the TuiTui center.
     */
    protected final String SOURCE_MAIN = "1";
    protected final String SOURCE_CENTER = "0";
    protected final String SOURCE_OTHER = "-1";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    /**
     * Defaults to 0; subclasses override it to report which page they show.
     */
    protected int getCurrentPage() {
        return 0;
    }

    @Override
    public void handleCommand(ApiResult res) {
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 判断允不允许推推赚
     *
     * @return 是否允许
     */
    protected boolean isAuthorized() {

        boolean isAuthorized = false;
        // TextUtils.isEmpty treats both null and "" as missing, so either shows the dialog and
        // returns false. The dialog's ScanPayHandler sends a merchant with what == 1 to merchant
        // data for scan-code payment.
        if (TextUtils.isEmpty(myApplication.getUserInfo().getMatchId())) {
            int colorId = R.layout.choose_dialog_with_title;
            new CommonChooseDialog(_this, colorId, new ScanPayHandler(BaseMenuActivity.this),
                    getString(R.string.tip_text), null,
                    getString(R.string.please_complete_wechat), getString(R.string.button_ok),
                    getString(R.string.button_cancel)).show();
            isAuthorized = false;
        } else {
            isAuthorized = true;
        }
        return isAuthorized;
    }



    /**
     * 实名付
     */
    public void doRealNamePay() {
        AnalyticsReporter.trackEvent(_this, "enter_name_pay");
        // Pay, finance and loan entries all use this same gate, so changing isOpenPos changes all
        // three.
        if (!isOpenPos()) {
            showOpenPosDialog();
        } else {
            PayLauncher.startRnamePay(context, device);
        }
    }

    protected void doFinance() {
        if (!isOpenPos()) {
            showOpenPosDialog();
        } else {
            startActivity(new Intent(BaseMenuActivity.this, FinancePageActivity.class));
        }
    }

    /**
     * 进入秒贷页面
     */
    public void doQuickenLoans() {
        if (!isOpenPos()) {
            showOpenPosDialog();
        } else {
            startActivity(QuickenLoansMainEntranceActivity.class);
        }
    }


    protected void startWebView(String mUrl) {
        // A null or empty URL is ignored with no feedback; otherwise the URL is rebuilt by
        // DialogUtil.buildWebUrl with the application before the static field is set.
        if (!TextUtils.isEmpty(mUrl)) {
            MachInfoWebViewActivity.url = DialogUtil.buildWebUrl(mUrl,myApplication);
            Log.d("hahahahah","url="+mUrl);
            startActivity(MachInfoWebViewActivity.class);
        }
    }

    /**
     * 获取微信推推赚url
     *
     * @param stype 统计使用注册来源
     */
    protected String getTuiTuiUrl(String stype) {
        // User fields are URL-encoded but stype is appended as given, so it must already be
        // URL-safe. For example, stype "1" gives TUITUI_URL?uuid=…&pwd=…&matchid=…&sourcefrom=1.
        StringBuilder builder = new StringBuilder();
        builder.append(MachInfoWebViewActivity.TUITUI_URL).append("?uuid=")
                .append(URLEncoder.encode(myApplication.getUserInfo().getUuid()))
                .append("&pwd=").append(URLEncoder.encode(myApplication.getUserInfo().getPassword()))
                .append("&matchid=")
                .append(URLEncoder.encode(myApplication.getUserInfo().getMatchId()))
                .append("&sourcefrom=")
                .append(stype);
        return builder.toString();
    }

    /**
     * T+0 已暂停，只显示提示
     */
    protected void startTPlus0() {
        DialogUtil.showMessageDialog(this, getString(R.string.t0_pause_hint));
    }

    private void goToPlus0() {
        StringBuilder builder = new StringBuilder(MachInfoWebViewActivity.T0_TRADING_EXTRACT);
        builder.append("?username=")
                .append(URLEncoder.encode(myApplication.getUserInfo().getUuid()))
                .append("&session_id=")
                .append(URLEncoder.encode(myApplication.getUserInfo().getSessionId()));
        MachInfoWebViewActivity.url = builder.toString();
        MachInfoWebViewActivity.titleName = getString(R.string.instant_to_account);
        startActivity(MachInfoWebViewActivity.class);
    }

    /**
     * 用户点击推推赚
     *
     * @param stype 统计使用的来源： 0:推推赚中心，1：主页面 , "微收款-1" 自己转发
     */
    protected void startTuitui(String stype) {
        if (isAuthorized()) {
            // Before the page opens, the new-item count is reset to 0 and the per-user flag stored
            // under buildKey("need_show_tuitui_new_ico_") is set to false.
            myApplication.setTuituiNewCount(0);
            settingsForNormal.edit().putBoolean(buildKey("need_show_tuitui_new_ico_"), false).commit();
            MachInfoWebViewActivity.url = getTuiTuiUrl(stype);
            startActivity(MachInfoWebViewActivity.class);
        }
    }

    protected void startShanghuibao() {
        Intent intent = new Intent(BaseMenuActivity.this, ShangHuiBaoActivity.class);
        intent.putExtra("tabcontent", 1);
        startActivity(intent);
    }

    protected void startOrderList() {
        startActivity(TradeManagerActivity.class);
    }

    /**
     * 判断用户是否开通刷卡
     */
    protected boolean isOpenPos() {
        // Delegates entirely to checkMerchIsOpenPay from BaseActivity.
        return checkMerchIsOpenPay();
    }

    /**
     * 提示开通刷卡的dialog
     */
    protected void showOpenPosDialog() {
        String openPay = getString(R.string.pos_shou_kuan);
        String cancel = getString(R.string.cancel);
        String buttonText = getString(R.string.go_complete_account);
        CustomConfirmDialog dialog = new CustomConfirmDialog(
                _this, openPay, cancel, buttonText);
        // The listener holds this activity so its right button can call gotoMerchDataHome for
        // card-swipe payment.
        dialog.setListener(new OpenPosDialogListener(this));
        dialog.show();
    }
}
