package im.baida.core.callback;

import im.baida.core.model.MessageInfo;

/**
 * Init result and incoming messages of the chat session. code 0 is success; -1 is an unreadable
 * answer, -2 a network error.
 */
public interface BaidaCallback {
	public void onInit(int code, String retMsg);

	public void onNewMsg(int code, String retMsg, MessageInfo msgInfo);
}
