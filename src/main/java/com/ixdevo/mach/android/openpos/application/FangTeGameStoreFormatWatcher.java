/*
 * Watches the number field of InputFangTeGameStoreInfoActivity. It shows the clear button and its
 * layout only while the trimmed text is non-empty. Then, unless the text contains '-', it lets
 * DialogUtil.formatWithSeparator regroup the field, using this edit's before and count values.
 */
package com.ixdevo.mach.android.openpos.application;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ixdevo.mach.android.util.DialogUtil;

class FangTeGameStoreFormatWatcher
    implements TextWatcher
{

    final InputFangTeGameStoreInfoActivity activity;

    FangTeGameStoreFormatWatcher(InputFangTeGameStoreInfoActivity hostActivity)
    {
        activity = hostActivity;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count)
    {
        String input = activity.numberEdit.getText().toString().trim();
        // Whitespace-only input counts as empty because the text is trimmed first.
        if(input.length() <= 0)
        {
            activity.numberClearButton.setVisibility(View.GONE);
            activity.numberClearLayout.setVisibility(View.GONE);
        } else
        {
            activity.numberClearButton.setVisibility(View.VISIBLE);
            activity.numberClearLayout.setVisibility(View.VISIBLE);
        }
        // Text containing '-' is left as typed. Otherwise the raw before and count of this change
        // are passed to the formatter.
        if(!DialogUtil.containsChar(input, '-'))
            DialogUtil.formatWithSeparator(activity.numberEdit, before, count, 1);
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
