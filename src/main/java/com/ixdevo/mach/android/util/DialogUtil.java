/*
 * Gathers static UI and utility calls: a single shared progress dialog, toasts, one- and
 * two-button dialogs built on CustomConfirmDialog, and error text from ApiResult or
 * ServerResponse. It also finishes all open activities when returning to a calling app or exiting,
 * and formats amounts, card numbers and input fields. Further helpers cover bitmaps, storage and
 * network state, checking the caller's signature, and building PayBean objects for card payments.
 * Most public methods only forward to a few private cores (showProgress, dismissProgress, toast,
 * alert, errorText, finishAll, basePayBean), so a change there reaches every alias. The progress
 * dialog is kept in one static field, so every screen shares it, and like any dialog it must be
 * shown and dismissed on the main thread.
 */
package com.ixdevo.mach.android.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.mpos.PosDeviceConfig;
import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.bean.PayBean;
import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The app's dialogs: one progress dialog at a time, shown while a request runs.
 */
public class DialogUtil {

	/**
	 * The one dialog every progress call shares; showing a new one dismisses it first, so at most
	 * one is tracked at a time.
	 */
	private static ProgressDialog progressDialog;

	/** Shows the progress dialog (a new one replaces one still showing). */
	public static void showProgress(Context context, String title, String message) {
		// Dismissing first keeps an earlier dialog, maybe from another screen, from being left on
		// top with no reference to it.
		dismissProgress();
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	/** Dismisses the progress dialog if one is shown. */
	public static void dismissProgress() {
		// The field is cleared before dismissing, so even when dismiss throws, the next call
		// starts with no dialog.
		ProgressDialog dialog = progressDialog;
		progressDialog = null;
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (IllegalArgumentException e) {
				// its window is already gone with its activity
			}
		}
	}

	public static void hideProgress() {
		dismissProgress();
	}

