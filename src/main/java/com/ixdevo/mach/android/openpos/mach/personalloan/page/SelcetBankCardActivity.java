/*
 * Lists the banks that support withholding. initView finds the action bar and the list. initData
 * shows a loading dialog and requests the bank list with the logged-in user's name and session id,
 * passing a BankListCallback built with this activity. showBankList takes a list of banks and puts
 * it into a new SupportBankAdapter.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.mach.personalloan.adapter.SupportBankAdapter;
import com.ixdevo.mach.android.openpos.mach.personalloan.api.ApiServiceFactory;
import com.ixdevo.mach.android.openpos.mach.personalloan.bean.SupportBankBean;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.widget.CommonActionBar;

import java.util.List;

/**
 * 支持代扣的银行列表。
 */
public class SelcetBankCardActivity extends ActivityLauncher {

    CommonActionBar commonActionBar;
    RecyclerView recyclerView;
    List<SupportBankBean> bankList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_loan_select_bank);
        initAll();
    }

    @Override
    protected void initView() {
        super.initView();
        commonActionBar = (CommonActionBar) findViewById(R.id.actionbar);
        commonActionBar.setActionBarListener(new SelectBankCardTopBarListener(this));
        recyclerView = (RecyclerView) findViewById(R.id.rv_bank_list);
        // The layout manager is set here so the adapter attached later in showBankList has one to
        // lay out rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        super.initData();
        DialogUtil.showLoadingDialog(context, "加载", "正在加载，请等待...");
        ApiServiceFactory.createService(Device.IXDEVO_FASTLOAN)
                .getWithholdBank(myApplication.getUserInfo().getUsername(), myApplication.getUserInfo().getSessionId())
                .enqueue(new BankListCallback(this));
    }

    /**
     * Each call replaces the list's adapter with a new one over the given list, so a second call
     * redraws the whole list.
     */
    void showBankList(List<SupportBankBean> banks) {
        recyclerView.setAdapter(new SupportBankAdapter(this, banks, new SupportBankAdapter.OnBankClickListener() {
            @Override
            public void onBankClick(int position) {
            }
        }));
    }
}
