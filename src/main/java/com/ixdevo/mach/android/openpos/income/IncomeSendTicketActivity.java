/*
 * Reuses SendTicketActivity as it is. After super.onCreate has set up topBar, it replaces the top
 * bar listener and title, so the left button only closes this screen.
 */
package com.ixdevo.mach.android.openpos.income;

import android.os.Bundle;

import com.ixdevo.mach.android.openpos.SendTicketActivity;

/**
 * 收款后的电子签购单：扫码查看或发到邮箱（SendTicketActivity），返回关闭本页。
 */
public class IncomeSendTicketActivity extends SendTicketActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topBar.setTopBarListener(new IncomeSendTicketBackListener(this));
        topBar.setTitle("返回");
    }
}
