package im.baida.core.callback;

/**
 * Fired after each poll for new messages, successful or not.
 */
public interface PollCallback {
	public void onResult();
}
