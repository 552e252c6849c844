/*
 * Base for finance screens. Its onCreate calls super, then initData, then initViews, so view setup
 * can read whatever initData stored. It also gives subclasses a back action, an overridable dialog
 * dismissal and a helper that opens the finance web view.
 */
package com.ixdevo.mach.android.openpos.mach.finance;

import android.content.Intent;
import android.os.Bundle;

import com.ixdevo.mach.android.openpos.BaseMenuActivity;

/**
 * 理财页面的基类：先 initData() 取参数，再 initViews() 建界面。
 */
public abstract class FinanceBaseActivity extends BaseMenuActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initViews();
    }

    protected abstract void initViews();

    protected abstract void initData();

    /**
     * 标题栏左键：返回
     */
    protected void init_my_toolbar() {
        finish();
    }

    /**
     * Subclasses override this to do more on dismissal, as the list base does.
     */
    public void dismissProgressDialog() {
        closeProgressDialog();
    }

    /**
     * 打开理财网页，params 接在地址后面（地址以 "?" 结尾）
     */
    protected void openWebPage(String url, String params, String title) {
        Intent intent = new Intent(this, FinanceWebViewActivity.class);
        // Plain concatenation with nothing inserted: "x?" with "a=1" gives "x?a=1".
        intent.putExtra(FinanceWebViewActivity.URL, url + params);
        intent.putExtra(FinanceWebViewActivity.TITLE, title);
        startActivity(intent);
    }
}
