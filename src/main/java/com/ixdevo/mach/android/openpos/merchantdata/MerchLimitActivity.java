/*
 * Shows a merchant's level and per-transaction payment limits, and sends taps either to the level
 * screen or to a detail screen for card, scan-code or quick-pay limits. onCreate binds the views,
 * attaches the action-bar listener, then fills the screen from the merchant info and limit detail
 * held by myApplication. onRestart repeats the fill, so a return from another screen shows current
 * data. The button text depends on auditStatus, which refreshLimits reloads before reading it.
 * Detail screens learn what to show from an int "type" extra: 3000, 3001 or 3002.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.LimitDetailBean;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.widget.CommonActionBar;
import com.ixdevo.mach.android.widget.CustomChooseItemLayout;

public class MerchLimitActivity extends MerchBaseActivity {
	/**
	 * The binding class sets each of these fields during ButterKnife.bind, and its unbind sets
	 * them back to null.
	 */
	@BindView(R.id.actionbar)
    CommonActionBar commonActionBar;
	@BindView(R.id.limit_level)
    CustomChooseItemLayout itemLayoutLevel;
	@BindView(R.id.credit_card_total)
    TextView credit_card_total;
	@BindView(R.id.limit_card_T0)
    TextView limit_card_T0;
	@BindView(R.id.limit_code_wechart)
    TextView limit_code_wechart;
	@BindView(R.id.limit_code_alipay)
    TextView limit_code_alipay;
	@BindView(R.id.limit_quick_total)
    TextView limit_quick_total;
	@BindView(R.id.limit_quick_T0)
    TextView limit_quick_T0;
	@BindView(R.id.text_level_update)
    TextView text_level_update;
	@BindView(R.id.bt_level_update)
    Button bt_level_update;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merch_limit);
        // This must come after setContentView, because binding looks views up in the content just
        // set. It must also come before the calls below, since every one of them uses bound
        // fields.
        ButterKnife.bind(this);
		
		// 设置标题栏监听
        this.initActionBar ();

		// 如果当前可升级，则显示升级按钮
        this.showLevelButton();

		// 显示限额
        this.showLimitAmounts();
		
		// 刷新认证信息
		this.refreshLimits();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
        
        // 如果当前可升级，则显示升级按钮
        this.showLevelButton();

		// 显示限额
        this.showLimitAmounts();
        
        // Reloads the audit status and relabels the button, so the label follows any status change
        // since the screen was first built.
        this.refreshLimits();
        
        LogUtil2.logDebug("MerchLimitActivity", "onRestart");
    }

    /**
     * 设置标题栏监听
     */
    private void initActionBar(){
        commonActionBar.setActionBarListener(new MerchLimitActionBarListener(this));
    }

    /**
     * 如果用户当前状态可升级，显示升级按钮
     */
    private void showLevelButton(){
        // Any level name other than the enterprise name shows the upgrade button and its hint; the
        // enterprise level leaves them as the layout set them. This code only turns them on, never
        // off. The merchant info and its level name must be non-null, because equals is called on
        // the name.
        if(!this.myApplication.getMerchantInfo().getMerchantLevelNameTxt().equals(getResources().getString(R.string.EnterprisMerchtNameTxt))){
            bt_level_update.setVisibility(View.VISIBLE);
            text_level_update.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示限额
     */
    private void showLimitAmounts(){
        this.itemLayoutLevel.setRightText (this.myApplication.getMerchantInfo().getMerchantLevelNameTxt());  //显示用户身份
        LimitDetailBean bean = this.myApplication.getLimitDetail();
        // getLimitDetail() must return non-null, because this call sits outside the try; only the
        // work inside the try below is guarded.
        if (bean.getMylimit() != null){
            // An exception from a missing nested part, such as a null getCredit(), is printed and
            // skips every later assignment in the block. TextViews set earlier keep their new text
            // and later ones keep their old text.
            try {
                if (bean.getMylimit().getCard() != null){
                    // Each amount gets the suffix 元/笔 by string concatenation, so an amount of
                    // "5000" shows as 5000元/笔, and a null amount would show as null元/笔.
                    credit_card_total.setText(bean.getMylimit().getCard().getCredit().getOnce_amount() + "元/笔");
                    limit_card_T0.setText(bean.getMylimit().getCard().getIccard().getOnce_amount()+"元/笔");
                }
                if (bean.getMylimit().getCode() != null){
                    limit_code_wechart.setText(bean.getMylimit().getCode().getWechat().getOnce_amount()+"元/笔");
                    limit_code_alipay.setText(bean.getMylimit().getCode().getAlipay().getOnce_amount()+"元/笔");
                }
                if (bean.getMylimit().getQuickpay() != null){
                    limit_quick_total.setText(bean.getMylimit().getQuickpay().getCredit().getOnce_amount()+"元/笔");
                    limit_quick_T0.setText(bean.getMylimit().getQuickpay().getIccard().getOnce_amount()+"元/笔");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 刷新认证状态
     */
    private void refreshLimits(){
        // loadAuditStatus comes first because updateCertifyButton reads this.auditStatus, a field
        // of the base class.
        this.loadAuditStatus();
        this.updateCertifyButton();
    }

    // region Buttons

    /**
     * (按钮事件) 跳转到 认证信息
     */
    @OnClick
    public void gotoLevel(){
        // The binding class wires this to the limit_level item; it opens the same screen as
        // creditUpdate.
        this.startActivity(MerchLevelActivity.class);	
	}

    /**
     * (按钮事件) 刷卡限额详情
     */
    @OnClick
    public void gotoCardDetial(){
        // 3001 selects the card limits in MerchLimitDetialActivity.handleIntentType, 3000 selects
        // scan code and 3002 quick pay. Both screens must keep these numbers in step.
        this.startDetailActivity(MerchLimitDetialActivity.class, 3001);
	}

    /**
     * (按钮事件) 扫码限额详情
     */
    @OnClick
    public void gotoCodeDetial(){
        this.startDetailActivity(MerchLimitDetialActivity.class, 3000);
	}

    /**
     * (按钮事件) 快捷限额详情
     */
    @OnClick
    public void gotoQuickDetial(){
        this.startDetailActivity(MerchLimitDetialActivity.class, 3002);
	}

    /**
     * (按钮事件) 更新/升级认证信息
     */
    @OnClick
    public void creditUpdate(){
        this.startActivity(MerchLevelActivity.class);	
	}

    // 启动子Activity用于显示详细限额
    private void startDetailActivity(Class c, int type){
        Intent intent = new Intent();
        // The component is resolved against the application context, while the launch itself still
        // goes through this activity's startActivity.
        intent.setClass(this.myApplication, c);
        // Stored as an int extra under "type", which is the key and type the detail screen reads
        // with getInt.
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * 根据审核状态更新认证/升级按钮文字信息
     */
    private void updateCertifyButton() {
        // A switch on a String throws NullPointerException if auditStatus is null. Values 1, -1,
        // -2016 and any unlisted value all show the certified_update text; 2 shows the failure
        // text.
        switch (this.auditStatus) {
            case "1":
            case "-1":
            default:
                this.bt_level_update.setText(getResources().getString(R.string.certified_update));
                break;
            case "0":
                // Only status 0 disables the button, greys its background and shows the in-review
                // text.
                this.bt_level_update.setEnabled(false);
                this.bt_level_update.setBackgroundResource(R.drawable.new_shap_gray10_button_sc_disable_bg);
                this.bt_level_update.setText(getResources().getString(R.string.in_review));
                break;
            case "2":
                this.bt_level_update.setText(getResources().getString(R.string.certified_fail));
                break;
            case "-2016":
                this.bt_level_update.setText(getResources().getString(R.string.certified_update));
                break;
        }
    }

    // endregion
}
