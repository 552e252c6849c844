/*
 * Holds, in static fields, the state of a deduct payment that runs through the normal card-read
 * flow, and reports its outcome to a caller-supplied URL. startDeductToSwipe stores the order and
 * merchant data, primes the shared TransactionInfo, and opens either the card reader screen or the
 * connect-device guide. notifyResult later posts the pay status, and DeductResetCallback clears
 * the state once that request finishes. Because the fields are static, only one deduct can be
 * tracked at a time.
 */
package com.ixdevo.mach.android.openpos.pay.nightt0;

import android.content.Intent;
import android.text.TextUtils;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.common.ReadCardAndPasswordActivity;
import com.ixdevo.mach.android.openpos.systemSet.GuideUserConnectPOSActivity;
import com.ixdevo.mach.android.mpos.PosManager;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.net.ApiFactory;

public class DeductCtrl {
    private static String tag = DeductCtrl.class.getSimpleName();

    /**
     * Set by startDeductToSwipe and cleared by reset; notifyResult sends nothing while it is
     * false.
     */
    public static boolean isDeducting = false;
    public static String userName;
    public static String merchantId;
    public static String callbackUrl;
    public static String deductOrderId;

    public static void reset() {
        isDeducting = false;
        userName = null;
        merchantId = null;
        callbackUrl = null;
        deductOrderId = null;

        LogUtil2.logDebug(tag, "reset >> deduct data has reset");
    }

    public static void startDeductToSwipe(BaseActivity ctx, String deductOrderid, String amount, String userName, String merchantID, String callbackurl) {
        LogUtil2.logDebug(tag, "onDeductToSwipe >> deductOrderid " + deductOrderid+ " amount " + amount + " userName " + userName + " merchantID " + merchantID + " callbackurl " + callbackurl);

        // The deduct order id becomes the pay order id (the batch number, which SwipeCardCtrl later
        // sends as the order ID in the swipe check, and the order number the reader is given).
        MyApplication.getInstance().getTransactionInfo().setPayOrderId(deductOrderid);
        // Both transaction values are set before any activity starts, so the later swipe check
        // reads this order and amount.
        MyApplication.getInstance().getTransactionInfo().setAmountScaled(amount, 1);

        isDeducting = true;
        DeductCtrl.userName = userName;
        DeductCtrl.merchantId = merchantID;
        DeductCtrl.callbackUrl = callbackurl;
        DeductCtrl.deductOrderId = deductOrderid;

        BaseActivity.USAGE_TYPE = 1;
        // With a ready reader, the card and PIN screen opens directly with t0_flag false;
        // otherwise the user is first sent to connect a POS.
        if (PosManager.getInstance().isReady()) {
            Intent readCardIntent = new Intent(ctx, ReadCardAndPasswordActivity.class);
            readCardIntent.putExtra("t0_flag", false);
            ctx.startActivity(readCardIntent);
        } else {
            ctx.startActivity(GuideUserConnectPOSActivity.class);
        }
    }

    public static void notifyResult(String payStatus) {
        LogUtil2.logDebug(tag, "notifyResult >> isDeductSwipe [" + isDeducting + "] payStatus = [" + payStatus + "]");

        // All three conditions must hold. If any fails, no request is made and nothing here clears
        // the stored deduct data.
        if (isDeducting && !TextUtils.isEmpty(callbackUrl) && !TextUtils.isEmpty(deductOrderId))
            ApiFactory.createApi(Device.BASE_WEB_URL).notifyDeductResult(callbackUrl, deductOrderId, payStatus)
                .enqueue(new DeductResetCallback());
    }
}
