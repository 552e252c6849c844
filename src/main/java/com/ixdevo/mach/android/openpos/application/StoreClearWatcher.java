/*
 * Runs on every text change, whether from typing or from the clear button's setText(""), and shows
 * or hides the button and its layout together. Whitespace-only text counts as empty, so a field
 * holding only spaces hides the clear button.
 */
package com.ixdevo.mach.android.openpos.application;

import android.view.View;
import android.widget.EditText;

import com.ixdevo.mach.android.widget.SimpleTextWatcher;

/**
 * Shows an input's clear button only while the input holds text.
 */
class StoreClearWatcher extends SimpleTextWatcher {

    final EditText input;
    final View clearButton;
    final View clearLayout;

    StoreClearWatcher(EditText input, View clearButton, View clearLayout) {
        this.input = input;
        this.clearButton = clearButton;
        this.clearLayout = clearLayout;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int visibility = input.getText().toString().trim().length() > 0 ? View.VISIBLE : View.GONE;
        clearButton.setVisibility(visibility);
        clearLayout.setVisibility(visibility);
    }
}