	/** Reads the stream to its end as UTF-8 text and closes it. */
	public static String readStream(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int n;
			// read returns -1 at the end of the stream, ending the loop; the finally closes the
			// stream even when reading or decoding fails.
			while ((n = in.read(chunk)) > 0) {
				buffer.write(chunk, 0, n);
			}
			return buffer.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	/** True for a null or empty list. */
	public static boolean isEmpty(java.util.List<?> list) {
		return list == null || list.isEmpty();
	}

	/** 4 bytes, high byte first (network order). */
	public static byte[] intToBytes(int value) {
		// e.g. 0x01020304 gives {1, 2, 3, 4}, and -1 gives four 0xFF bytes.
		return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
	}

	/** 2 bytes, high byte first (network order). */
	public static byte[] shortToBytes(short value) {
		// e.g. 0x1234 gives {0x12, 0x34}.
		return new byte[] { (byte) (value >>> 8), (byte) value };
	}

	// ---------------- 进度对话框 ----------------

	private static final String DEFAULT_TITLE = "提示";
	/**
	 * Overloads taking only a context use the default title and wait text; those taking only a
	 * message pass a null title.
	 */
	private static final String DEFAULT_WAIT = "正在处理，请稍候...";
	private static final String DEFAULT_OK = "确定";

	public static void showProgress(Context context) {
		showProgress(context, DEFAULT_TITLE, DEFAULT_WAIT);
	}

	public static void showProgress(Context context, String message) {
		showProgress(context, null, message);
	}

	public static void showProgressDialog(Context context) {
		showProgress(context, DEFAULT_TITLE, DEFAULT_WAIT);
	}

	public static void showProgressDialog(Context context, String message) {
		showProgress(context, null, message);
	}

	public static void showProgressDialog(Context context, String title, String message) {
		showProgress(context, title, message);
	}

	public static void showLoading(Context context) {
		showProgress(context, DEFAULT_TITLE, DEFAULT_WAIT);
	}

	public static void showLoading(Context context, String message) {
		showProgress(context, null, message);
	}

	public static void showLoading(Context context, String title, String message) {
		showProgress(context, title, message);
	}

	public static void showLoadingDialog(Context context) {
		showProgress(context, DEFAULT_TITLE, DEFAULT_WAIT);
	}

	public static void showLoadingDialog(Context context, String message) {
		showProgress(context, null, message);
	}

	public static void showLoadingDialog(Context context, String title, String message) {
		showProgress(context, title, message);
	}

	public static void showLoadingWithTitle(Context context, String title, String message) {
		showProgress(context, title, message);
	}

	public static void showWaitDialog(Context context) {
		showProgress(context, DEFAULT_TITLE, DEFAULT_WAIT);
	}

	public static void showWaitDialog(Context context, String message) {
		showProgress(context, null, message);
	}

	public static void showWaitDialog(Context context, String title, String message) {
		showProgress(context, title, message);
	}

	public static void showWaitingDialog(Context context, String title, String message) {
		showProgress(context, title, message);
	}

	public static void showWaitingMessage(Context context, String message) {
		showProgress(context, null, message);
	}

	public static void showProcessingDialog(Context context, String title, String message) {
		showProgress(context, title, message);
	}

	/** 交易处理中 */
	public static void showDealWith(Context context, String title, String message) {
		showProgress(context, title, message);
	}

	public static void showDealWithDialog(Context context, String title, String message) {
		showProgress(context, title, message);
	}

	/** 支付请求已发出，等待结果 */
	public static void showPayRequest(Context context, String title, String message) {
		showProgress(context, title, message);
	}

	public static void dismissProgressDialog() {
		dismissProgress();
	}

	public static void closeProgressDialog() {
		dismissProgress();
	}

	public static void dismissLoading() {
		dismissProgress();
	}

	public static void dismissLoadingDialog() {
		dismissProgress();
	}

	public static void dismissDialog() {
		dismissProgress();
	}

	public static void dismiss() {
		dismissProgress();
	}

	/** 关闭可能还在显示的进度框，准备开始新的操作 */
	public static void resetProgress(Context context) {
		dismissProgress();
	}

	// ---------------- Toast ----------------

	private static void toast(Context context, String message) {
		// A null context or an empty message shows nothing, so callers may pass error text that
		// could be empty.
		if (context == null || TextUtils.isEmpty(message)) {
			return;
		}
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String message) {
		toast(context, message);
	}

	public static void showMessage(Context context, String message) {
		toast(context, message);
	}

	public static void showTip(Context context, String message) {
		toast(context, message);
	}

	public static void showHint(Context context, String message) {
		toast(context, message);
	}

	public static void showWarning(Context context, String message) {
		toast(context, message);
	}

	public static void showErrorTip(Context context, String message) {
		toast(context, message);
	}

	// ---------------- 单按钮提示框 ----------------

	/**
	 * 单按钮（确定）提示框；点确定后回调 listener.onConfirmClick
	 */
	private static CustomConfirmDialog alert(Context context, String title, String message,
			CustomConfirmDialog.ConfirmListener listener) {
		// Returns null and shows nothing without a context or for a finishing activity, since
		// showing a window for an activity that is going away can fail; callers must allow a null
		// return.
		if (context == null) {
			return null;
		}
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return null;
		}
		// Type 1 is the single-button form, so the second button text is null.
		CustomConfirmDialog dialog = new CustomConfirmDialog(context, 1, title, message, DEFAULT_OK, null);
		dialog.setListener(listener);
		dialog.show();
		return dialog;
	}

	/**
	 * 单按钮提示框；点确定后给 handler 发 what=1
	 */
	private static CustomConfirmDialog alert(Context context, String title, String message, final Handler handler) {
		// A null handler gives a null listener; otherwise pressing OK sends an empty message with
		// what 1 to the handler.
		return alert(context, title, message, handler == null ? null : new CustomConfirmDialog.DefaultConfirmListener() {
			@Override
			public void onConfirmClick(View v) {
				handler.sendEmptyMessage(1);
			}
		});
	}

	public static void showMessage(Context context, String title, String message) {
		alert(context, title, message, (CustomConfirmDialog.ConfirmListener) null);
	}

