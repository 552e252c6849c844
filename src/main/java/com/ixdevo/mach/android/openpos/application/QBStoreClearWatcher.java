package com.ixdevo.mach.android.openpos.application;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows accountEdit's clear button and layout only while the field holds non-blank text.
 */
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
            // 8 is View.GONE and 0 is View.VISIBLE.
            activity.accountClearButton.setVisibility(8);
            activity.accountClearLayout.setVisibility(8);
            return;
        } else
        {
            activity.accountClearButton.setVisibility(0);
            activity.accountClearLayout.setVisibility(0);
            // The hint text and icon are hidden once text appears, and emptying the field does not
            // show them again.
            activity.accountHintText.setVisibility(8);
            activity.accountHintIcon.setVisibility(8);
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
