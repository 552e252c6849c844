/*
 * Watches the number field of InputMobileStoreInfoActivity. Unless the text contains '-', it first
 * lets DialogUtil.formatWithSeparator regroup the field using this edit's before and count values.
 * It then shows or hides the clear button and its layout by whether the trimmed text is non-empty.
 */
package com.ixdevo.mach.android.openpos.application;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ixdevo.mach.android.util.DialogUtil;

class MobileStoreFormatWatcher implements TextWatcher
{

    final InputMobileStoreInfoActivity activity;

    MobileStoreFormatWatcher(InputMobileStoreInfoActivity hostActivity)
    {
        activity = hostActivity;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count)
    {
        String input = activity.numberEdit.getText().toString().trim();
        if(!DialogUtil.containsChar(input, '-'))
            DialogUtil.formatWithSeparator(activity.numberEdit, before, count, 1);
        // input was captured before formatting, so visibility follows the text as it stood before
        // formatWithSeparator ran.
        if(input.length() <= 0)
        {
            activity.numberClearButton.setVisibility(View.GONE);
            activity.numberClearLayout.setVisibility(View.GONE);
        } else
        {
            activity.numberClearButton.setVisibility(View.VISIBLE);
            activity.numberClearLayout.setVisibility(View.VISIBLE);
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
