/*
 * Binds the top bar and magnifying-glass image of BillLoanApplyForthActivity and nulls both on
 * unbind; a missing id or a wrong view type makes the lookup throw.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.widget.topBar.TopBar;

public class BillLoanApplyForthActivity_ViewBinding implements Unbinder
{
    private BillLoanApplyForthActivity target;

    public BillLoanApplyForthActivity_ViewBinding(BillLoanApplyForthActivity target, View source)
    {
        this.target = target;

        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", TopBar.class);
        target.ivMagnifyingGlass = Utils.findRequiredViewAsType(source, R.id.iv_bl_magnifying_glass, "field 'ivMagnifyingGlass'", ImageView.class);
    }

    @Override
    public void unbind()
    {
        BillLoanApplyForthActivity target = this.target;
        // Unbinding twice throws, because target was cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBar = null;
        target.ivMagnifyingGlass = null;
    }
}
