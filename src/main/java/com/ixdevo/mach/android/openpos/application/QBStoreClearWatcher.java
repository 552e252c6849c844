/*
 * Watches the account field of InputQBStoreInfoActivity. While its trimmed text is non-empty, the
 * clear button and its layout are shown and the account hint text and icon are hidden. When it is
 * empty, only the clear controls are hidden, and the hint keeps whatever visibility it had.
 */
package com.ixdevo.mach.android.openpos.application;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class QBStoreClearWatcher implements TextWatcher
{

    final InputQBStoreInfoActivity activity;

    QBStoreClearWatcher(InputQBStoreInfoActivity hostActivity)
    {
        activity = hostActivity;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count)
    {
        if(activity.accountEdit.getText().toString().trim().length() <= 0)
        {
            // The hint views are left untouched on this path, so clearing the field does not bring
            // the hint back.
            activity.accountClearButton.setVisibility(View.GONE);
            activity.accountClearLayout.setVisibility(View.GONE);
            return;
        } else
        {
            activity.accountClearButton.setVisibility(View.VISIBLE);
            activity.accountClearLayout.setVisibility(View.VISIBLE);
            activity.accountHintText.setVisibility(View.GONE);
            activity.accountHintIcon.setVisibility(View.GONE);
            return;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after)
    {
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
    }

}
