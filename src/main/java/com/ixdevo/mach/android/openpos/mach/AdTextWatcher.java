package com.ixdevo.mach.android.openpos.mach;

import android.text.Editable;

import com.ixdevo.mach.android.widget.SimpleTextWatcher;

/**
 * Keeps the word counter of the ad editor at the trimmed length over 24, for example " hello "
 * gives "5/24".
 */
class AdTextWatcher extends SimpleTextWatcher {
    final AddOrChangeShangHuiBaoAdActivity activity;

    AdTextWatcher(AddOrChangeShangHuiBaoAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.wordCountText.setText(s.toString().trim().length() + "/24");
    }
}
