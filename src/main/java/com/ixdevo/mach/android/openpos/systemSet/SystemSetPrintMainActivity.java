package com.ixdevo.mach.android.openpos.systemSet;

/**
 * 旧入口（我的机具页）打开的打印设置，与 SystemPrintSetActivity 是同一页面。
 */
public class SystemSetPrintMainActivity extends SystemPrintSetActivity {
}
