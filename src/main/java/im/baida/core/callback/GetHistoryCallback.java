package im.baida.core.callback;

import java.util.List;

import im.baida.core.model.MessageInfo;

/**
 * One page of older messages; list is null when the request failed.
 */
public interface GetHistoryCallback {
	public void onResult(int code, String retMsg, List<MessageInfo> list);
}
