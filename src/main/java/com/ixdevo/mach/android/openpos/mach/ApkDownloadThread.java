/*
 * Downloads an update package to a fixed file on a worker thread and then always calls
 * activity.postRefresh(), whether the download worked or not. Success is signalled only through
 * the file itself: a complete download leaves the bytes at APK_PATH, and any failure deletes that
 * path. RefreshRunnable then checks that the file exists and is not empty before installing.
 */
package com.ixdevo.mach.android.openpos.mach;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version to APK_PATH (the file installApk opens), then hands over to
 * RefreshRunnable on the main thread. A failed download leaves no file behind.
 */
class ApkDownloadThread extends Thread {

	static final String APK_PATH = "/sdcard/lepos.apk";

	final MachInfoActivity activity;
	final String url;

	ApkDownloadThread(MachInfoActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void run() {
		// Made before the try so the catch can delete it even when the failure comes before the
		// output stream opens. A package left at this path by an earlier run is then removed as
		// well, so it cannot be installed by mistake.
		File file = new File(APK_PATH);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// Any status other than 200 is turned into an exception, so it takes the same
			// delete-and-report path as a network error.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("http " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Removes a partly written file. A download cut off midway would otherwise pass the
			// existence check and be handed to the installer.
			file.delete();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Sits outside the try so it runs after both success and failure, and the progress dialog
		// is closed either way.
		activity.postRefresh();
	}
}
