/*
 * Two callbacks for a polling countdown. SimpleTickCallback implements both as empty methods, so a
 * subclass overrides only the one it needs. Because it is abstract, it is always used through a
 * subclass.
 */
package com.ixdevo.mach.android.util.timer;

/**
 * 轮询倒计时的回调：每次计时回调 requery，计时结束回调 checkOrderState
 */
public interface TickCallback {

    void requery(long millisUntilFinished, String tag);

    void checkOrderState();

    abstract class SimpleTickCallback implements TickCallback {
        @Override
        public void requery(long millisUntilFinished, String tag) {
        }

        @Override
        public void checkOrderState() {
        }
    }
}
