/*
 * Runnable that carries out one log insert off the caller's thread: it calls the helper's
 * synchronous insert with the stored arguments, counts any exception as failure, then fires the
 * optional callback and writes a debug line saying whether it succeeded.
 */
package com.ixdevo.mach.android.DB.log;

import android.content.ContentResolver;

import com.ixdevo.mach.android.openpos.bean.LogInfo;
import com.ixdevo.mach.android.util.LogUtil2;

class InsertTask implements Runnable {

	final LogHelper helper;
	final ContentResolver resolver;
	final LogInfo info;
	final boolean notify;
	final LogHelper.InsertCallback callback;
	
	InsertTask(LogHelper helper, ContentResolver resolver, LogInfo info, boolean notify,
			LogHelper.InsertCallback callback) {
		super();
		this.helper = helper;
		this.resolver = resolver;
		this.info = info;
		this.notify = notify;
		this.callback = callback;
	}

	@Override
	public void run() {
		boolean result = false;
		// The exception is caught here so the callback still gets onFailure instead of the worker
		// thread ending with it.
		try {
			result = helper.insert(resolver, info, notify);
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		
		if(result){
			if (callback != null)
				callback.onSuccess();
			LogUtil2.logDebug(helper.tag, "insertAsync success");
		}else{
			if (callback != null)
				callback.onFailure();
			LogUtil2.logDebug(helper.tag, "insertAsync fail");
		}
			
		
	}

}
