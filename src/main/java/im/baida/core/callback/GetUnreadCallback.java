package im.baida.core.callback;

/**
 * Number of agent messages the customer has not read yet.
 */
public interface GetUnreadCallback {
	public void onResult(int code, String retMsg, int unreadNum);
}
