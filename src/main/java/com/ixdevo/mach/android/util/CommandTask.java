package com.ixdevo.mach.android.util;

import android.os.Handler;

/**
 * The runner of the older screens (MyActivity): calls the public method named command on target
 * off the main thread, like ReflectInvokeThread, and sends the handler a ServerResponse for that
 * command as msg.obj. A method that cannot be found or that throws gives result code -999.
 */
public class CommandTask extends Thread {

	final Object target;
	final Handler handler;
	final String command;
	final Object[] args;

	public CommandTask(Object target, Handler handler, String command, Object... args) {
		this.target = target;
		this.handler = handler;
		this.command = command;
		this.args = args == null ? new Object[] { null } : args;
	}

	@Override
	public void run() {
		ApiResult result;
		try {
			Object value = ReflectInvokeThread.invoke(target, command, args);
			result = value instanceof ApiResult ? (ApiResult) value : new ApiResult(0);
		} catch (Exception e) {
			LogUtil2.logInfo("CommandTask", command + ": " + e);
			result = new ApiResult(-999, e);
		}
		handler.obtainMessage(0, new ServerResponse(command, result)).sendToTarget();
	}
}
