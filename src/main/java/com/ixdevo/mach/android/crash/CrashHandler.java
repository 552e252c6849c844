/*
 * Replaces the process-wide uncaught-exception handler once init has run, keeping the previous
 * one. On a crash it reports the throwable, resets application state and closes open activities.
 * Through handleCrash it then collects device fields into a shared map, writes them with the stack
 * traces to a crash file on external storage and logs the same text through the app's log. Last,
 * it passes the crash on to the saved handler. init must be given the application context first,
 * because crash handling casts it to MyApplication.
 */
package com.ixdevo.mach.android.crash;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;
import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.util.AnalyticsUtil;
import com.ixdevo.mach.android.util.ApplicationInitializer;
import com.ixdevo.mach.android.util.DialogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用未捕获异常日志采集
 */
// 未捕获异常处理类
public class CrashHandler implements UncaughtExceptionHandler {

	// 系统默认的异常处理
	private UncaughtExceptionHandler defaultHandler;

	// CrashHandler实例
	private static CrashHandler instance = new CrashHandler();

	// 程序的上下文
	private Context context;

	// 存储异常信息一些手机信息
	private Map<String, String> extraInfo = new HashMap<String, String>();

	// 保存日志的时间格式
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * Reassigned from the application on each handleCrash; when it is null, no file is written and
	 * nothing is logged.
	 */
	public Device device;

	// 私有化构造函数，实现程序在整个生命周期都是单例
	private CrashHandler() {

	}

	public static CrashHandler getInstance() {

		return instance;

	}

	/**
	 * Keeps the handler in place at call time so uncaughtException can forward to it, then
	 * installs this instance for all threads.
	 */
	public void init(Context context) {

		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);

	}

	/*
	 * 程序发生未捕获异常时：上报异常，关闭所有界面，收集设备信息，
	 * 将异常信息写入/sdcard/crash/下的日志文件（格式为“crash-时间-毫秒数.log”）并记录错误日志，
	 * 最后交给系统默认的异常处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		
		// All cleanup shares one try, so a failure in any step skips the remaining cleanup but
		// still lets handleCrash and the saved handler run.
		try {
			CrashReport.postCatchedException(ex);
			ApplicationInitializer.reset();
			AnalyticsUtil.flush();
			
			// Stopping location is left to a separate thread that waits a second, so this crashing
			// thread does not wait for it.
			DelayedTask dt = new DelayedTask(this);
			dt.start();
			
			MyApplication app = (MyApplication) context;
			if(app.resource != null) {
				app.resource.destroy();
				app.resource = null;
			}
			
			app.getStateManager().setState(0);
			// commit writes synchronously, so the value is stored before the crash is handed on.
			app.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("share_login_statue", "2").commit();

			if (!DialogUtil.isEmpty(BaseActivity.activityList)) {	//有需要关闭的界面
				for (Activity activity : BaseActivity.activityList) {	//关闭所有界面
					// Each finish is guarded so one failing activity does not stop the others from
					// closing.
					try {
						activity.finish();
					} catch (Exception ex2) {}
				}
			}
			

		} catch (Exception e) {
			e.printStackTrace();
		}

		handleCrash(ex);
		
		// Forwarding comes last, with the original thread and throwable, after the local reporting
		// is done.
		defaultHandler.uncaughtException(thread, ex);

	}

	// 异常处理
	private boolean handleCrash(Throwable ex) {

		// Without a device from the application, crash handling stops here and returns false.
		device = ((MyApplication) context).getDevice();
		if(device == null) {
			return false;
		}
		
		if (ex == null) {
			return true;
		}

		// 打印异常信息
		ex.printStackTrace();

		// 收集设备信息
		collectDeviceInfo(context);

		// 保存错误报告文件
		writeCrashFile(ex);

		// 记录错误日志
		reportCrash(ex);

		return true;

	}

	// 收集当前设备信息
	public void collectDeviceInfo(Context ctx) {

		// extraInfo is a field, so each call overwrites the same keys rather than adding new ones.
		extraInfo.put("buildModel", Build.MODEL);
		extraInfo.put("sdkVersion", String.valueOf(Build.VERSION.SDK_INT));
		extraInfo.put("releaseVersion", Build.VERSION.RELEASE);
		extraInfo.put("leposVersion", Device.DEVICE_VERSION + "");
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);

		// When there is no SIM serial, the device id is stored under the same key with a
		// "DeviceID:" prefix.
		String deviceId = tm.getSimSerialNumber();
        if (deviceId == null) {
            deviceId = "DeviceID:" + tm.getDeviceId();
        }
        extraInfo.put("simSerialNumber", deviceId);
	}

	private void reportCrash(Throwable ex) {
		
		// Entries are joined as key=value_ in HashMap iteration order, which is not fixed, and
		// then followed by the stack trace text.
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> entry : extraInfo.entrySet()) {

			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=" + value + "_");

		}

		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		// The top throwable's trace is followed by a separate trace for each cause in turn, down
		// the getCause chain until it reaches null.
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		while (cause != null) {

			cause.printStackTrace(printWriter);
			cause = cause.getCause();

		}

		printWriter.close();
		String errorlog = writer.toString();
		sb.append(errorlog);

		BaseActivity.log.logInfo("crash", sb.toString());
	}
	
	// 将异常信息写入文件
	private String writeCrashFile(Throwable ex) {

		// Builds the same text as reportCrash, but puts each key=value pair on its own line.
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> entry : extraInfo.entrySet()) {

			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=" + value + "\n");

		}

		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		while (cause != null) {

			cause.printStackTrace(printWriter);
			cause = cause.getCause();

		}

		printWriter.close();
		String errorlog = writer.toString();
		sb.append(errorlog);

		try {
			long timeStamp = System.currentTimeMillis();
			String time = dateFormat.format(new Date());
			// The name is "crash-", the formatted local time, "-", the epoch milliseconds and
			// ".log"; the milliseconds keep two crashes in the same second apart.
			String fileName = "crash-" + time + "-" + timeStamp + ".log";
			// The file is written only when external storage is mounted, but the name is returned
			// either way; null comes back only after an exception.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

				String path = "/sdcard/crash/";
				File dir = new File(path);
				if (!dir.exists()) {

					dir.mkdirs();

				}

				FileOutputStream fos = new FileOutputStream(path + fileName);
				fos.write(sb.toString().getBytes());
				fos.close();

			}

			return fileName;

		} catch (Exception e) {

			Log.e("CrashHandler", "an error occured while writing file...", e);

		}

		return null;

	}

}
