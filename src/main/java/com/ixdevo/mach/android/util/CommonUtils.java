/*
 * Static helpers shared by screens: toasts, dialogs and progress indicators (mostly forwarded to
 * DialogUtil), API response checks, and formatting of amounts, phone numbers, dates and bytes.
 * Many methods are aliases, so several names lead to the same DialogUtil call.
 */
package com.ixdevo.mach.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ixdevo.mach.android.openpos.bean.BaseBean;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Small UI helpers shared by the screens.
 */
public class CommonUtils {

	/** Dismisses the progress dialog if one is shown. */
	public static void dismissDialog() {
		DialogUtil.dismissProgress();
	}

	/** A short toast. */
	public static void showMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String message) {
		showMessage(context, message);
	}

	/** 单按钮提示框 */
	public static void showErrorMessage(Context context, String message) {
		DialogUtil.showErrorMessage(context, message);
	}

	public static void showErrorToast(Context context) {
		showMessage(context, "网络异常，请稍后重试");
	}

	public static void showErrorInfo(Context context, ApiResult result) {
		DialogUtil.showApiError(context, result);
	}

	public static void showErrorResult(Context context, ApiResult result) {
		DialogUtil.showApiError(context, result);
	}

	/**
	 * 接口返回成功（error_code 为 0）时为 true；否则提示错误信息
	 */
	public static boolean checkResponse(BaseBean response, Context context) {
		// A null response is treated as a network failure.
		if (response == null) {
			showMessage(context, "网络异常，请稍后重试");
			return false;
		}
		if (!BaseBean.OK.equals(response.getError_code())) {
			String message = response.getError_msg();
			// With an empty message the code is shown instead; error_code "5" gives "操作失败,状态码(5)".
			showMessage(context, TextUtils.isEmpty(message) ? "操作失败,状态码(" + response.getError_code() + ")" : message);
			return false;
		}
		return true;
	}

	// ---------------- 进度框 ----------------

	public static void showLoading(Context context) {
		DialogUtil.showLoading(context);
	}

	public static void showLoading(Context context, String message) {
		DialogUtil.showLoading(context, message);
	}

	public static void showLoadingDialog(Context context, String message) {
		DialogUtil.showLoading(context, message);
	}

	public static void showProgressDialog(Context context, String message) {
		DialogUtil.showProgress(context, message);
	}

	public static void showProgressDialog(Context context, String title, String message) {
		DialogUtil.showProgress(context, title, message);
	}

	public static void showTipDialog(Context context, String title, String message) {
		DialogUtil.showProgress(context, title, message);
	}

	public static void dismissTipDialog() {
		DialogUtil.dismissProgress();
	}

	public static void dismissLoading() {
		DialogUtil.dismissProgress();
	}

	public static void dismissProgressDialog() {
		DialogUtil.dismissProgress();
	}

	// ---------------- 金额、号码、日期 ----------------

	/** 元（文本），两位小数；grouping 为 true 时带千分位 */
	public static String formatAmount(String yuan, boolean grouping) {
		if (TextUtils.isEmpty(yuan)) {
			return "0.00";
		}
		try {
			// BigDecimal keeps the text's exact value, and DecimalFormat rounds half-even:
			// "1234.5" with grouping gives "1,234.50", and "0.125" gives "0.12".
			return new DecimalFormat(grouping ? "#,##0.00" : "0.00").format(new BigDecimal(yuan.trim()));
		} catch (NumberFormatException e) {
			// Text that is not a number is returned unchanged.
			return yuan;
		}
	}

	/** 分 -> 元，两位小数 */
	public static String fenToYuan(int fen) {
		return DialogUtil.formatAmount(fen);
	}

	/** 两数相乘后四舍五入取整（如元 * 100 得分） */
	public static int multiply(double a, double b) {
		// Going through Double.toString avoids binary error: 19.99 * 100 gives 1999 here, while
		// plain double multiplication gives 1998.9999999999998.
		return new BigDecimal(Double.toString(a)).multiply(new BigDecimal(Double.toString(b)))
				.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
	}

	/** 手机号中间四位用 * 代替 */
	public static String maskPhoneNumber(String phone) {
		// A null phone gives ""; shorter than 11 characters is returned unchanged.
		if (phone == null || phone.length() < 11) {
			return phone == null ? "" : phone;
		}
		// Keeps the first 3 and last 4 characters, with exactly four stars between them:
		// "13812345678" gives "138****5678".
		return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
	}

	public static String formatPhoneNo(String phone) {
		return maskPhoneNumber(phone);
	}

	/** 按 fromPattern 解析后按 toPattern 输出；解析不了时原样返回 */
	public static String formatDate(String date, String fromPattern, String toPattern) {
		if (TextUtils.isEmpty(date)) {
			return "";
		}
		try {
			// Both formats use the default locale. Text that cannot be parsed is returned as
			// given.
			return new SimpleDateFormat(toPattern).format(new SimpleDateFormat(fromPattern).parse(date));
		} catch (ParseException e) {
			return date;
		}
	}

	public static String bytesToHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		if (bytes != null) {
			for (byte b : bytes) {
				// Masking gives 0 to 255, so each byte becomes exactly two uppercase digits:
				// {0x0A, (byte) 0xFF} gives "0AFF". A null array gives "".
				sb.append(String.format("%02X", b & 0xff));
			}
		}
		return sb.toString();
	}

	// ---------------- 界面 ----------------

	public static int getScreenWidth(Context context) {
		return DialogUtil.getScreenWidth(context);
	}

	public static int dpToPx(Context context, float dp) {
		return DialogUtil.dpToPx(context, dp);
	}

	public static <T> T getViewTag(View view, Class<T> type) {
		return DialogUtil.getTag(view, type);
	}

	public static byte[] compressBitmap(Bitmap bitmap, int maxKb) {
		return DialogUtil.compressBitmap(bitmap, maxKb);
	}
}