	public static void showAlert(Context context, String message) {
		alert(context, DEFAULT_TITLE, message, (CustomConfirmDialog.ConfirmListener) null);
	}

	public static void showAlert(Context context, String message, Handler handler) {
		alert(context, DEFAULT_TITLE, message, handler);
	}

	public static void showAlertDialog(Context context, String message) {
		alert(context, DEFAULT_TITLE, message, (CustomConfirmDialog.ConfirmListener) null);
	}

	public static void showAlertDialog(Context context, String message, Handler handler) {
		alert(context, DEFAULT_TITLE, message, handler);
	}

	public static void showMessageDialog(Context context, String message) {
		alert(context, DEFAULT_TITLE, message, (CustomConfirmDialog.ConfirmListener) null);
	}

	public static void showMessageDialog(Context context, String title, String message) {
		alert(context, title, message, (CustomConfirmDialog.ConfirmListener) null);
	}

	/**
	 * 单按钮提示框；点确定后回调 listener.onClick(对话框, BUTTON_POSITIVE)
	 */
	public static void showMessageDialog(Context context, String message, final DialogInterface.OnClickListener listener) {
		// The one-element array lets the listener reach the dialog that alert returns only after
		// the listener is built; if alert returns null, nothing shows and the listener never runs.
		final CustomConfirmDialog[] shown = new CustomConfirmDialog[1];
		shown[0] = alert(context, DEFAULT_TITLE, message, listener == null ? null : new CustomConfirmDialog.DefaultConfirmListener() {
			@Override
			public void onConfirmClick(View v) {
				listener.onClick(shown[0], DialogInterface.BUTTON_POSITIVE);
			}
		});
	}

	public static void showInfoDialog(Context context, String title, String message) {
		alert(context, title, message, (CustomConfirmDialog.ConfirmListener) null);
	}

	public static void showHintDialog(Context context, String message) {
		alert(context, DEFAULT_TITLE, message, (CustomConfirmDialog.ConfirmListener) null);
	}

	public static void showHintDialog(Context context, String message, Handler handler) {
		alert(context, DEFAULT_TITLE, message, handler);
	}

	public static void showErrorDialog(Context context, String message) {
		alert(context, DEFAULT_TITLE, message, (CustomConfirmDialog.ConfirmListener) null);
	}

	public static void showErrorMessage(Context context, String message) {
		alert(context, DEFAULT_TITLE, message, (CustomConfirmDialog.ConfirmListener) null);
	}

	public static void showSuccessDialog(Context context, String message) {
		alert(context, DEFAULT_TITLE, message, (CustomConfirmDialog.ConfirmListener) null);
	}

	public static void showSuccessDialog(Context context, String message, Handler handler) {
		alert(context, DEFAULT_TITLE, message, handler);
	}

	public static void showSuccessMessage(Context context, String message) {
		alert(context, DEFAULT_TITLE, message, (CustomConfirmDialog.ConfirmListener) null);
	}

	public static void showFailMessage(Context context, String message) {
		alert(context, DEFAULT_TITLE, message, (CustomConfirmDialog.ConfirmListener) null);
	}

	public static void showFailDialog(Context context, String message, Handler handler) {
		alert(context, DEFAULT_TITLE, message, handler);
	}

	public static void showTipDialog(Context context, String message, Handler handler) {
		alert(context, DEFAULT_TITLE, message, handler);
	}

	public static void showConfirmDialog(Context context, String message, Handler handler) {
		alert(context, DEFAULT_TITLE, message, handler);
	}

	public static void showConfirmDialog(Context context, String message, CustomConfirmDialog.ConfirmListener listener) {
		alert(context, DEFAULT_TITLE, message, listener);
	}

	public static void showTipWithCallback(Context context, String message, CustomConfirmDialog.ConfirmListener listener) {
		alert(context, DEFAULT_TITLE, message, listener);
	}

	public static void showResultDialog(Context context, String message, CustomConfirmDialog.ConfirmListener listener) {
		alert(context, DEFAULT_TITLE, message, listener);
	}

