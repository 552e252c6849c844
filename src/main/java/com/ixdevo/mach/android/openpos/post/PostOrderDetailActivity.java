package com.ixdevo.mach.android.openpos.post;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.widget.topBar.TopBar;

/**
 * Order detail screen with two actions: collect payment, or report an exception.
 */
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
        if (apiResult.matchesTag("")) {

        }
    }

    //开始收款
    public void startIncome(){
        // The pay order is shared through myApplication, and PostReadCardActivity reads its amount
        // back, so these values must be set before that screen starts.
        myApplication.getPayOrder().setBusinessType(10001);
        myApplication.getPayOrder().setProductName("物流收款");
        // Fixed amount, the same for every order opened here.
        myApplication.getPayOrder().setAmount(289900);
        startActivity(PostReadCardActivity.class);
    }
}
