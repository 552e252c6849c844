/*
 * Shows the merchant's payment rates, read from the MyCommissionBean held by the application
 * object. onCreate inflates the layout, binds the text views and sets the back listener. Each
 * onStart then refills the views, so the screen always reflects the bean held at that moment. The
 * rates come in three groups: card commission, code commission for the WeChat and Alipay rows, and
 * fast commission for the quick-pay rows. Any exception while filling, such as a null bean, is
 * caught and printed, and only the views set before it keep new text.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.MyCommissionBean;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.widget.CommonActionBar;

public class MyPaymentRateActivity extends MerchBaseActivity {

    
	private CommonActionBar actionBar;
    /**
     * Each of the credit, debit and overseas card rows has a T1 view, a T0 view and a
     * withdrawal-fee view.
     */
    private TextView creditT1;
    private TextView creditT0;
    private TextView creditWithdrawalsFee;
    private TextView debitT1;
    private TextView debitT0;
    private TextView debitWithdrawalsFee;
    private TextView overseasT1;
    private TextView overseasT0;
    private TextView overseasWithdrawalsFee;
    /**
     * WeChat and Alipay have only T1 and T0 views, both filled from the code commission.
     */
    private TextView wechatT1;
    private TextView wechatT0;
    private TextView alipayT1;
    private TextView alipayT0;
    /**
     * The quick-pay views mirror the card rows but are filled from the fast commission.
     */
    private TextView quickCreditT1;
    private TextView quickCreditT0;
    private TextView quickCreditWithdrawalsFee;
    private TextView quickDebitT1;
    private TextView quickDebitT0;
    private TextView quickDebitWithdrawalsFee;
    private TextView quickOverseasT1;
    private TextView quickOverseasT0;
    private TextView quickOverseasWithdrawalsFee;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Pan mode shifts the window instead of resizing it when the soft keyboard opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.my_payment_rate_details_layout);

		// Views must be bound before setListeners runs, because it dereferences actionBar.
		initState();
		bindViews();
		setListeners();
	}

	private void initState() {

	}

	private void bindViews() {
		actionBar = (CommonActionBar) findViewById(R.id.actionbar);
        creditT1 = (TextView) findViewById(R.id.credit_t1);
        creditT0 = (TextView) findViewById(R.id.credit_t0);
        creditWithdrawalsFee = (TextView) findViewById(R.id.credit_withdrawals_fee);
        debitT1 = (TextView) findViewById(R.id.debit_t1);
        debitT0 = (TextView) findViewById(R.id.debit_t0);
        debitWithdrawalsFee = (TextView) findViewById(R.id.debit_withdrawals_fee);
        overseasT1 = (TextView) findViewById(R.id.overseas_t1);
        overseasT0 = (TextView) findViewById(R.id.overseas_t0);
        overseasWithdrawalsFee = (TextView) findViewById(R.id.overseas_withdrawals_fee);
        wechatT1 = (TextView) findViewById(R.id.wechat_t1);
        wechatT0 = (TextView) findViewById(R.id.wechat_t0);
        alipayT1 = (TextView) findViewById(R.id.alipay_t1);
        alipayT0 = (TextView) findViewById(R.id.alipay_t0);
        
        //快捷支付的手续费显示
        quickCreditT1 = (TextView) findViewById(R.id.quick_credit_t1);
        quickCreditT0 = (TextView) findViewById(R.id.quick_credit_t0);
        quickCreditWithdrawalsFee = (TextView) findViewById(R.id.quick_credit_withdrawals_fee);
        quickDebitT1 = (TextView) findViewById(R.id.quick_debit_t1);
        quickDebitT0 = (TextView) findViewById(R.id.quick_debit_t0);
        quickDebitWithdrawalsFee = (TextView) findViewById(R.id.quick_debit_withdrawals_fee);
        quickOverseasT1 = (TextView) findViewById(R.id.quick_overseas_t1);
        quickOverseasT0 = (TextView) findViewById(R.id.quick_overseas_t0);
        quickOverseasWithdrawalsFee = (TextView) findViewById(R.id.quick_overseas_withdrawals_fee);
	}

	private void setListeners() {
        actionBar.setActionBarListener(new MyPaymentRateBackListener(this));
	}

	@Override
	public void onClick(View view) {

		
	}

    @Override
    protected void onStart() {
        super.onStart();

        // Filling in onStart rather than onCreate means that changes to the application's bean
        // made while this screen was stopped appear when it comes back.
        showCommissionRates();
    }

    private void showCommissionRates(){
        try {
        	MyCommissionBean myCommissionBean = myApplication.getMyCommissionBean();
            
            creditT1.setText(myCommissionBean.getCard_commission().getF_t1_credit_card_commission());
            creditT0.setText(myCommissionBean.getCard_commission().getF_t0_credit_card_commission());
            // The same fixed T0 fee from the card commission fills the credit, debit and overseas
            // withdrawal-fee rows.
            creditWithdrawalsFee.setText(myCommissionBean.getCard_commission().getF_t0_commission_fixed_by_Yuan());
            // String concatenation puts the T1 debit commission and the T1 debit max fee side by
            // side with nothing between them, so values A and B show as AB.
            String debtText = myCommissionBean.getCard_commission().getF_t1_debit_card_commission() + myCommissionBean.getCard_commission().getF_t1_debit_card_max_fee_by_Yuan();
            debitT1.setText(debtText);
            debitT0.setText(myCommissionBean.getCard_commission().getF_t0_debit_card_commission());
            debitWithdrawalsFee.setText(myCommissionBean.getCard_commission().getF_t0_commission_fixed_by_Yuan());
            
            overseasT1.setText(myCommissionBean.getCard_commission().getF_t1_overseas_card_commission());
            overseasT0.setText(myCommissionBean.getCard_commission().getF_t0_overseas_card_commission());
            overseasWithdrawalsFee.setText(myCommissionBean.getCard_commission().getF_t0_commission_fixed_by_Yuan());
            
            // The WeChat and Alipay T1 views use the getters without a t0 in their names, and the
            // T0 views use the t0 getters.
            wechatT1.setText(myCommissionBean.getCode_commission().getF_commission_by_weixin());
            wechatT0.setText(myCommissionBean.getCode_commission().getF_t0_commission_by_weixin());
            
            alipayT1.setText(myCommissionBean.getCode_commission().getF_commission_by_alipay());
            alipayT0.setText(myCommissionBean.getCode_commission().getF_t0_commission_by_alipay());
            
            
            //快捷支付的手续费显示
            quickCreditT1.setText(myCommissionBean.getFast_commission().getF_t1_credit_card_commission());
            quickCreditT0.setText(myCommissionBean.getFast_commission().getF_t0_credit_card_commission());
            quickCreditWithdrawalsFee.setText(myCommissionBean.getFast_commission().getF_t0_commission_fixed_by_Yuan());
            // This row is built by the same concatenation as the card debit T1 row, taken from the
            // fast commission.
            String quickDebtText = myCommissionBean.getFast_commission().getF_t1_debit_card_commission() + myCommissionBean.getFast_commission().getF_t1_debit_card_max_fee_by_Yuan();
            quickDebitT1.setText(quickDebtText);
            quickDebitT0.setText(myCommissionBean.getFast_commission().getF_t0_debit_card_commission());
            quickDebitWithdrawalsFee.setText(myCommissionBean.getFast_commission().getF_t0_commission_fixed_by_Yuan());
            
            quickOverseasT1.setText(myCommissionBean.getFast_commission().getF_t1_overseas_card_commission());
            quickOverseasT0.setText(myCommissionBean.getFast_commission().getF_t0_overseas_card_commission());
            quickOverseasWithdrawalsFee.setText(myCommissionBean.getFast_commission().getF_t0_commission_fixed_by_Yuan());

        } catch (Exception e) {
            // After printing the error the screen stays open, showing whatever was filled before
            // the failure.
            e.printStackTrace();
        }
    }

	/**
	 * Left empty, so API results delivered to this activity change nothing on screen.
	 */
	@Override
	public void handleCommand(ApiResult apiResult) {
	}
}
