/*
 * Base for the credit-card screens, mapping CreditCardView's progress and toast calls onto
 * BaseActivity's progress dialog and DialogUtil, with empty handleCommand and onClick bodies that
 * subclasses override as needed.
 */
package com.ixdevo.mach.android.openpos.mach.creditCardManage;

import android.view.View;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;

public class CreditCardBaseActivity extends BaseActivity implements CreditCardView {

    @Override
    public void handleCommand(ApiResult apiResult) {

    }

    @Override
    public void onClick(View v) {

    }

    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void hideProgress() {
        closeProgressDialog();
    }

    @Override
    public void showToast(String msg) {
        DialogUtil.showToast(CreditCardBaseActivity.this, msg);
    }
}
