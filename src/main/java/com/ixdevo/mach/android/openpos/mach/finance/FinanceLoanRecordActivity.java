/*
 * Lists the lending records of one loan in a pull-to-refresh list. initData reads the loan id from
 * the "loan_id" intent extra, and that id is used for the first request in initViews and for every
 * later page requested through loadPage. Each successful response is handed to the adapter's
 * setRecords, and an empty or failed response shows an error toast.
 */
package com.ixdevo.mach.android.openpos.mach.finance;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.DataResponseBean;
import com.ixdevo.mach.android.openpos.bean.FinanceLoanRecordResponse;
import com.ixdevo.mach.android.util.CommonUtils;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.widget.CommonActionBar;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FinanceLoanRecordActivity extends FinanceListBaseActivity {
    String tag = "FinanceLoanRecordActivity";
    CommonActionBar actionBar;
    private String loanId;
    LoanRecordAdapter recordAdapter;
    CommonActionBar.ActionBarLeftClickListener actionBarListener = new CommonActionBar.ActionBarLeftClickListener() {
        @Override
        public void onLeftClick() {
            init_my_toolbar();
        }
    };

    /**
     * A body without data counts as an error; the progress dialog is dismissed on both paths.
     */
    Callback<DataResponseBean<FinanceLoanRecordResponse>> recordCallback = new Callback<DataResponseBean<FinanceLoanRecordResponse>>() {
        @Override
        public void success(DataResponseBean<FinanceLoanRecordResponse> body, Response response) {
            dismissProgressDialog();

            if (body != null && body.getData() != null) {
                recordAdapter.setRecords(body.getData());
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

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_invest_record);

        actionBar = (CommonActionBar) findViewById(R.id.actionbar);
        actionBar.setActionBarListener(actionBarListener);
        listView = (PullToRefreshListView) findViewById(R.id.list_view);
        recordAdapter = new LoanRecordAdapter(this);
        listView.setAdapter(recordAdapter);
        listView.setOnRefreshListener(refreshListener);

        // Requests the first page right after setup, using the pageIndex of the base list
        // activity; loanId must already be set by initData.
        FinanceService.getLoanRecords(loanId, pageIndex + "", recordCallback);
    }

    @Override
    protected void initData() {
        loanId = getIntent().getStringExtra("loan_id");
        LogUtil2.logInfo(tag, "loan_id=" + loanId);
    }

    @Override
    protected void loadPage(int page) {
        // Only load mode 1 shows the loading indicator before the request.
        if (loadMode == 1) {
            CommonUtils.showLoading(context);
        }
        FinanceService.getLoanRecords(loanId, page + "", recordCallback);
    }

    @Override
    public void onClick(View v) {
    }
}
