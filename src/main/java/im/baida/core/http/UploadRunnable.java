/*
 * Uploads one local file as a multipart/form-data POST on the calling thread, sending the given
 * auth string as the Authorization header. The body is a part header naming the field
 * "filecontent" and the file, then the raw file bytes, then the closing boundary. The response is
 * read as UTF-8 and handed to callback.onFinish through httpUtil.requestHandler, so the callback
 * runs on that handler's thread. Any exception is reported as onFinish("failed").
 */
package im.baida.core.http;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

class UploadRunnable implements Runnable {
	final String imgUploadUrl;
	final String auth;
	final String filePath;
	final HttpCallback callback;
	final HttpUtil httpUtil;

	UploadRunnable(HttpUtil httpUtil, String imgUploadUrl, String auth,
			String filePath, HttpCallback callback) {
		this.httpUtil = httpUtil;
		this.imgUploadUrl = imgUploadUrl;
		this.auth = auth;
		this.filePath = filePath;
		this.callback = callback;
	}

	@Override
	public void run() {
		String BOUNDARY = "---------7d4a6d158c9"; // 定义数据分隔线
		HttpURLConnection conn = null;
		// The closing delimiter is CRLF, "--", the boundary, "--", CRLF; it ends the file part and
		// the whole body.
		String boundarystring = "\r\n--" + BOUNDARY + "--\r\n";
		byte[] endData = boundarystring.getBytes();

		try {
			URL url = new URL(imgUploadUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Host", "web.image.myqcloud.com");
			conn.setRequestProperty("Content-Type", "multipart/form-data"
					+ ";boundary=" + BOUNDARY);

			conn.setRequestProperty("Authorization", auth);

			File file = new File(filePath);
			DataOutputStream ds = new DataOutputStream(conn.getOutputStream());
			StringBuilder sb = new StringBuilder();
			sb.append("--");
			sb.append(BOUNDARY);
			sb.append("\r\n");
			sb.append("Content-Disposition: form-data;name=\"filecontent\"; filename=\""
					+ file.getName() + "\"\r\n");
			// The part's content type is guessed from the file name's extension, and a blank line
			// ends the part headers.
			sb.append("Content-Type:" + HttpURLConnection.guessContentTypeFromName(filePath)
					+ "\r\n\r\n");

			/* 将参数转为字节数组 */
			byte[] data = sb.toString().getBytes();
			/* 发送文件部分的头信息 */
			ds.write(data);
			DataInputStream fis = new DataInputStream(new FileInputStream(file));
			int bytes = 0;
			byte[] bufferOut = new byte[1024];
			// The file is copied in 1024-byte chunks straight into the request stream.
			while ((bytes = fis.read(bufferOut)) != -1) {
				ds.write(bufferOut, 0, bytes);
			}
			fis.close();

			ds.write(endData);
			ds.flush();
			/* 关闭流，写入的东西自动生成请求体 */
			ds.close();

			// Sends the request and waits for the status, which is not checked; for error statuses
			// getInputStream throws, and the catch reports "failed".
			conn.getResponseCode();

			InputStreamReader in = new InputStreamReader(conn.getInputStream(), "UTF-8");
			StringBuffer sb1 = new StringBuffer();
			int ss;
			// The response is decoded as UTF-8, one char at a time.
			while ((ss = in.read()) != -1) {
				sb1.append((char) ss);
			}
			final String result = sb1.toString();

			// A response of zero or one character triggers no callback at all.
			if (result != null && result.length() > 1) {
				httpUtil.requestHandler.post(new Runnable() {
					public void run() {
						callback.onFinish(result);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
			httpUtil.requestHandler.post(new Runnable() {
				public void run() {
					// Failures are also reported through onFinish, with the literal "failed", so
					// callers must test for that string.
					callback.onFinish("failed");
				}
			});
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
