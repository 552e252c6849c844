/*
 * Starts a collection payment for a fixed order, or leads to PostExceptionActivity to report a
 * problem instead. startIncome fills the application's shared pay order, shows a progress dialog
 * and asks the device for an order id on a background ReflectInvokeThread. The reply comes back
 * through commHandler to handleCommand under the "getMachOrderId" tag. On success the id is stored
 * on the same pay order, the usage type is set to income, and PostReadCardActivity takes over; it
 * reads its amount from that pay order.
 */
package com.ixdevo.mach.android.openpos.post;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.widget.topBar.TopBar;

public class PostOrderDetailActivity extends BaseActivity {
    private TopBar topBar;
    private Button incomeButton;
    private Button exceptionButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_order_detail);

        topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTopBarListener(new PostOrderDetailTopBarListener(this));
        incomeButton = (Button) findViewById(R.id.buttonIncome);
        incomeButton.setOnClickListener(this);
        exceptionButton = (Button) findViewById(R.id.buttonException);
        exceptionButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonIncome:
                startIncome();
                break;
            case R.id.buttonException:
                startActivity(PostExceptionActivity.class);
                break;
        }
    }

    @Override
    public void handleCommand(ApiResult apiResult) {
        if (apiResult.matchesTag("getMachOrderId")) {
            // The dialog opened by startIncome is closed before the code is checked, so it goes
            // away on both success and failure.
            DialogUtil.closeProgressDialog();
            // 收款订单已开：到刷卡页，按收款流程付这笔订单
            if (apiResult.getCode() == 0) {
                myApplication.getPayOrder().setPayOrderId(apiResult.getString("pay_order_id"));
                USAGE_TYPE = USAGE_TYPE_INCOME;
                startActivity(PostReadCardActivity.class);
            } else {
                DialogUtil.showApiError(this, apiResult);
            }
        }
    }

    //开始收款
    public void startIncome(){
        myApplication.getPayOrder().setBusinessType(10001);
        myApplication.getPayOrder().setProductName("物流收款");
        myApplication.getPayOrder().setAmount(289900);
        // 先开这笔金额的收款订单，handleCommand 再到刷卡页
        DialogUtil.showProgressDialog(this, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
        new ReflectInvokeThread(device, commHandler, "getMachOrderId", myApplication.getPayOrder().getAmountText()).start();
    }
}
