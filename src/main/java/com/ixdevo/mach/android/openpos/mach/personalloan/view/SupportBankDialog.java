/*
 * Dialog in the commonDialog style that shows the supported-bank layout and dismisses itself when
 * its close image is tapped.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdevo.mach.android.openpos.R;

public class SupportBankDialog
        extends Dialog
{
    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_support_bank);
        // Binding must come after setContentView, because the close view has to be in the dialog's
        // hierarchy before ButterKnife can attach closeDialog to it.
        ButterKnife.bind(this);
    }

    public SupportBankDialog(Context context)
    {
        super(context, R.style.commonDialog);
    }

    @OnClick({R.id.img_dialog_close})
    public void closeDialog()
    {
        dismiss();
    }
}
