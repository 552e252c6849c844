package com.ixdevo.mach.android.openpos.application;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows firstFieldEdit's clear button and layout only while the field holds non-blank text. Spaces
 * alone count as empty.
 */
class FangTeGameStoreFirstFieldWatcher implements TextWatcher
{

    final InputFangTeGameStoreInfoActivity activity;

    FangTeGameStoreFirstFieldWatcher(InputFangTeGameStoreInfoActivity hostActivity)
    {
        activity = hostActivity;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count)
    {
        if(activity.firstFieldEdit.getText().toString().trim().length() <= 0)
        {
            // 8 is View.GONE and 0 is View.VISIBLE.
            activity.firstFieldClearButton.setVisibility(8);
            activity.firstFieldClearLayout.setVisibility(8);
            return;
        } else
        {
            activity.firstFieldClearButton.setVisibility(0);
            activity.firstFieldClearLayout.setVisibility(0);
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
