/*
 * Shows the banks passed in by the caller as a tappable list: SupportBankAdapter draws the rows,
 * SupportBankItemClickListener forwards a tap to onBankSelected, and SupportBankBackListener
 * leaves without a result.
 */
package com.ixdevo.mach.android.openpos.pay.bankcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.qpaybean.ReqSupportQpayBankListBean;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.widget.CommonActionBar;

import java.util.ArrayList;

/**
 * 支持的银行列表（key_support_bank_serializable）。选中一家银行后记为当前绑卡银行，以 RESULT_OK
 * 返回（key_support_bank_item），调用方据此进入添加银行卡页面。
 */
public class SupportBankListActivity extends BaseActivity {

    ArrayList<ReqSupportQpayBankListBean.SupportQpayBankItem> banks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_bank_list);

        banks = (ArrayList<ReqSupportQpayBankListBean.SupportQpayBankItem>) getIntent()
                .getSerializableExtra("key_support_bank_serializable");
        // A missing extra yields an empty list rather than null, so the adapter's getCount and
        // getItem still work and the screen simply shows no banks.
        if (banks == null) {
            banks = new ArrayList<ReqSupportQpayBankListBean.SupportQpayBankItem>();
        }

        CommonActionBar actionBar = (CommonActionBar) findViewById(R.id.actionbar);
        actionBar.setTitle("选择银行");
        actionBar.setActionBarListener(new SupportBankBackListener(this));

        ListView bankListView = (ListView) findViewById(R.id.lv_support_bank);
        bankListView.setAdapter(new SupportBankAdapter(this, banks));
        bankListView.setOnItemClickListener(new SupportBankItemClickListener(this));
    }

    void onBankSelected(ReqSupportQpayBankListBean.SupportQpayBankItem item) {
        // The choice is stored on the application object before finishing, so it stays available
        // after this screen is gone, in addition to travelling in the result intent.
        myApplication.setSelectedQpayBank(item);
        Intent data = new Intent();
        data.putExtra("key_support_bank_item", item);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Taps are handled by the listeners set in onCreate and no request is sent from here, so
     * onClick and handleCommand have nothing to do.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void handleCommand(ApiResult result) {
    }
}
