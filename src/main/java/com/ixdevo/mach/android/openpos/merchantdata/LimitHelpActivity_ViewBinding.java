/*
 * Connects LimitHelpActivity's action bar field to its view. The constructor looks up
 * R.id.actionbar in the source view and stores it in the activity's field, and unbind clears that
 * field.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.widget.CommonActionBar;

public class LimitHelpActivity_ViewBinding implements Unbinder {
    private LimitHelpActivity target;

    public LimitHelpActivity_ViewBinding(LimitHelpActivity target, View source) {
        this.target = target;

        target.commonActionBar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'commonActionBar'", CommonActionBar.class);
    }

    @Override
    public void unbind() {
        // After the first unbind, target is null, so a later call returns without touching the
        // activity.
        if (target == null) {
            return;
        }
        target.commonActionBar = null;
        target = null;
    }
}
