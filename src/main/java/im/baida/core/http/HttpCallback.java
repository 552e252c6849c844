package im.baida.core.http;

/**
 * Answer of one HTTP request, delivered on the main thread.
 */
public interface HttpCallback {
	public void onFinish(String response);

	public void onError();
}
