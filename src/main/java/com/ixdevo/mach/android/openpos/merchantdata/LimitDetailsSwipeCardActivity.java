/*
 * Shows swipe-card transaction limits for one merchant level, with a credit tab and a debit tab.
 * onCreate reads the level and a current-limit flag from the intent, binds the views, wires the
 * listeners and selects the credit tab. Every tab change goes through selectTab, which restyles
 * the tabs and then calls showLimitData. showLimitData reads the LimitDetailBean held by
 * MyApplication rather than requesting limits itself, so that bean must already hold data when
 * this screen opens for amounts to appear. The level string picks the title and, unless the
 * current-limit flag is set, which level block of the bean supplies the amounts.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.LimitDetailBean;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.widget.CommonActionBar;

public class LimitDetailsSwipeCardActivity extends MerchBaseActivity {
    /**
     * The T0 and T1 rows each show a per-transaction, a daily and a monthly amount; showLimitData
     * writes the same card values into both rows.
     */
    private TextView t0SingleTrs;
    private TextView t0SingleDay;
    private TextView t0SingleMth;
    private TextView t1SingleTrs;
    private TextView t1SingleDay;
    private TextView t1SingleMth;
    /**
     * Clickable tab containers whose clicks reach onClick, which maps the view id back to tab 1 or
     * 2.
     */
    private RelativeLayout creditCardTab;
    private RelativeLayout debitCardTab;
    private TextView creditCardTabText;
    private TextView debitCardTabText;
    /**
     * Underlines; only the one under the selected tab is visible, because selectTab hides the
     * other.
     */
    private View creditCardTabLine;
    private View debitCardTabLine;
    private CommonActionBar actionBar;
    /**
     * showLimitData recognises only "2", "3" and "4". The "2" default is overwritten in
     * readIntent, and becomes null if the intent has no KEY_MERCH_LEVEL extra.
     */
    private String merchLevel = "2";
    /**
     * When true, the amounts come from the bean's mylimit block instead of a level block, while
     * the title still follows merchLevel.
     */
    private boolean showCurrentLimit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.priv_swipe_card_limit_details_layout);
        // Must run before selectTab below, because showLimitData reads merchLevel and
        // showCurrentLimit as soon as the first tab is shown.
        readIntent();

        // Views are bound before the listeners and tab selection, which dereference them.
        bindViews();
        setListeners();
        // Opens on the credit tab (1); this also fills the amounts for the first time.
        selectTab(1);
    }

    private void readIntent() {
        merchLevel = getIntent().getStringExtra("KEY_MERCH_LEVEL");
        // A missing KEY_SHOW_CURRENT_LIMIT extra means the per-level limits are shown.
        showCurrentLimit = getIntent().getBooleanExtra("KEY_SHOW_CURRENT_LIMIT", false);
    }

    private void bindViews() {
        actionBar = (CommonActionBar) findViewById(R.id.actionbar);
        t0SingleTrs = (TextView) findViewById(R.id.tv_T0_single_trs_yutr);
        t0SingleDay = (TextView) findViewById(R.id.tv_T0_single_day_yuan);
        t0SingleMth = (TextView) findViewById(R.id.tv_T0_single_mth_yutr);
        t1SingleTrs = (TextView) findViewById(R.id.tv_T1_single_trs_yutr);
        t1SingleDay = (TextView) findViewById(R.id.tv_T1_single_day_yuan);
        t1SingleMth = (TextView) findViewById(R.id.tv_T1_single_mth_yutr);

        creditCardTab = (RelativeLayout) findViewById(R.id.rl_tab_credit_card);
        debitCardTab = (RelativeLayout) findViewById(R.id.rl_tab_debit_card);

        creditCardTabText = (TextView) findViewById(R.id.tv_tab_credit_card);
        debitCardTabText = (TextView) findViewById(R.id.tv_tab_debit_card);

        creditCardTabLine = findViewById(R.id.line_tab_credit_card);
        debitCardTabLine = findViewById(R.id.line_tab_debit_card);
    }

    private void setListeners() {
        actionBar.setOnActionBarClickListener(new LimitDetailsSwipeCardBackListener(this));

        // Both tabs use the activity itself as their listener, so their clicks end in onClick.
        creditCardTab.setOnClickListener(this);
        debitCardTab.setOnClickListener(this);
    }

    /**
     * @update 1:credit card
     * @update 2:debit card
     * <p>
     * 根据用户认证状态、选择的标签显示不同的限额数据
     */
    private void showLimitData(int qryMachineType) {
        // The whole lookup sits in one try. A null bean, a null level or card block, or a null
        // merchLevel (a switch on a null String throws NullPointerException) is caught and only
        // printed, leaving the title and amounts as they were.
        try {
            // Reads the bean kept by MyApplication instead of requesting limits here, so it
            // reflects whatever was stored there before.
            LimitDetailBean result = MyApplication.getInstance().getLimitDetailBean();

            if (!showCurrentLimit) {
                final int N_PRIMARY_MERCHANT = 0;
                final int N_CERTIFIED_MERCHANT = 1;
                final int N_ENTERPRISE_MERCHANT = 2;
                final int N_UNKNOWN_MERCHANT = -1;

                // Starts as unknown, so a level other than "2", "3" or "4" matches no case below
                // and neither the title nor the amounts change.
                int merchantType = N_UNKNOWN_MERCHANT;
                switch (merchLevel) {
                    case "2":
                        merchantType = N_PRIMARY_MERCHANT;
                        break;
                    case "3":
                        merchantType = N_CERTIFIED_MERCHANT;
                        break;
                    case "4":
                        merchantType =N_ENTERPRISE_MERCHANT;
                        break;
                    default:
                        break;
                }
                // Each recognised level sets its title and then reads its own block: "2" uses
                // getLevel2, "3" uses getLevel3 and "4" uses getLevel4. Within a level,
                // qryMachineType 1 takes the credit amounts and 2 the debit amounts; any other
                // value shows nothing.
                switch (merchantType) {
                    case N_PRIMARY_MERCHANT: // 未认证商户
                        actionBar.setTitleText(getString(R.string.PrimaryMerchantNameTxt));
                        switch (qryMachineType) {
                            case 1:
                                // Both rows get the same three credit amounts; for example, at
                                // level "2" on tab 1, getOnce_amount fills t0SingleTrs and
                                // t1SingleTrs alike.
                                t0SingleTrs.setText(result.getLevel2().getCard().getCredit().getOnce_amount());
                                t0SingleDay.setText(result.getLevel2().getCard().getCredit().getDay_amount());
                                t0SingleMth.setText(result.getLevel2().getCard().getCredit().getMonth_amount());
                                t1SingleTrs.setText(result.getLevel2().getCard().getCredit().getOnce_amount());
                                t1SingleDay.setText(result.getLevel2().getCard().getCredit().getDay_amount());
                                t1SingleMth.setText(result.getLevel2().getCard().getCredit().getMonth_amount());
                                break;
                            case 2:
                                t0SingleTrs.setText(result.getLevel2().getCard().getDebit().getOnce_amount());
                                t0SingleDay.setText(result.getLevel2().getCard().getDebit().getDay_amount());
                                t0SingleMth.setText(result.getLevel2().getCard().getDebit().getMonth_amount());
                                t1SingleTrs.setText(result.getLevel2().getCard().getDebit().getOnce_amount());
                                t1SingleDay.setText(result.getLevel2().getCard().getDebit().getDay_amount());
                                t1SingleMth.setText(result.getLevel2().getCard().getDebit().getMonth_amount());
                                break;
                        }
                        break;
                    case N_CERTIFIED_MERCHANT: // 已认证商户
                        actionBar.setTitleText(getString(R.string.CertifiedMerchtNameTxt));
                        switch (qryMachineType) {
                            case 1:
                                t0SingleTrs.setText(result.getLevel3().getCard().getCredit().getOnce_amount());
                                t0SingleDay.setText(result.getLevel3().getCard().getCredit().getDay_amount());
                                t0SingleMth.setText(result.getLevel3().getCard().getCredit().getMonth_amount());
                                t1SingleTrs.setText(result.getLevel3().getCard().getCredit().getOnce_amount());
                                t1SingleDay.setText(result.getLevel3().getCard().getCredit().getDay_amount());
                                t1SingleMth.setText(result.getLevel3().getCard().getCredit().getMonth_amount());
                                break;
                            case 2:
                                t0SingleTrs.setText(result.getLevel3().getCard().getDebit().getOnce_amount());
                                t0SingleDay.setText(result.getLevel3().getCard().getDebit().getDay_amount());
                                t0SingleMth.setText(result.getLevel3().getCard().getDebit().getMonth_amount());
                                t1SingleTrs.setText(result.getLevel3().getCard().getDebit().getOnce_amount());
                                t1SingleDay.setText(result.getLevel3().getCard().getDebit().getDay_amount());
                                t1SingleMth.setText(result.getLevel3().getCard().getDebit().getMonth_amount());
                                break;
                        }
                        break;
                    case N_ENTERPRISE_MERCHANT: // 企业商户
                        actionBar.setTitleText(getString(R.string.EnterprisMerchtNameTxt));
                        switch (qryMachineType) {
                            case 1:
                                t0SingleTrs.setText(result.getLevel4().getCard().getCredit().getOnce_amount());
                                t0SingleDay.setText(result.getLevel4().getCard().getCredit().getDay_amount());
                                t0SingleMth.setText(result.getLevel4().getCard().getCredit().getMonth_amount());
                                t1SingleTrs.setText(result.getLevel4().getCard().getCredit().getOnce_amount());
                                t1SingleDay.setText(result.getLevel4().getCard().getCredit().getDay_amount());
                                t1SingleMth.setText(result.getLevel4().getCard().getCredit().getMonth_amount());
                                break;
                            case 2:
                                t0SingleTrs.setText(result.getLevel4().getCard().getDebit().getOnce_amount());
                                t0SingleDay.setText(result.getLevel4().getCard().getDebit().getDay_amount());
                                t0SingleMth.setText(result.getLevel4().getCard().getDebit().getMonth_amount());
                                t1SingleTrs.setText(result.getLevel4().getCard().getDebit().getOnce_amount());
                                t1SingleDay.setText(result.getLevel4().getCard().getDebit().getDay_amount());
                                t1SingleMth.setText(result.getLevel4().getCard().getDebit().getMonth_amount());
                                break;
                        }
                        break;
                }
            } else {//我的限额
                // Same level-to-number mapping as above, used here only for the title; an unknown
                // level leaves the title unchanged, but the amounts below are still filled.
                int merchantType = -1;
                switch (merchLevel) {
                    case "2":
                        merchantType = 0;
                        break;
                    case "3":
                        merchantType = 1;
                        break;
                    case "4":
                        merchantType = 2;
                        break;
                    default:
                        break;
                }
                switch (merchantType) {
                    case 0:// 未认证商户
                        actionBar.setTitleText(getString(R.string.PrimaryMerchantNameTxt));
                        break;
                    case 1:// 已认证商户
                        actionBar.setTitleText(getString(R.string.CertifiedMerchtNameTxt));
                        break;
                    case 2:// 企业商户
                        actionBar.setTitleText(getString(R.string.EnterprisMerchtNameTxt));
                        break;
                }
                // The amounts come from getMylimit whatever the level, with the same tab-to-card
                // mapping: 1 is credit and 2 is debit.
                switch (qryMachineType) {
                    case 1:
                        t0SingleTrs.setText(result.getMylimit().getCard().getCredit().getOnce_amount());
                        t0SingleDay.setText(result.getMylimit().getCard().getCredit().getDay_amount());
                        t0SingleMth.setText(result.getMylimit().getCard().getCredit().getMonth_amount());
                        t1SingleTrs.setText(result.getMylimit().getCard().getCredit().getOnce_amount());
                        t1SingleDay.setText(result.getMylimit().getCard().getCredit().getDay_amount());
                        t1SingleMth.setText(result.getMylimit().getCard().getCredit().getMonth_amount());
                        break;
                    case 2:
                        t0SingleTrs.setText(result.getMylimit().getCard().getDebit().getOnce_amount());
                        t0SingleDay.setText(result.getMylimit().getCard().getDebit().getDay_amount());
                        t0SingleMth.setText(result.getMylimit().getCard().getDebit().getMonth_amount());
                        t1SingleTrs.setText(result.getMylimit().getCard().getDebit().getOnce_amount());
                        t1SingleDay.setText(result.getMylimit().getCard().getDebit().getDay_amount());
                        t1SingleMth.setText(result.getMylimit().getCard().getDebit().getMonth_amount());
                        break;
                }
            }
        } catch (Exception e) {
            // Failures are only logged; the screen stays open with its previous contents.
            e.printStackTrace();
        }
    }

    /**
     * Tab 1 highlights credit and tab 2 debit: it colours the chosen label blue, grays the other
     * and shows only the chosen underline. Any other value changes no styling but is still passed
     * on.
     */
    private void selectTab(int tabType) {
        switch (tabType) {
            case 1:
                creditCardTabText.setTextColor(getResources().getColor(R.color.new_txt_blue));
                debitCardTabText.setTextColor(getResources().getColor(R.color.new_txt_gray6));
                debitCardTabLine.setVisibility(View.GONE);
                creditCardTabLine.setBackgroundResource(R.color.new_txt_blue);
                creditCardTabLine.setVisibility(View.VISIBLE);
                break;
            case 2:
                creditCardTabText.setTextColor(getResources().getColor(R.color.new_txt_gray6));
                debitCardTabText.setTextColor(getResources().getColor(R.color.new_txt_blue));
                creditCardTabLine.setVisibility(View.GONE);
                debitCardTabLine.setBackgroundResource(R.color.new_txt_blue);
                debitCardTabLine.setVisibility(View.VISIBLE);
                break;
        }
        // The data is refreshed on every selection, so each switch of tab rereads the bean.
        showLimitData(tabType);
    }

    @Override
    protected void onStart() {
        // Adds nothing beyond the base class's onStart.
        super.onStart();
    }

    /**
     * Ignores every ApiResult; the amounts here come only from the application bean.
     */
    @Override
    public void handleCommand(ApiResult result) {
    }

    @Override
    public void onClick(View v) {
        // Matches on view id; clicks from any other view fall through without effect.
        switch (v.getId()) {
            case R.id.rl_tab_credit_card:
                selectTab(1);
                break;
            case R.id.rl_tab_debit_card:
                selectTab(2);
                break;
        }
    }
}
