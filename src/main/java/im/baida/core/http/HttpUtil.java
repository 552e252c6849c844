package im.baida.core.http;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the chat requests on a small thread pool and hands their answers to the main thread
 * through requestHandler.
 */
public class HttpUtil {

	private static final HttpUtil instance = new HttpUtil();

	final Handler requestHandler = new Handler(Looper.getMainLooper());

	private final ExecutorService executor = Executors.newFixedThreadPool(3);

	private HttpUtil() {
	}

	public static HttpUtil getInstance() {
		return instance;
	}

	/**
	 * Form-encoded POST of params to url.
	 */
	public void post(String url, Map<String, String> params, HttpCallback callback) {
		executor.execute(new HttpRunnable(this, url, params, callback));
	}

	/**
	 * Multipart upload of the image at filePath to the image store at uploadUrl, signed with auth.
	 */
	public void uploadQCloundImg(String uploadUrl, String auth, String filePath, HttpCallback callback) {
		executor.execute(new UploadRunnable(this, uploadUrl, auth, filePath, callback));
	}
}
