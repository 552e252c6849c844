/*
 * Returns CrashHandler.getInstance() typed only as a Thread.UncaughtExceptionHandler.
 */
package com.ixdevo.mach.android.crashHandler;

import com.ixdevo.mach.android.crash.CrashHandler;

/**
 * 全局异常处理：老界面（MyActivity）从这里取，与 BaseActivity 用的是同一个 {@link CrashHandler}
 */
public class CrashHandlerFactory {

	public static Thread.UncaughtExceptionHandler create() {
		return CrashHandler.getInstance();
	}
}
