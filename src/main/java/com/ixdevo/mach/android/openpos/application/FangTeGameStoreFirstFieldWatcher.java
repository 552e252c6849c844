/*
 * Shows the clear button and its layout for the first input field of
 * InputFangTeGameStoreInfoActivity while its trimmed text is non-empty, and hides them otherwise.
 * The watcher reads firstFieldEdit directly, so whitespace-only text counts as empty.
 */
package com.ixdevo.mach.android.openpos.application;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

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
        // The callback's text argument is ignored. Visibility always follows firstFieldEdit's
        // current content.
        if(activity.firstFieldEdit.getText().toString().trim().length() <= 0)
        {
            activity.firstFieldClearButton.setVisibility(View.GONE);
            activity.firstFieldClearLayout.setVisibility(View.GONE);
            return;
        } else
        {
            activity.firstFieldClearButton.setVisibility(View.VISIBLE);
            activity.firstFieldClearLayout.setVisibility(View.VISIBLE);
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
