/*
 * Shows the clear button and its layout for the second input field of
 * InputFangTeGameStoreInfoActivity while the trimmed text is non-empty, and hides them otherwise.
 * Text is read from secondFieldEdit itself, so whitespace-only content counts as empty.
 */
package com.ixdevo.mach.android.openpos.application;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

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
        // The callback's arguments are ignored. Only the field's current content decides
        // visibility.
        if(activity.secondFieldEdit.getText().toString().trim().length() <= 0)
        {
            activity.secondFieldClearButton.setVisibility(View.GONE);
            activity.secondFieldClearLayout.setVisibility(View.GONE);
            return;
        } else
        {
            activity.secondFieldClearButton.setVisibility(View.VISIBLE);
            activity.secondFieldClearLayout.setVisibility(View.VISIBLE);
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
