/*
 * Caps the opinion text of MyOpinionFragment at 200 characters, writes the count into the
 * fragment's counter view as, for example, "57/200", and enables the submit button only when the
 * trimmed text is not empty.
 */
package com.ixdevo.mach.android.openpos.help;

import android.text.Editable;
import android.text.TextUtils;

import com.ixdevo.mach.android.widget.SimpleTextWatcher;

/**
 * 意见输入监听：显示已输入字数，输入为空时不可提交。
 */
class PhotoTextWatcher extends SimpleTextWatcher {

    static final int MAX_LENGTH = 200;

    final MyOpinionFragment fragment;

    PhotoTextWatcher(MyOpinionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text beyond the limit is cut off, which calls this watcher once more.
        if (s.length() > MAX_LENGTH) {
            s.delete(MAX_LENGTH, s.length());
            return;
        }
        fragment.myopinion_text.setText(s.length() + "/" + MAX_LENGTH);
        // Input made only of spaces still counts toward the shown length, but it leaves the button
        // disabled.
        fragment.bt_opinion_up.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
    }
}
