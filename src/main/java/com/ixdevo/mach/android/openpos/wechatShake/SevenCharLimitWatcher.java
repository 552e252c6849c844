package com.ixdevo.mach.android.openpos.wechatShake;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps sevenCharEditText within a limit of 7, as measured by getTextLength, by removing the
 * characters just entered before the cursor.
 */
class SevenCharLimitWatcher implements TextWatcher {
    final WechatShakeEditActivity activity;

    SevenCharLimitWatcher(WechatShakeEditActivity wechatShakeEditActivity) {
        this.activity = wechatShakeEditActivity;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
        int selectionStart = this.activity.sevenCharEditText.getSelectionStart();
        int selectionEnd = this.activity.sevenCharEditText.getSelectionEnd();
        // Detached while editing so the deletes below do not re-enter afterTextChanged. It is
        // reattached at the end.
        this.activity.sevenCharEditText.removeTextChangedListener(this);
        // Trim characters before the cursor until the text fits the limit
        while (this.activity.getTextLength(s.toString()) > 7) {
            // Removes the character before the cursor plus any selected span. For example, a
            // cursor at 8 with no selection deletes index 7.
            s.delete(selectionStart - 1, selectionEnd);
            selectionStart--;
            selectionEnd--;
        }
        this.activity.sevenCharEditText.setSelection(selectionStart);
        this.activity.sevenCharEditText.addTextChangedListener(this);
    }
}
