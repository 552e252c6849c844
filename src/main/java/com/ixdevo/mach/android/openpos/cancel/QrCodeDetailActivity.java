/*
 * Abstract base for screens that switch, inside one scroll view, between a detail panel and a
 * QR-code panel. showQrCode(true) hides the detail and tip panels and shows the QR panel. It then
 * calls loadQrCode, which fetches a code unless the image view already carries a non-empty String
 * tag. showQrCode(false) and the back key reverse this, or finish the activity when the QR panel
 * is already hidden. Subclasses must assign the layout, image, text and action-bar fields before
 * showQrCode runs. If they don't, the call fails inside its try block and only a stack trace is
 * printed. QrCodeCallback and QrImageLoadListener read logTag from this class, and QrCodeCallback
 * also reads hintDown.
 */
package com.ixdevo.mach.android.openpos.cancel;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.c.ApiClient;
import com.ixdevo.mach.android.widget.CommonActionBar;

public abstract class QrCodeDetailActivity extends BaseActivity {
    protected LinearLayout qrLayout, tipLayout;
    protected ImageView qrImage, qrImageBackup;
    protected TextView hintUp, hintDown;
    protected ProgressBar progressBar;
    protected CommonActionBar actionBar;

    protected LinearLayout detailLayout;

    /**
     * Package-private so that QrCodeCallback and QrImageLoadListener log under the same tag as
     * this activity.
     */
    String logTag = "OrderUtils";

    protected void initViews(){

    }

    /**
     * Back first closes the QR panel and finishes only when that panel is already gone; see
     * showQrCode(false).
     */
    @Override
    public void onBackPressed() {
        showQrCode(false);
    }

    public void showQrCode(boolean isShow) {
        try {
            if (isShow) {
                // The panel is set up only when it is hidden, so repeated calls while it is
                // visible neither reload the code nor reset the scroll.
                if (qrLayout.getVisibility() == View.GONE) {
                    LogUtil2.logInfo(logTag, "condition 1");
                    qrLayout.setVisibility(View.VISIBLE);
                    tipLayout.setVisibility(View.GONE);
                    detailLayout.setVisibility(View.GONE);
                    actionBar.setTitle(getString(R.string.scan_to_see));
                    // A USAGE_TYPE of 4 selects the alternate URL from the app's QR config; every
                    // other value uses the default URL.
                    String url = USAGE_TYPE == 4 ?
                            myApplication.getQrCodeConfig().getAlternateQrCodeUrl() : myApplication.getQrCodeConfig().getDefaultQrCodeUrl();

                    LogUtil2.logInfo(logTag, "getQrCode 0 ");

                    // hintUp is passed, so an empty reply message falls back to scan_to_see_more.
                    // qrLayout is passed as the layout that a failed request or failed image load
                    // hides.
                    loadQrCode(url, qrImage, hintUp, progressBar, qrLayout);

                    findViewById(R.id.scrollView).scrollTo(0, 0);
                }
            } else {
                // If the QR panel is hidden, the detail view is already showing, so back leaves
                // the screen.
                if (qrLayout.getVisibility() == View.GONE) {
                    LogUtil2.logInfo(logTag, "condition 2");
                    finish();
                } else {
                    actionBar.setTitle(getString(R.string.order_detail));
                    LogUtil2.logInfo(logTag, "condition 3");
                    qrLayout.setVisibility(View.GONE);
                    // The tip layout is hidden only when qrImageBackup carries a String tag;
                    // otherwise its visibility is left unchanged.
                    if (DialogUtil.getTag(qrImageBackup, String.class) != null) {
                        tipLayout.setVisibility(View.GONE);
                    }
                    detailLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.scrollView).scrollTo(0, 0);
                }
            }

            LogUtil2.logInfo(logTag, "what is going on");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The tipLayout parameter shadows the field of the same name. Here it is whatever layout the
     * caller passes (qrLayout from showQrCode), and that layout is what QrCodeCallback hides on
     * failure.
     */
    private void loadQrCode(String url, ImageView qrImage, TextView hintView, final ProgressBar progressBar, final LinearLayout tipLayout) {
        LogUtil2.logInfo(logTag, "getQrCode 1");

        // A non-empty String tag on the image view skips the request. QrImageLoadListener sets
        // that tag to the image address once an image has loaded, so a code is fetched at most
        // once per successful load.
        if (!TextUtils.isEmpty((String) DialogUtil.getTag(qrImage, String.class))) {
            LogUtil2.logInfo(logTag, "getQrCode 2");
        } else {
            LogUtil2.logInfo(logTag, "getQrCode 3");

            // The request is asynchronous; the callback fills hintView and qrImage when the reply
            // arrives.
            ApiClient.create(Device.BASE_WEB_URL).getQrCode(url, new QrCodeCallback(this,hintView,qrImage,progressBar,tipLayout));
        }
    }
}
