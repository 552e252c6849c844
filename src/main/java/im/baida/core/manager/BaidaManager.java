/*
 * Process-wide singleton that puts HttpRequest behind a session-level API. init stores the session
 * identity in SessionState and requests config, and the config's SyncCallback sets syncFlag and
 * starts message sync. onResume and onPause restart and stop sync with the screen lifecycle. A
 * failed sync connection reposts syncRunnable, which keeps retrying until onPause removes it. The
 * device IMEI goes out with only the first message or image upload since the manager was created;
 * later calls send an empty string.
 */
package im.baida.core.manager;

import android.content.Context;
import android.os.Handler;

import im.baida.core.callback.BaidaCallback;
import im.baida.core.callback.ConnectCallback;
import im.baida.core.callback.GetHistoryCallback;
import im.baida.core.callback.GetUnreadCallback;
import im.baida.core.callback.SendCallback;
import im.baida.core.callback.SyncCallback;
import im.baida.core.http.HttpRequest;
import im.baida.core.model.CustomInfo;
import im.baida.core.model.SessionState;
import im.baida.core.util.BaidaUtil;

public class BaidaManager {
	
	private static BaidaManager instance = new BaidaManager();
	
	private BaidaManager() {
		httpRequest = new HttpRequest();
	}
	
	public static BaidaManager getInstance() {
        return instance;
    }
	
	BaidaCallback callback;
	Handler syncHandler;
	HttpRequest httpRequest;
	boolean syncFlag;
	
	private String imei;
	private boolean imeiFlag;
	private boolean initFlag;
	private boolean setBaseData = false;
	
	public void init(Context context, String openid, String addr, CustomInfo customInfo, BaidaCallback callback) {
		SessionState.openid = openid;
		SessionState.addr = addr;
		SessionState.nick = BaidaUtil.getNick(context);
		SessionState.customInfo = customInfo;
		this.callback = callback;
		// The first onResume after init only sets initFlag, because sync is started by the config
		// callback rather than by resume.
		initFlag = false;
		syncFlag = false;
		setBaseData = true;
		// getConfig passes this.callback, so the callback must be assigned before this call.
		getConfig();
		imei = BaidaUtil.getImei(context);
	}
	
	public void onResume() {
		// Example: after init, the first onResume sets initFlag; after a pause, the next onResume
		// calls beginSync, but only once syncFlag has been set by config.
		if(initFlag) {
			if(syncFlag) {
				beginSync();
			}
		} else {
			initFlag = true;
		}
	}
	
	public void onPause() {
		if(syncFlag) {
			httpRequest.unSyncMsg();
			// syncHandler stays null until a sync connection has failed once.
			if(syncHandler != null) {
				syncHandler.removeCallbacks(syncRunnable);
			}
		}
	}
	
	public void sendMsg(String msg, final SendCallback callback) {
		// imeiFlag is set right after the call, whatever the request's outcome, so the IMEI is
		// offered only once.
		if(!imeiFlag) {
			httpRequest.sendMsg(imeiFlag, imei, msg, callback);
			imeiFlag = true;
		} else {
			httpRequest.sendMsg(imeiFlag, "", msg, callback);
		}
	}

	public void uploadImg(String filePath, final SendCallback callback) {
		if(!imeiFlag) {
			httpRequest.uploadImg(imeiFlag, imei, filePath, callback);
			imeiFlag = true;
		} else {
			httpRequest.uploadImg(imeiFlag, "", filePath, callback);
		}
	}
	
	public void getUnreadMsgNum(final GetUnreadCallback callback) {
		// setBaseData becomes true only in init; before that, the callback gets code -3 and a
		// count of 0 without any request.
		if(!setBaseData) {
			if(callback != null) {
				callback.onResult(-3, "SDK未初始化", 0);
			}
		} else {
			httpRequest.getUnreadMsgNum(callback);
		}
	}
	
	public void getHistoryList(final GetHistoryCallback callback) {
		httpRequest.getHistoryList(callback);
	}
	
	public void setCustomInfo(CustomInfo customData) {
		SessionState.customInfo = customData;
	}
	
	public void autoReplyJudge(final int judgeType, final String judgeMsgText, final SendCallback callback) {
		httpRequest.autoReplyJudge(judgeType, judgeMsgText, callback);
	}
	
	private void getConfig() {
		httpRequest.init(callback, new SyncCallback() {
			@Override
			public void onSync() {
				syncFlag = true;
				beginSync();
			}
		});
	}
	
	final void beginSync() {
		httpRequest.syncMsg(callback, new ConnectCallback() {
			@Override
			public void fail() {
				if(syncHandler == null) {
					// Created lazily and reused; the no-argument Handler binds to the looper of
					// the thread running fail(), so that thread needs a looper.
					syncHandler = new Handler();
				}
				syncHandler.post(syncRunnable);
			}
		});
	}
	
	/**
	 * Each failed socket connection posts this runnable again, so reconnecting goes on until onPause removes it.
	 */
	Runnable syncRunnable = new Runnable() {
		public void run() {
			httpRequest.syncMsg(callback, new ConnectCallback() {
				@Override
				public void fail() {
					// Retries are posted with no delay, so a server that stays unreachable is
					// retried back to back.
					syncHandler.post(syncRunnable);
				}
			});
		}
	};
}
