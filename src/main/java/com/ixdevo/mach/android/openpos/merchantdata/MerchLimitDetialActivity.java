/*
 * Shows one of three limit tables (card, scan-code or quick pay), chosen by the int "type" extra
 * of the launching intent, and offers an upgrade button to non-enterprise merchants. onCreate
 * binds the views and sets up the action bar and the button, then handleIntentType picks a show
 * method by type. Each show method sets the title and two section headings, shows two of the four
 * table layouts and hides the other two. It then fills per-transaction, daily and monthly values
 * from the limit detail held by myApplication. Card and quick pay fill the same TextViews and
 * relabel the second pair of rows.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.LimitDetailBean;
import com.ixdevo.mach.android.widget.CommonActionBar;

public class MerchLimitDetialActivity extends MerchBaseActivity {
	/**
	 * The binding class sets all 30 fields during ButterKnife.bind, and its unbind clears them.
	 */
	@BindView(R.id.actionbar)
    CommonActionBar commonActionBar;
	@BindView(R.id.limit_detial_textone)
    TextView limit_detial_textone;
	@BindView(R.id.limit_detial_texttwo)
    TextView limit_detial_texttwo;
	@BindView(R.id.limit_detial_total_tab)
    TableLayout limit_detial_total_tab;
	@BindView(R.id.limit_detial_wechart_tab)
    TableLayout limit_detial_wechart_tab;
	@BindView(R.id.limit_detial_T0_tab)
    TableLayout limit_detial_T0_tab;
	@BindView(R.id.limit_detial_alipay_tab)
    TableLayout limit_detial_alipay_tab;
	/**
	 * The debit and credit rows below are shared by showCardLimits and showQuickLimits, which read
	 * them from different parts of the limit detail.
	 */
	@BindView(R.id.limit_detial_debit_card_single)
    TextView limit_detial_debit_card_single;     //借记卡单笔
	@BindView(R.id.limit_detial_debit_card_singleByday)
    TextView limit_detial_debit_card_singleByday;    //借记卡按天
	@BindView(R.id.limit_detial_debit_card_singleBymonth)
    TextView limit_detial_debit_card_singleBymonth;//借记卡按月
	@BindView(R.id.limit_detial_credit_card_single)
    TextView limit_detial_credit_card_single;    //贷记卡单笔
	@BindView(R.id.limit_detial_credit_card_singleByday)
    TextView limit_detial_credit_card_singleByday;   //贷记卡按天
	@BindView(R.id.limit_detial_credit_card_singleBymonth)
    TextView limit_detial_credit_card_singleBymonth; //贷记卡按月
	@BindView(R.id.limit_detial_wechart_single)
    TextView limit_detial_wechart_single;        //微信扫码单笔
	@BindView(R.id.limit_detial_wechart_byDay)
    TextView limit_detial_wechart_byDay;//微信扫码-按天
	@BindView(R.id.limit_detial_wechart_aount_byday)
    TextView limit_detial_wechart_aount_byday;//微信扫码-按天笔数
	@BindView(R.id.limit_detial_wechart_limit_bymonth)
    TextView limit_detial_wechart_limit_bymonth;//微信扫码-按月
	/**
	 * The stripe and chip rows hold T0 debit and credit limits for cards but magnetic-card and
	 * IC-card limits for quick pay; the key1 and key2 labels are set to match.
	 */
	@BindView(R.id.limit_detial_stripe_card_single)
    TextView limit_detial_stripe_card_single;//第一类卡单笔交易限额
	@BindView(R.id.limit_detial_stripe_card_singleByday)
    TextView limit_detial_stripe_card_singleByday;//第一类卡按天
	@BindView(R.id.limit_detial_stripe_card_singleBymonth)
    TextView limit_detial_stripe_card_singleBymonth;//第一类卡按月
	@BindView(R.id.limit_detial_chip_card_single)
    TextView limit_detial_chip_card_single;      //第二类卡单笔交易限额
	@BindView(R.id.limit_detial_chip_card_singleByday)
    TextView limit_detial_chip_card_singleByday; //第二类卡按天
	@BindView(R.id.limit_detial_chip_card_singleBymonth)
    TextView limit_detial_chip_card_singleBymonth;//第二类卡按月
	@BindView(R.id.limit_detial_alipay_limit_single)
    TextView limit_detial_alipay_limit_single;   //支付宝扫码单笔限额
	@BindView(R.id.limit_detial_alipay_limit_byDay)
    TextView limit_detial_alipay_limit_byDay;    //支付宝扫码按天限额
	@BindView(R.id.limit_detial_alipay_anmunt_byDay)
    TextView limit_detial_alipay_anmunt_byDay;//支付宝扫码按天限额笔数
	@BindView(R.id.limit_detial_alipay_limit_bymonth)
    TextView limit_detial_alipay_limit_bymonth;  //支付宝扫码按月限额
	@BindView(R.id.limit_detial_single_name_key1)
    TextView limit_detial_single_name_key1;//借记卡/磁条卡
	@BindView(R.id.limit_detial_single_name_key2)
    TextView limit_detial_single_name_key2;//信用卡/IC卡
	@BindView(R.id.bt_limit_update)
    Button bt_limit_update;
	
	/**
	 * Defaults to 3001 (card) and is replaced only when the intent carries a type extra. Without
	 * the extra no show method runs, so the default never picks a table.
	 */
	private int limitType = 3001;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_limit_detial);
        // This must follow setContentView, since the lookups search the content just set, and must
        // precede every call below that touches a bound field.
        ButterKnife.bind(this);
		
		// 设置标题栏监听
        this.initActionBar ();

		// 如果当前可升级，则显示升级按钮
        this.showUpdateButton();
        
		// This is the only step in onCreate that fills any limit values.
		this.handleIntentType ();
	}

    /**
     * 设置标题栏监听
     */
    private void initActionBar(){
        this.commonActionBar.setActionBarListener(new MerchLimitDetailActionBarListener(this));
    }

    /**
     * 如果用户当前状态可升级，显示升级按钮
     */
    private void showUpdateButton() {
        // Any level name other than the enterprise name makes the button visible; the name must be
        // non-null, because equals is called on it.
        if (!this.myApplication.getMerchantInfo().getMerchantLevelNameTxt().equals(this.getResources().getString (R.string.EnterprisMerchtNameTxt))) {
            this.bt_limit_update.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 从Intent获得显示请求的内容
     */
    private void handleIntentType() {
        Intent intent = this.getIntent();
        // Each clause guards the next one. A missing intent, missing extras or missing type key
        // leaves every table as the layout set it, with no value filled.
        if ((intent != null) && (intent.getExtras() != null) && (intent.getExtras().containsKey("type"))) {
            // Bundle.getInt returns 0 when the stored value is not an int, and 0 matches no case.
            this.limitType = intent.getExtras().getInt("type");

            // A type outside 3000 to 3002 matches no case and leaves the screen unfilled. For
            // example, 3001 sent by the summary screen's card row calls showCardLimits.
            switch (this.limitType) {
                // 扫码限额
                case 3000:
                    this.showCodeLimits();
                    break;
                // 刷卡限额
                case 3001:
                    this.showCardLimits();
                    break;
                // 快捷限额
                case 3002:
                    this.showQuickLimits();
                    break;
            }
        }
    }

	/**
     * (按钮事件) 更新/升级认证信息
     */
    @OnClick
    public void creditUpdate() {
        // The binding class wires this to bt_limit_update.
        this.startActivity(MerchLevelActivity.class);
	}

    // region Limits Demonstration

    /**
     * 显示刷卡限额
     */
    private void showCardLimits() {
        // The title and headings are set before the data check, so they show even when there are
        // no card limits.
        this.commonActionBar.setTitle(this.getResources().getString(R.string.readcard_limit));
        this.limit_detial_textone.setText(this.getResources().getString(R.string.readcard_total_limit));
        this.limit_detial_texttwo.setText(this.getResources().getString(R.string.readcard_T0_limit));

        // In the card view the total and T0 tables show and the WeChat and Alipay tables are
        // hidden.
        this.limit_detial_total_tab.setVisibility(View.VISIBLE);
        this.limit_detial_T0_tab.setVisibility(View.VISIBLE);
        this.limit_detial_wechart_tab.setVisibility(View.GONE);
        this.limit_detial_alipay_tab.setVisibility(View.GONE);

        LimitDetailBean bean = this.myApplication.getLimitDetail();
        // Both levels are checked before the try; a null further down, such as getDebit() or
        // getT0(), throws inside it.
        if ((bean.getMylimit() != null) && (bean.getMylimit().getCard() != null)) {
            try {

                // The first pair of rows takes card debit and credit limits; the second pair below
                // takes card T0 limits.
                this.limit_detial_debit_card_single.setText(bean.getMylimit().getCard().getDebit().getOnce_amount());
                this.limit_detial_debit_card_singleByday.setText(bean.getMylimit().getCard().getDebit().getDay_amount());
                this.limit_detial_debit_card_singleBymonth.setText(bean.getMylimit().getCard().getDebit().getMonth_amount());
                this.limit_detial_credit_card_single.setText(bean.getMylimit().getCard().getCredit().getOnce_amount());
                this.limit_detial_credit_card_singleByday.setText(bean.getMylimit().getCard().getCredit().getDay_amount());
                this.limit_detial_credit_card_singleBymonth.setText(bean.getMylimit().getCard().getCredit().getMonth_amount());
                //T0借记卡
                this.limit_detial_single_name_key1.setText(this.getString(R.string.debit_card));
                this.limit_detial_stripe_card_single.setText(bean.getMylimit().getCard().getT0().getDebit().getOnce_amount());
                this.limit_detial_stripe_card_singleByday.setText(bean.getMylimit().getCard().getT0().getDebit().getDay_amount());
                this.limit_detial_stripe_card_singleBymonth.setText(bean.getMylimit().getCard().getT0().getDebit().getMonth_amount());
                //T0信用卡
                this.limit_detial_single_name_key2.setText(this.getString(R.string.credit_card));
                this.limit_detial_chip_card_single.setText(bean.getMylimit().getCard().getT0().getCredit().getOnce_amount());
                this.limit_detial_chip_card_singleByday.setText(bean.getMylimit().getCard().getT0().getCredit().getDay_amount());
                this.limit_detial_chip_card_singleBymonth.setText(bean.getMylimit().getCard().getT0().getCredit().getMonth_amount());

            } catch (Exception e) {
                // A failure stops filling at that point. Fields set earlier in this call keep
                // their new text, and later ones keep whatever they showed before.
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示扫码限额
     */
    private void showCodeLimits() {
        this.commonActionBar.setTitle(this.getResources().getString(R.string.code_limit));
        this.limit_detial_textone.setText(this.getResources().getString(R.string.wechart_total_limit));
        this.limit_detial_texttwo.setText(this.getResources().getString(R.string.alipay_total_limit));

        // The scan-code view is the inverse of card and quick pay: only the WeChat and Alipay
        // tables show.
        this.limit_detial_total_tab.setVisibility(View.GONE);
        this.limit_detial_T0_tab.setVisibility(View.GONE);
        this.limit_detial_wechart_tab.setVisibility(View.VISIBLE);
        this.limit_detial_alipay_tab.setVisibility(View.VISIBLE);

        LimitDetailBean bean = this.myApplication.getLimitDetail();
        if ((bean.getMylimit() != null) && (bean.getMylimit().getCode() != null)) {
            try {
                // Each wallet has four values: per-transaction amount, daily amount, daily
                // transaction count from getDay_volume, and monthly amount.
                this.limit_detial_wechart_single.setText(bean.getMylimit().getCode().getWechat().getOnce_amount());
                this.limit_detial_wechart_byDay.setText(bean.getMylimit().getCode().getWechat().getDay_amount());
                this.limit_detial_wechart_aount_byday.setText(bean.getMylimit().getCode().getWechat().getDay_volume());
                this.limit_detial_wechart_limit_bymonth.setText(bean.getMylimit().getCode().getWechat().getMonth_amount());
                this.limit_detial_alipay_limit_single.setText(bean.getMylimit().getCode().getAlipay().getOnce_amount());
                this.limit_detial_alipay_limit_byDay.setText(bean.getMylimit().getCode().getAlipay().getDay_amount());
                this.limit_detial_alipay_anmunt_byDay.setText(bean.getMylimit().getCode().getAlipay().getDay_volume());
                this.limit_detial_alipay_limit_bymonth.setText(bean.getMylimit().getCode().getAlipay().getMonth_amount());
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * 显示快捷限额
     */
    private void showQuickLimits(){
        this.commonActionBar.setTitle(this.getResources().getString(R.string.quick_limit));
        this.limit_detial_textone.setText(this.getResources().getString(R.string.quick_total_limit));
        this.limit_detial_texttwo.setText(this.getResources().getString(R.string.quick_T0_limit));

        // Same table visibility as the card view, because quick pay reuses the card rows.
        this.limit_detial_total_tab.setVisibility(View.VISIBLE);
        this.limit_detial_T0_tab.setVisibility(View.VISIBLE);
        this.limit_detial_wechart_tab.setVisibility(View.GONE);
        this.limit_detial_alipay_tab.setVisibility(View.GONE);

        LimitDetailBean bean = this.myApplication.getLimitDetail();

        // As with cards, only these two levels are checked; deeper nulls throw inside the try.
        if ((bean.getMylimit() != null) && (bean.getMylimit().getQuickpay() != null)) {
            try {
                this.limit_detial_debit_card_single.setText(bean.getMylimit().getQuickpay().getDebit().getOnce_amount());
                this.limit_detial_debit_card_singleByday.setText(bean.getMylimit().getQuickpay().getDebit().getDay_amount());
                this.limit_detial_debit_card_singleBymonth.setText(bean.getMylimit().getQuickpay().getDebit().getMonth_amount());
                this.limit_detial_credit_card_single.setText(bean.getMylimit().getQuickpay().getCredit().getOnce_amount());
                this.limit_detial_credit_card_singleByday.setText(bean.getMylimit().getQuickpay().getCredit().getDay_amount());
                this.limit_detial_credit_card_singleBymonth.setText(bean.getMylimit().getQuickpay().getCredit().getMonth_amount());
                //磁条卡
                this.limit_detial_single_name_key1.setText(this.getString(R.string.magnetic_stripe_card));
                // Here the second pair of rows carries magnetic-card and IC-card limits, and key1
                // and key2 are relabelled so the same TextViews read correctly.
                this.limit_detial_stripe_card_single.setText(bean.getMylimit().getQuickpay().getMagneticcard().getOnce_amount());
                this.limit_detial_stripe_card_singleByday.setText(bean.getMylimit().getQuickpay().getMagneticcard().getDay_amount());
                this.limit_detial_stripe_card_singleBymonth.setText(bean.getMylimit().getQuickpay().getMagneticcard().getMonth_amount());
                //IC卡
                this.limit_detial_single_name_key2.setText(this.getString(R.string.chip_card));
                this.limit_detial_chip_card_single.setText(bean.getMylimit().getQuickpay().getIccard().getOnce_amount());
                this.limit_detial_chip_card_singleByday.setText(bean.getMylimit().getQuickpay().getIccard().getDay_amount());
                this.limit_detial_chip_card_singleBymonth.setText(bean.getMylimit().getQuickpay().getIccard().getMonth_amount());
            } catch (Exception e) {
                // Prints the failure and leaves the remaining rows untouched, as in the other two
                // show methods.
                e.printStackTrace();
            }
        }
    }

    // endregion
}
