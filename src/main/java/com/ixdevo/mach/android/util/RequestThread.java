package com.ixdevo.mach.android.util;

import android.os.Handler;

/**
 * CommandTask under the name the refund screens use: the handler gets a ServerResponse.
 */
public class RequestThread extends CommandTask {

	public RequestThread(Object target, Handler handler, String command, Object... args) {
		super(target, handler, command, args);
	}
}