	/**
	 * 双按钮：左 onLeftClick，右 onRightClick
	 */
	public static CustomConfirmDialog showConfirmDialog(Context context, String title, String message, String leftText,
			String rightText, CustomConfirmDialog.ConfirmListener listener) {
		// Type 2 is the two-button form; unlike alert, this shows without checking the context, so
		// the caller must pass a live one.
		CustomConfirmDialog dialog = new CustomConfirmDialog(context, 2, title, message, leftText, rightText);
		dialog.setListener(listener);
		dialog.show();
		return dialog;
	}

	// ---------------- 请求失败 ----------------

	private static String errorText(ApiResult result) {
		// A null result gets the generic busy text; otherwise the text comes from
		// ApiResult.getErrorText.
		return result == null ? "系统繁忙，请稍后再试！" : result.getErrorText();
	}

	private static String errorText(ServerResponse response) {
		if (response == null) {
			return "系统繁忙，请稍后再试！";
		}
		// Code -999 gets the network error text; otherwise message and detail are joined, and when
		// both are empty the code is shown, e.g. code 5 gives "操作失败,状态码(5)".
		if (response.resultCode == -999) {
			return "网络连接异常。";
		}
		String message = (response.resultMessage == null ? "" : response.resultMessage)
				+ (response.resultDetail == null ? "" : response.resultDetail);
		return TextUtils.isEmpty(message) ? "操作失败,状态码(" + response.resultCode + ")" : message;
	}

	public static void showApiError(Context context, ApiResult result) {
		alert(context, DEFAULT_TITLE, errorText(result), (CustomConfirmDialog.ConfirmListener) null);
	}

	public static void showApiError(Context context, ApiResult result, Handler handler) {
		alert(context, DEFAULT_TITLE, errorText(result), handler);
	}

	public static void showApiErrorDialog(Context context, ApiResult result) {
		showApiError(context, result);
	}

	public static void showErrorDialog(Context context, ApiResult result) {
		showApiError(context, result);
	}

	public static void showErrorResult(Context context, ApiResult result) {
		showApiError(context, result);
	}

	public static void showErrorResult(Context context, ApiResult result, Handler handler) {
		showApiError(context, result, handler);
	}

	public static void showResultError(Context context, ApiResult result) {
		showApiError(context, result);
	}

	public static void showError(Context context, ApiResult result) {
		showApiError(context, result);
	}

	public static void showErrorMessage(Context context, ApiResult result) {
		showApiError(context, result);
	}

	public static void showErrorDialog(Context context, ServerResponse response, Handler handler) {
		alert(context, DEFAULT_TITLE, errorText(response), handler);
	}

	public static void showError(Context context, ServerResponse response) {
		alert(context, DEFAULT_TITLE, errorText(response), (CustomConfirmDialog.ConfirmListener) null);
	}

	public static void showErrorMessage(Context context, ServerResponse response) {
		showError(context, response);
	}

	public static void showResponseError(Context context, ServerResponse response) {
		showError(context, response);
	}

	/** 成功时提示“操作成功”，失败时提示错误信息 */
	public static void showResult(Context context, ServerResponse response) {
		// A null response counts as a failure and gets the busy text through showError.
		if (response != null && response.isSuccess()) {
			alert(context, DEFAULT_TITLE, "操作成功", (CustomConfirmDialog.ConfirmListener) null);
		} else {
			showError(context, response);
		}
	}

	// ---------------- 被第三方应用调起时：返回调用方 / 退出 ----------------

	/**
	 * 把结果交还调用方（结果在 MyApplication 的 result intent 里），关闭本应用所有界面
	 */
	public static void returnToCallingApp(Activity activity, Device device, int index) {
		Intent result = null;
		// Only a MyApplication supplies the result intent; otherwise the activities finish with a
		// null result.
		if (activity != null && activity.getApplication() instanceof MyApplication) {
			result = ((MyApplication) activity.getApplication()).getResultIntent();
		}
		finishAll(activity, true, result);
	}

