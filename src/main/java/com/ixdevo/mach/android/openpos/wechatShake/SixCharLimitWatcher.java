package com.ixdevo.mach.android.openpos.wechatShake;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps sixCharEditText within a limit of 6, as measured by getTextLength, by removing the
 * characters just entered before the cursor.
 */
class SixCharLimitWatcher implements TextWatcher {
    final WechatShakeEditActivity activity;

    SixCharLimitWatcher(WechatShakeEditActivity wechatShakeEditActivity) {
        this.activity = wechatShakeEditActivity;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
        int selectionStart = this.activity.sixCharEditText.getSelectionStart();
        int selectionEnd = this.activity.sixCharEditText.getSelectionEnd();
        // Detached while editing so the deletes below do not re-enter afterTextChanged. It is
        // reattached at the end.
        this.activity.sixCharEditText.removeTextChangedListener(this);
        // Trim characters before the cursor until the text fits the limit
        while (this.activity.getTextLength(s.toString()) > 6) {
            // Removes the character before the cursor plus any selected span. For example, a
            // cursor at 7 with no selection deletes index 6.
            s.delete(selectionStart - 1, selectionEnd);
            selectionStart--;
            selectionEnd--;
        }
        this.activity.sixCharEditText.setSelection(selectionStart);
        this.activity.sixCharEditText.addTextChangedListener(this);
    }
}
