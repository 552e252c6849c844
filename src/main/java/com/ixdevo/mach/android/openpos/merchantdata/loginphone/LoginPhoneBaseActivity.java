/*
 * Serves as a shared base for the login-phone screens. It records the activity, context and
 * application object in onCreate, so subclasses and their helper callbacks can use them. It also
 * provides a navigation helper that opens the next screen, optionally for a result.
 */
package com.ixdevo.mach.android.openpos.merchantdata.loginphone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.R;

public class LoginPhoneBaseActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Self-reference set in onCreate; the helper callbacks use it as the Context for toasts and
     * dialogs, so it is null until onCreate has run.
     */
    protected LoginPhoneBaseActivity activity;
    protected Context context;
    public MyApplication app;
    /**
     * Request code that the password-check callback passes to openActivity when it opens the
     * commit screen.
     */
    public int requestCode = 100;
    /**
     * Result code the commit screen returns through setResult after a successful change.
     */
    public int resultCode = -2000;


    protected <T extends View> T findView(int id) {
        // Unchecked cast, so the caller's target type must match the real view class or a
        // ClassCastException follows at the use site.
        return (T) findViewById(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        context = this;
        app = (MyApplication) getApplication();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * A non-null first param is read as a request code through its string form. For example,
     * passing 100 calls startActivityForResult with 100, and a non-numeric value throws
     * NumberFormatException. With no params or a null first param it starts the activity without a
     * result.
     */
    public void openActivity(Class pClass, Object... params) {

        Intent intent = new Intent();
        intent.setClass(this, pClass);
        // CLEAR_TOP removes any activities above an existing instance of the target, so the stack
        // does not grow when a screen is reopened.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (params.length > 0 && params[0] != null)
            startActivityForResult(intent, Integer.valueOf(params[0].toString()));
        else
            startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
