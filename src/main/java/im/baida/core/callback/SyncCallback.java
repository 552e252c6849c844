/*
 * Signals that message syncing may start; BaidaManager begins syncing on it.
 */
package im.baida.core.callback;

public interface SyncCallback {
	public void onSync();
}
