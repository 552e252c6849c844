/*
 * Runs the activity's filterData on every edit of the search box, so each keystroke or paste
 * causes one filter pass; the other two TextWatcher methods do nothing.
 */
package com.ixdevo.mach.android.widget.sortcontactlistview;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 搜索框内容变化时按新内容过滤联系人
 */
class FilterTextWatcher implements TextWatcher {

    final SortListViewMainActivity activity;

    FilterTextWatcher(SortListViewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s is the whole text after the change, not only the inserted part.
        activity.filterData(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