	public static void backToPreviousPage(Activity activity, Device device, int index) {
		returnToCallingApp(activity, device, index);
	}

	public static void reconnectDevice(Activity activity, Device device, int index) {
		returnToCallingApp(activity, device, index);
	}

	public static void backToCaller(Activity activity, Device device) {
		returnToCallingApp(activity, device, 0);
	}

	/** 被调起时返回调用方，否则退出本应用 */
	public static void confirmDevice(Activity activity, Device device, int index) {
		// callType 1 or 2 takes the return-to-caller path; any other value, or a null device,
		// exits the app.
		if (device != null && (device.callType == 1 || device.callType == 2)) {
			returnToCallingApp(activity, device, index);
		} else {
			exitApp(activity, device);
		}
	}

	/** 返回键：被调起时返回调用方 */
	public static void handleBack(Activity activity, Context context, Device device, int index) {
		// For other call types nothing happens here, and the back key is left to the caller.
		if (device != null && (device.callType == 1 || device.callType == 2)) {
			returnToCallingApp(activity, device, index);
		}
	}

	/** 关闭本应用所有界面 */
	public static void exitApp(Activity activity, Device device) {
		finishAll(activity, false, null);
	}

	/** 关闭打开着的界面（activityList 中的，最后是 activity）；giveResult 时先交给每个界面 RESULT_OK 和 result */
	private static void finishAll(Activity activity, boolean giveResult, Intent result) {
		// The progress dialog is closed first so it does not outlive the activities being
		// finished.
		dismissProgress();
		// Loops over a copy, so changes to activityList during finishing do not disturb the loop.
		// activity is added last, and if it is already in the list, the isFinishing check skips it
		// the second time.
		List<Activity> activities = BaseActivity.activityList == null ? new ArrayList<Activity>()
				: new ArrayList<Activity>(BaseActivity.activityList);
		activities.add(activity);
		for (Activity a : activities) {
			if (a != null && !a.isFinishing()) {
				// setResult must come before finish for the result to reach the calling app.
				if (giveResult) {
					a.setResult(Activity.RESULT_OK, result);
				}
				a.finish();
			}
		}
	}

	/** 单按钮提示：点确定后返回调用方（被调起时）或退出 */
	public static void showDeviceDialog(Activity activity, Device device, int index) {
		showDeviceDialog(activity, activity, device, index);
	}

	public static void showDeviceDialog(Activity activity, Context context, Device device, int index) {
		// Only the message depends on the call type; what pressing OK does is left to
		// DeviceConfirmListener.
		String message = device != null && (device.callType == 1 || device.callType == 2)
				? "即将返回调用方应用" : "确定要退出吗？";
		alert(context, DEFAULT_TITLE, message, new DeviceConfirmListener(activity, device, index));
	}

	public static void showErrorDialog(Context context, String message, Activity activity, Device device, int index) {
		alert(context, DEFAULT_TITLE, message, new DeviceConfirmListener(activity, device, index));
	}

	/** 退出确认：确定后被调起时返回调用方，否则退出本应用 */
	public static void showExitDialog(Activity activity, Context context, Device device, int index) {
		// Returns early for a finishing activity, because showConfirmDialog does not check for one
		// itself.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		final Activity a = activity;
		final Device d = device;
		final int i = index;
		showConfirmDialog(context, DEFAULT_TITLE, "确定要退出吗？", "取消", DEFAULT_OK,
				new CustomConfirmDialog.DefaultConfirmListener() {
					@Override
					public void onRightClick(View v) {
						// Only the right (OK) button is overridden, and it goes through
						// confirmDevice, so the exit path still depends on callType.
						confirmDevice(a, d, i);
					}
				});
	}

	public static void showExitDialog(Activity activity, Context context, Device device) {
		showExitDialog(activity, context, device, 0);
	}

	public static void showExitConfirm(Activity activity, Context context, Device device, int index) {
		showExitDialog(activity, context, device, index);
	}

	// ---------------- 金额、卡号 ----------------

