/*
 * Single callback for reporting that a piece of work has finished.
 */
package com.ixdevo.mach.android.openpos.mach.creditCardManage;

public interface CompletionListener {
    void onFinish();
}
