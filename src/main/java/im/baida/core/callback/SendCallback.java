package im.baida.core.callback;

/**
 * Result of sending a text, an image or a rating; for an image retMsg is its download URL.
 */
public interface SendCallback {
	public void onResult(int code, String retMsg);
}