	/** 分 -> 元，两位小数 */
	public static String formatAmount(long fen) {
		// e.g. 12345 fen gives "123.45" and -5 gives "-0.05"; movePointLeft already yields scale
		// 2, so whole fen are never rounded.
		return new BigDecimal(fen).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	public static String formatAmount(int fen) {
		return formatAmount((long) fen);
	}

	/** 分（文本）-> 元，两位小数；不是数字时原样返回 */
	public static String formatAmount(String fen) {
		// Null or empty text gives "0.00"; spaces are trimmed, and fractional fen round half up,
		// e.g. "1234.5" gives "12.35".
		if (TextUtils.isEmpty(fen)) {
			return "0.00";
		}
		try {
			return new BigDecimal(fen.trim()).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
		} catch (NumberFormatException e) {
			return fen;
		}
	}

	public static String formatAmountYuan(int fen) {
		return formatAmount(fen);
	}

	public static String formatPrice(String fen) {
		return formatAmount(fen);
	}

	/** 金额文本乘以倍数（如元 * "100" 得分），取整 */
	public static int multiplyToInt(String value, String multiplier) {
		try {
			// e.g. "12.345" times "100" is 1234.5, which rounds to 1235; a null or non-numeric
			// input gives 0 through the RuntimeException catch.
			return new BigDecimal(value.trim()).multiply(new BigDecimal(multiplier.trim()))
					.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** 卡号只显示前6后4位 */
	public static String maskCardNumber(String cardNo) {
		if (cardNo == null) {
			return "";
		}
		String no = cardNo.trim();
		// With 10 characters or fewer nothing lies between the first 6 and the last 4, so the
		// trimmed number is returned; a 16-digit number shows 6 digits, 6 stars, then 4 digits.
		if (no.length() <= 10) {
			return no;
		}
		StringBuilder sb = new StringBuilder(no.substring(0, 6));
		for (int i = 6; i < no.length() - 4; i++) {
			sb.append('*');
		}
		return sb.append(no.substring(no.length() - 4)).toString();
	}

	public static String maskCardId(String cardNo) {
		return maskCardNumber(cardNo);
	}

	public static String maskBankNo(String cardNo) {
		return maskCardNumber(cardNo);
	}

	public static String formatCardId(String cardNo) {
		return maskCardNumber(cardNo);
	}

	public static String formatCardNumber(String cardNo) {
		return maskCardNumber(cardNo);
	}

	public static String formatCardNo(String cardNo) {
		return maskCardNumber(cardNo);
	}

	// ---------------- 输入框 ----------------

	public static boolean containsChar(String text, char c) {
		return text != null && text.indexOf(c) >= 0;
	}

	/**
	 * 金额输入：小数点后最多 decimals 位，多出的位数去掉
	 */
	public static void applyInputLimit(EditText editText, int before, int count, int decimals) {
		// Skips deletions (count 0), so the limit runs only after characters are inserted.
		if (editText == null || count <= 0) {
			return;
		}
		Editable text = editText.getText();
		String s = text.toString();
		int dot = s.indexOf('.');
		// e.g. decimals 2 and "12.345": the dot is at 2 with three digits after it, so everything
		// from index 5 is deleted, leaving "12.34".
		if (dot >= 0 && s.length() - dot - 1 > decimals) {
			text.delete(dot + decimals + 1, s.length());
		}
	}

	/**
	 * 号码输入：每 4 位数字间加一个空格；groupMode 以后扩展，目前只分 4 位一组
	 */
	public static void formatWithSeparator(EditText editText, int before, int count, int groupMode) {
		if (editText == null) {
			return;
		}
		String s = editText.getText().toString();
		// Strips existing spaces and regroups the digits, so the result does not depend on where
		// the user typed, e.g. "1234567890" becomes "1234 5678 90".
		String digits = s.replace(" ", "");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			if (i > 0 && i % 4 == 0) {
				sb.append(' ');
			}
			sb.append(digits.charAt(i));
		}
		String formatted = sb.toString();
		// Setting the text only when it differs ends the loop when this runs from a TextWatcher,
		// since setText fires the watcher again; the cursor then moves to the end.
		if (!formatted.equals(s)) {
			editText.setText(formatted);
			editText.setSelection(formatted.length());
		}
	}

	// ---------------- 其它 ----------------

	public static String valueOrDefault(String value, String defaultValue) {
		return TextUtils.isEmpty(value) ? defaultValue : value;
	}

	@SuppressWarnings("unchecked")
	public static <T> T getTag(View view, Class<T> type) {
		if (view == null) {
			return null;
		}
		Object tag = view.getTag();
		// A tag of another type, or no tag at all, gives null instead of a ClassCastException.
		return type.isInstance(tag) ? (T) tag : null;
	}

	public static <T> T getViewTag(View view, Class<T> type) {
		return getTag(view, type);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 rounds to the nearest pixel, e.g. 10 dp at density 1.5 gives 15.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dip2px(Context context, float dp) {
		return dpToPx(context, dp);
	}

	/** 按所有条目的高度撑开 ListView（放在 ScrollView 里时用） */
	public static void fitListViewHeight(ListView listView, Context context) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		// Each item is measured at most screen-wide with unlimited height, and one divider is
		// added between each pair, e.g. 3 items of 40 px with 1 px dividers give 122 px.
		int width = View.MeasureSpec.makeMeasureSpec(getScreenWidth(context), View.MeasureSpec.AT_MOST);
		int total = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			total += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = total + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/** 压缩为 JPEG，直到不大于 maxKb */
	public static byte[] compressBitmap(Bitmap bitmap, int maxKb) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Quality drops by 10 from 100 and stops at 10 even if the image is still too big. The
		// test uses whole kilobytes, so 51199 bytes count as 49 and pass a limit of 49.
		while (out.size() / 1024 > maxKb && quality > 10) {
			quality -= 10;
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		return out.toByteArray();
	}

	public static byte[] bitmapToBytes(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	public static Drawable bitmapToDrawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	/** Base64 编码的图片 */
	public static Bitmap stringToBitmap(String base64) {
		if (TextUtils.isEmpty(base64)) {
			return null;
		}
		try {
			// Malformed Base64 throws IllegalArgumentException and gives null; bytes that are not
			// an image also give null from decodeByteArray.
			byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
		if (bitmap == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public static byte[] toBytes(String text, String charset) throws UnsupportedEncodingException {
		return text.getBytes(charset);
	}

	/** 外部存储下的应用目录（不存在则创建）；没有外部存储时用应用私有目录 */
	public static File getAppDir(Context context, String name) {
		File root = Environment.getExternalStorageDirectory();
		// Falls back to the app's private files directory when external storage is not mounted;
		// the directory is created on first use.
		if (root == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			root = context.getFilesDir();
		}
		File dir = new File(root, name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	public static File getStorageDir(Context context, String name) {
		return getAppDir(context, name);
	}

	public static String getExceptionText(Exception e) {
		return e.getClass().getSimpleName() + ":" + e.getMessage();
	}

	public static String getCurrentTime(String pattern) {
		// Formats with the default locale and time zone.
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** 本机号码，取不到时为空串 */
	public static String getMobile(Context context) {
		try {
			// Reading the line number needs phone permission; a SecurityException gives "".
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String number = tm == null ? null : tm.getLine1Number();
			return number == null ? "" : number;
		} catch (SecurityException e) {
			return "";
		}
	}

	/** wifi / mobile / none */
	public static String getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// No active network, or one not connected, gives "none"; every connected type other than
		// Wi-Fi counts as "mobile".
		if (info == null || !info.isConnected()) {
			return "none";
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}

	/**
	 * 调用方参数验签：按 key 排序的 k=v 用 & 连接，末尾接 &key=签名密钥，MD5（十六进制）与 sign 比较
	 */
	public static boolean verifySign(Map<String, String> params, String key, String sign) {
		// Null params or an empty sign fail at once; any hashing or encoding exception also
		// returns false.
		if (params == null || TextUtils.isEmpty(sign)) {
			return false;
		}
		StringBuilder sb = new StringBuilder();
		// The TreeMap orders the keys and null values become empty, e.g. {b=2, a=1} with key K
		// hashes "a=1&b=2&key=K". The lowercase MD5 hex is then compared with the trimmed sign,
		// ignoring case.
		for (Map.Entry<String, String> entry : new java.util.TreeMap<String, String>(params).entrySet()) {
			sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue()).append('&');
		}
		sb.append("key=").append(key);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString().equalsIgnoreCase(sign.trim());
		} catch (Exception e) {
			return false;
		}
	}

	/** 网页地址带上登录用户参数 */
	public static String buildWebUrl(String url, MyApplication app) {
		UrlTools urlTools = new UrlTools(url);
		// Appends user_name, merchant_id and session_id from the logged-in user through UrlTools,
		// so a user must be set.
		UserInfo user = app.getUserInfo();
		url = urlTools.addParam(url, "user_name", user.getUsername());
		url = urlTools.addParam(url, "merchant_id", user.getMerchantId());
		url = urlTools.addParam(url, "session_id", user.getSessionId());
		return url;
	}

	// ---------------- 刷卡支付请求 ----------------

	private static PayBean basePayBean(MyApplication app, boolean skjChecked, boolean t0, int methodType, int useCoupon) {
		// Fills the fields both payment paths share from the current user, the transaction and the
		// location; the two check flags become 1 or 0.
		PayBean bean = new PayBean();
		UserInfo user = app.getUserInfo();
		bean.userName = user.getUsername();
		bean.userSessionID = user.getSessionId();
		bean.merchantID = user.getMerchantId();
		TransactionInfo trade = app.getTransactionInfo();
		bean.orderID = trade.getBatchNo();
		bean.amount = trade.getAmountCents();
		bean.latitude = LocationUtil.getLatitudeText();
		bean.longitude = LocationUtil.getLongitudeText();
		bean.creditPoint = skjChecked ? 1 : 0;
		bean.t0 = t0 ? 1 : 0;
		bean.night_t0_flag = com.ixdevo.mach.android.openpos.pay.nightt0.NightT0Control.getNightT0Status(t0);
		bean.cmd = methodType;
		bean.marketType = useCoupon;
		bean.paymentDelayInsuranceFlag = com.ixdevo.mach.android.openpos.pay.coupon.InsuranceCtrl.getSelectedInsure();
		return bean;
	}

	/** 音频/蓝牙刷卡器读到的磁道 */
	public static PayBean buildPayBean(CardInfoModel cardInfo, MyApplication app, boolean skjChecked, boolean t0,
			int methodType, int useCoupon) {
		PayBean bean = basePayBean(app, skjChecked, t0, methodType, useCoupon);
		// Card reader path: tracks, card number and PIN block come from the CardInfoModel, and
		// inputType is fixed at "0".
		bean.track2 = cardInfo.getTrack2Hex();
		bean.track3 = cardInfo.getTrack3Hex();
		bean.card = cardInfo.getPan();
		bean.pin = cardInfo.getPinBlock();
		bean.inputType = "0";
		return bean;
	}

	/** mpos 刷卡器：磁道与密码由设备加密，带设备信息 */
	public static PayBean buildPayBean(PosDeviceConfig posConfig, MyApplication app, boolean skjChecked, boolean t0,
			int methodType, int useCoupon) {
		PayBean bean = basePayBean(app, skjChecked, t0, methodType, useCoupon);
		// mpos path: no tracks are set here; serial, model, PIN, KSN and terminal number come from
		// posConfig's getters, and inputType from its mode.
		bean.pinpadID = posConfig.getSerialNumber();
		bean.deviceType = posConfig.getDeviceModel();
		bean.pin = posConfig.getPinCode();
		bean.diffuseFactor = posConfig.getKsn();
		bean.terminalInfo = posConfig.getTerminalNo();
		bean.inputType = posConfig.getMode();
		return bean;
	}
}
