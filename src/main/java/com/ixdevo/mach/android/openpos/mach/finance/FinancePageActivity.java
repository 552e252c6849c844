/*
 * Shows the loan product list together with commercial entries, both fetched from FinanceService.
 * initViews builds the adapter and then requests the first page and the commercial data. loadPage
 * fetches each page with the base class's page size, and in refresh mode 2 it also reloads the
 * commercial data. Loan pages are appended to the adapter, while the commercial list replaces the
 * adapter's earlier one. Tapping an item passes that item's data to goToWeb as a URL string.
 */
package com.ixdevo.mach.android.openpos.mach.finance;

import android.app.Activity;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.CommercialBean;
import com.ixdevo.mach.android.openpos.bean.DataResponseBean;
import com.ixdevo.mach.android.openpos.bean.FinanceLoansResponseBean;
import com.ixdevo.mach.android.util.CommonUtils;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.widget.CommonActionBar;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FinancePageActivity extends FinanceListBaseActivity {
    /**
     * Assigned in initViews before the first loadPage, because loadPage and commercialCallback use
     * it as the context.
     */
    Activity activity;
    LoanApplyCallback adapter;
    List<CommercialBean.CommercialInfo> commercialInfos;
    CommercialBean commercialBean;
    CommonActionBar actionBar;
    private final String tag = "FinancePageActivity";

    CommonActionBar.ActionBarLeftClickListener actionBarListener = new CommonActionBar.ActionBarLeftClickListener() {
        @Override
        public void onLeftClick() {
            init_my_toolbar();
        }
    };

    /**
     * Each page is appended with addLoans; the progress dialog is dismissed on success and failure
     * alike.
     */
    Callback<DataResponseBean<FinanceLoansResponseBean>> loansCallback = new Callback<DataResponseBean<FinanceLoansResponseBean>>() {
        @Override
        public void success(DataResponseBean<FinanceLoansResponseBean> body, Response response) {
            dismissProgressDialog();

            if (body != null && body.getData() != null) {
                adapter.addLoans(body.getData());
            } else {
                CommonUtils.showErrorToast(_this);
            }
        }

        @Override
        public void failure(RetrofitError t) {
            dismissProgressDialog();
            CommonUtils.showErrorToast(_this);
        }
    };

    /**
     * No progress dialog is dismissed here, since loadCommercial does not open one.
     */
    Callback<DataResponseBean<CommercialBean>> commercialCallback = new Callback<DataResponseBean<CommercialBean>>() {
        @Override
        public void success(DataResponseBean<CommercialBean> body, Response response) {
            if (body != null && body.getData() != null) {
                commercialBean = body.getData();
                // The adapter receives the list from the response; the whole bean is kept in
                // commercialBean.
                commercialInfos = commercialBean.list;

                adapter.setCommercialInfos(commercialInfos);

                LogUtil2.logInfo(tag, "commercialBean=" + commercialBean.toString());
            } else {
                CommonUtils.showErrorToast(activity);
            }
        }

        @Override
        public void failure(RetrofitError t) {
            CommonUtils.showErrorToast(activity);
        }
    };

    private void loadCommercial() {
        FinanceService.getCommercial(commercialCallback);
    }

    LoanListListeners.ItemListener adapterListener = new LoanListListeners.ItemListener() {

        // The adapter must deliver a String here; any other type would make the cast throw.
        @Override
        public void onDataRead(Object data, int position) {
            goToWeb((String) data);
        }
    };

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_financepage);

        activity = this;
        listView = (PullToRefreshListView) findViewById(R.id.list_view);
        adapter = new LoanApplyCallback(this);
        adapter.setItemListener(adapterListener);
        listView.setOnRefreshListener(refreshListener);
        listView.setEmptyView(findViewById(R.id.empty_text));

        actionBar = (CommonActionBar) findViewById(R.id.actionbar);
        actionBar.setActionBarListener(actionBarListener);
        listView.setAdapter(adapter);
        // Loads the first page, then the commercial entries, as two independent requests.
        loadPage(pageIndex);

        loadCommercial();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void loadPage(int page) {
        if (loadMode == 1) {
            CommonUtils.showLoading(activity);
        }

        // Page number and page size are sent as strings, with "0" as the fixed first argument.
        FinanceService.getLoans("0", page + "", pageSize + "", loansCallback);

        // 刷新时同时重新加载推荐信息
        if (loadMode == 2) {
            loadCommercial();
        }
    }

    @Override
    public void onClick(View v) {
    }
}
