/*
 * Result screen after a payment or a revocation. It reads the order mode from the intent and the
 * amount and settle type from the application's pay info, then fills the status text, settlement
 * hint, insurance notice and member hint. The settlement hint is skipped while a deduction is
 * running; otherwise it either queries the settlement date asynchronously or shows a fixed message
 * with the card's last four digits. Confirm and back both return to IncomeInputActivity and close
 * this screen, and an ad popup is requested once the listeners are set.
 */
package com.ixdevo.mach.android.openpos.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.advertise.AdvertiseManager;
import com.ixdevo.mach.android.openpos.income.IncomeInputActivity;
import com.ixdevo.mach.android.openpos.pay.coupon.CouponManager;
import com.ixdevo.mach.android.openpos.pay.coupon.InsuranceCtrl;
import com.ixdevo.mach.android.openpos.pay.nightt0.DeductCtrl;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.BankCardUtils;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.d.DateUtil;
import com.ixdevo.mach.android.widget.CommonActionBar;

public class PaySuccActivity extends BaseActivity {

    private TextView tradeAmountView;
    private ImageView payResultImage;
    private Button confirmButton;
    TextView settleHintView;
    private TextView payStateView;
    ImageView advertiseView;
    private String tradeAmount;
    private String settleType;
    int orderMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_succ);

        // Order matters: initViews reads the fields set by initData, and initListeners uses
        // confirmButton found in initViews.
        initData();
        initViews();
        initListeners();
    }

    private void initData() {

        // Defaults to 1 when the extra is missing. Mode 3 shows the revocation text, and mode 2
        // enables the insurance and member hints.
        orderMode = getIntent().getIntExtra("ORDER_MODE", 1);
        tradeAmount = myApplication.getPayInfo().getTradeAmount();

        settleType = myApplication.getPayInfo().getSettleType();
    }

    private void initViews() {

        payStateView = (TextView) findView(R.id.tv_pay_state);
        tradeAmountView = (TextView) findView(R.id.tv_trade_amout);
        settleHintView = (TextView) findView(R.id.tv_settle_hint);
        confirmButton = (Button) findView(R.id.bt_confirm_succ);
        advertiseView = (ImageView) findView(R.id.im_advertise);
        payResultImage = (ImageView) findView(R.id.im_pay_succ);

        advertiseView.setVisibility(View.GONE);
        tradeAmountView.setText(tradeAmount);
        // Cleared here; only the insurance branch sets an image.
        payResultImage.setImageDrawable(null);

        if (orderMode == 3) {

            payStateView.setText("撤销成功");
        } else {

            payStateView.setText("支付成功");
        }

        // While DeductCtrl.isDeducting is set, the insurance dialog and member hint are skipped
        // too, since they sit inside the else branch.
        if (DeductCtrl.isDeducting) {
            // 扣除发起中，不用提示结算时间
            settleHintView.setVisibility(View.GONE);
        } else {

            settleHintView.setVisibility(View.VISIBLE);

            // Any settle type other than "1", including null, goes to the async date query, whose
            // listener fills the hint; "1" shows the fixed message at once.
            if (!"1".equals(settleType)) {
                // 非秒到，提示具体结算时间
                DateUtil.querySettleDate(_this, new SettlementDateListener(this));
            } else {
                // 秒到，提示结算卡号
                settleHintView.setText(String.format("预计20分钟内结算至您尾号%s的账户", BankCardUtils.lastFourDigits(myApplication.getUserInfo().getBank_account())));
            }

            // The insurance flag is reset before the dialog so a later order does not find it
            // still selected; the dialog text depends on whether settleType is "1".
            if (orderMode == 2 && InsuranceCtrl.isSelectedInsure()) {
                // 选择了保险
                InsuranceCtrl.reset();

                String msg = "1".equals(settleType) ? "5分钟后前往交易记录查看保单"
                        : "您的保单将在明日0时生效\n交易日48小时后到账，可获得理赔";
                payResultImage.setImageResource(R.drawable.icon_insurance_logo);
                MessageUtils.showIconConfirmDialog(_this, R.drawable.icon_insurance_doing, "保单生成中", msg, "知道了", null);
            } else {
                // 未选择保险
                payResultImage.setImageDrawable(null);
            }

            // 是否会员支付提示
            findView(R.id.tv_vip_hint).setVisibility(orderMode == 2 && CouponManager.getInst().isCpoUsePaySuccHintFlag() ? View.VISIBLE : View.GONE);
        }
    }

    private void initListeners() {

        CommonActionBar commonActionBar = (CommonActionBar) findView(R.id.actionbar);
        commonActionBar.setActionBarListener(new ActionBarListener(this));

        confirmButton.setOnClickListener(_this);

        // 显示广告弹窗
        AdvertiseManager.markReceiveHidden();
        AdvertiseManager.requestAdPopup(_this, 4, new PaySuccAdCallback(this));
    }

    @Override
    public void handleCommand(ApiResult res) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.bt_confirm_succ:
            onBackPressed();
            break;
        default:
            break;
        }
    }

    @Override
    public void onBackPressed() {

        // After the default back handling, IncomeInputActivity is started and this screen
        // finished, so both the confirm button and the system back key land there.
        super.onBackPressed();
        startActivity(IncomeInputActivity.class);
        PaySuccActivity.this.finish();
    }
}
