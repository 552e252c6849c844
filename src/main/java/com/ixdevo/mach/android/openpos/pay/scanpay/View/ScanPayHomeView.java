/*
 * Lets a presenter drive the scan-pay screen. switchPayType requests a type change, and the other
 * methods report a new code and its order, a scan request, errors, expiry, loading state and
 * success.
 */
package com.ixdevo.mach.android.openpos.pay.scanpay.View;

import android.graphics.Bitmap;

import com.ixdevo.mach.android.openpos.pay.PaySubType;
import com.ixdevo.mach.android.openpos.pay.T0Mode;

public interface ScanPayHomeView {

	void switchPayType(PaySubType type, T0Mode mode);

	void onSwitchSucceeded(PaySubType payType, String orderID, T0Mode t0Mode, Bitmap bitmap);

	void onScanRequested(String qrCode);

	void onPayError(String errorCode, String errorMessage);

	void onQrCodeExpired();

	void showLoading();

	void hideLoading();

	void onPaySuccess();

}
