/*
 * Reuses SendTicketActivity as it is. After the parent has built the screen, it retitles the top
 * bar and replaces its listener with one whose left button only finishes this activity.
 */
package com.ixdevo.mach.android.openpos.cancel;

import android.os.Bundle;

import com.ixdevo.mach.android.openpos.SendTicketActivity;

public class CancelSendTicketActivity extends SendTicketActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topBar.setTopBarListener(new CancelSendTicketBackListener(this));
        topBar.setTitle("返回");
    }
}
