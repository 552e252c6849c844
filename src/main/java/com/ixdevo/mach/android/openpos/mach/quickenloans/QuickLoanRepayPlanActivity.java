/*
 * Shows a quick loan's repayment plan as a list. onCreate reads "apply_id" from the intent, sets
 * up the top bar and an adapter with an empty view, opens the progress dialog and calls
 * getRepaymentList. planCallback handles the response. onClick and handleCommand do nothing here.
 */
package com.ixdevo.mach.android.openpos.mach.quickenloans;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.DataResponseBean;
import com.ixdevo.mach.android.openpos.bean.RepayPlanBean;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.c.ApiClient;
import com.ixdevo.mach.android.widget.topBar.TopBar;
import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

import java.util.List;

import retrofit.Callback;

public class QuickLoanRepayPlanActivity extends BaseActivity
{

    private final String logTag = QuickLoanRepayPlanActivity.class.getSimpleName();
    /**
     * Built when the field is initialised, with this activity passed as both arguments.
     */
    Callback<DataResponseBean<List<RepayPlanBean>>> planCallback = new RepayPlanCallback(this, this);
    RepayPlanAdapter planAdapter;
    ListView planListView;
    String applyId;
    TopBar topBar;

    /**
     * The same top bar listener class that QuickLoanRepayInAdvanceActivity uses.
     */
    TopBarActionListener topBarListener = new AdvanceTopBarListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quickloan_repayplan);
        this.planListView = ((ListView)findViewById(R.id.list_view));

        this.topBar = ((TopBar)findViewById(R.id.topBar));
        this.topBar.setTopBarListener(this.topBarListener);
        this.topBar.setTitleText(getString(R.string.lepos_quickloan_repayplan));
        this.topBar.setBackgroundColor(getResources().getColor(R.color.theme_blue));

        this.planAdapter = new RepayPlanAdapter(this);
        // tv_empty is shown in place of the list while the adapter has no rows.
        this.planListView.setEmptyView(findViewById(R.id.tv_empty));
        this.planListView.setAdapter(this.planAdapter);
        this.applyId = getIntent().getStringExtra("apply_id");
        LogUtil2.logInfo("QuickLoanRepayPlanActivity", "mapplyId=" + this.applyId);
        // The progress dialog opens before the request, and the callback is left to close it.
        showProgressDialog();

        // A missing extra sends a null applyId.
        ApiClient.getInstance().getRepaymentList(this.applyId, this.planCallback);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Only the id is replaced; neither the stored intent nor the list is refreshed, so the
        // shown plan stays the one loaded in onCreate.
        this.applyId = intent.getStringExtra("apply_id");
        LogUtil2.logInfo("QuickLoanRepayPlanActivity", "mapplyId=" + this.applyId);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void handleCommand(ApiResult result) {

    }
}
