/*
 * Downloads a file on a worker thread into the .lepos app directory, then opens the system package
 * installer on it. download can show a non-cancelable horizontal progress dialog. fetch streams
 * the body and posts percent updates to the main thread. finish then runs there to close the
 * dialog and either report failure or launch the installer, optionally exiting the app afterwards.
 */
package com.ixdevo.mach.android.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ixdevo.android.lepos.Device;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载安装包（网页里点到的 .apk 链接）到应用目录，下载完成后打开安装界面
 */
public class ApkDownloader {

	private final Activity activity;
	private final Device device;
	private final Context context;
	private final SharedPreferences settings;
	/**
	 * Every use of dialog is posted through this handler, so the dialog is only touched on the
	 * main thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private ProgressDialog dialog;

	public ApkDownloader(Activity activity, Device device, Context context, SharedPreferences settings) {
		this.activity = activity;
		this.device = device;
		this.context = context;
		this.settings = settings;
	}

	/**
	 * @param showProgress     显示下载进度
	 * @param exitAfterInstall 打开安装界面后退出本应用
	 */
	public void download(final String url, final String fileName, boolean showProgress, final boolean exitAfterInstall) {
		if (showProgress) {
			dialog = new ProgressDialog(activity);
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setTitle("提示");
			dialog.setMessage("正在下载，请稍候...");
			dialog.setCancelable(false);
			dialog.setMax(100);
			dialog.show();
		}
		new Thread("ApkDownloader") {
			@Override
			public void run() {
				// An existing file with the same name is overwritten.
				final File file = new File(DialogUtil.getAppDir(context, ".lepos"), fileName);
				final boolean ok = fetch(url, file);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						finish(ok, file, exitAfterInstall);
					}
				});
			}
		}.start();
	}

	private boolean fetch(String url, File file) {
		HttpURLConnection conn = null;
		try {
			URL named = new URL(url); // the app's host, or the one setting's
			// Only the scheme and host go through Device.host; the path and query from getFile are
			// appended unchanged.
			conn = (HttpURLConnection) new URL(Device.host(named.getProtocol() + "://" + named.getHost()) + named.getFile()).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// Any status other than 200, redirects included, counts as failure. The output file
			// has not been opened yet, so nothing is left behind.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			// This is -1 when the server sends no length, and then no progress is posted.
			final int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				long done = 0;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
					done += n;
					if (total > 0) {
						// done is a long, so done * 100 cannot overflow an int; 5,000,000 of
						// 20,000,000 bytes gives 25.
						final int percent = (int) (done * 100 / total);
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								if (dialog != null) {
									dialog.setProgress(percent);
								}
							}
						});
					}
				}
			} finally {
				out.close();
				in.close();
			}
			return true;
		} catch (Exception e) {
			// Removes a partial file after a connection, read or write error.
			file.delete();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void finish(boolean ok, File file, boolean exitAfterInstall) {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
		if (!ok) {
			Toast.makeText(context, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// Needed because context may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		if (exitAfterInstall) {
			DialogUtil.exitApp(activity, device);
		}
	}
}
