package com.ixdevo.mach.android.openpos.application;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows secondFieldEdit's clear button and layout only while the field holds non-blank text.
 * Spaces alone count as empty.
 */
class FangTeGameStoreSecondFieldWatcher implements TextWatcher
{

    final InputFangTeGameStoreInfoActivity activity;

    FangTeGameStoreSecondFieldWatcher(InputFangTeGameStoreInfoActivity hostActivity)
    {
        activity = hostActivity;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count)
    {
        if(activity.secondFieldEdit.getText().toString().trim().length() <= 0)
        {
            // 8 is View.GONE and 0 is View.VISIBLE.
            activity.secondFieldClearButton.setVisibility(8);
            activity.secondFieldClearLayout.setVisibility(8);
            return;
        } else
        {
            activity.secondFieldClearButton.setVisibility(0);
            activity.secondFieldClearLayout.setVisibility(0);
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
