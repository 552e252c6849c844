/*
 * View binding for SupportBankDialog. The constructor looks up the close image and attaches a
 * DialogCloseListener to it, and unbind detaches that listener and drops both references.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdevo.mach.android.openpos.R;

public class SupportBankDialog_ViewBinding
        implements Unbinder
{
    private SupportBankDialog target;
    private View closeView;

    public SupportBankDialog_ViewBinding(SupportBankDialog dialog, View source)
    {
        target = dialog;

        // findRequiredView throws if the layout lacks img_dialog_close; the description string
        // names the bound method in that error.
        View view = Utils.findRequiredView(source, R.id.img_dialog_close, "method 'closeDialog'");
        closeView = view;
        view.setOnClickListener(new DialogCloseListener(this, dialog));
    }

    public void unbind()
    {
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        closeView.setOnClickListener(null);
        closeView = null;
    }
}
