package com.ixdevo.mach.android.util;

import android.os.Handler;

/**
 * ReflectInvokeThread under the name the order screens use: the handler gets the method's
 * ApiResult (code and body) as msg.obj.
 */
public class MethodInvokeThread extends ReflectInvokeThread {

	public MethodInvokeThread(Object target, Handler handler, String methodName, Object... args) {
		super(target, handler, methodName, args);
	}
}
