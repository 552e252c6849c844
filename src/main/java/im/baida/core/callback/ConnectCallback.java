package im.baida.core.callback;

/**
 * Fired when the message socket could not be connected after its retries.
 */
public interface ConnectCallback {
	public void fail();
}
