/*
 * Turns keypad touches into calculator input. On each finger-down it reports the press through the
 * fragment's analytics counter, maps the key's view id to one character and passes it to
 * Calculator.handleKey. The returned display text is written into the fragment's amountText. It
 * never consumes the event, so the fragment's click handling still runs.
 */
package com.ixdevo.mach.android.openpos.appcenter;

import android.view.MotionEvent;
import android.view.View;

import com.ixdevo.mach.android.openpos.R;

/**
 * 数字键盘触摸监听：按下时统计输入并把按键交给计算器
 */
class KeyboardTouchListener implements View.OnTouchListener {

    /**
     * The fragment whose amountText is updated and whose input counter is bumped.
     */
    private final IncomeInputFragment fragment;

    KeyboardTouchListener(IncomeInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_DOWN acts, so one press updates the amount once and not again on move or
        // release.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            fragment.onKeyboardInput();
            // Map: digits send their own character, dp sends '.', D sends 'b', C sends 'c', P
            // sends '+', E sends '='. Ids not listed change nothing.
            switch (view.getId()) {
                case R.id.keyboard_1:
                    fragment.amountText.setText(com.ixdevo.mach.android.util.g.Calculator.handleKey('1'));
                    break;
                case R.id.keyboard_2:
                    fragment.amountText.setText(com.ixdevo.mach.android.util.g.Calculator.handleKey('2'));
                    break;
                case R.id.keyboard_3:
                    fragment.amountText.setText(com.ixdevo.mach.android.util.g.Calculator.handleKey('3'));
                    break;
                case R.id.keyboard_D:
                    fragment.amountText.setText(com.ixdevo.mach.android.util.g.Calculator.handleKey('b'));
                    break;
                case R.id.keyboard_4:
                    fragment.amountText.setText(com.ixdevo.mach.android.util.g.Calculator.handleKey('4'));
                    break;
                case R.id.keyboard_5:
                    fragment.amountText.setText(com.ixdevo.mach.android.util.g.Calculator.handleKey('5'));
                    break;
                case R.id.keyboard_6:
                    fragment.amountText.setText(com.ixdevo.mach.android.util.g.Calculator.handleKey('6'));
                    break;
                case R.id.keyboard_C:
                    fragment.amountText.setText(com.ixdevo.mach.android.util.g.Calculator.handleKey('c'));
                    break;
                case R.id.keyboard_7:
                    fragment.amountText.setText(com.ixdevo.mach.android.util.g.Calculator.handleKey('7'));
                    break;
                case R.id.keyboard_8:
                    fragment.amountText.setText(com.ixdevo.mach.android.util.g.Calculator.handleKey('8'));
                    break;
                case R.id.keyboard_9:
                    fragment.amountText.setText(com.ixdevo.mach.android.util.g.Calculator.handleKey('9'));
                    break;
                case R.id.keyboard_dp:
                    fragment.amountText.setText(com.ixdevo.mach.android.util.g.Calculator.handleKey('.'));
                    break;
                case R.id.keyboard_0:
                    fragment.amountText.setText(com.ixdevo.mach.android.util.g.Calculator.handleKey('0'));
                    break;
                case R.id.keyboard_P:
                    fragment.amountText.setText(com.ixdevo.mach.android.util.g.Calculator.handleKey('+'));
                    break;
                case R.id.keyboard_E:
                    fragment.amountText.setText(com.ixdevo.mach.android.util.g.Calculator.handleKey('='));
                    break;
            }
        }
        // Returning false leaves the event unconsumed, so the view's click listener and pressed
        // state still work.
        return false;
    }
}
