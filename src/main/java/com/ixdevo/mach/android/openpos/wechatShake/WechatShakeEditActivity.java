/*
 * Lets the merchant edit the WeChat shake page's main title, subtitle and picture, then submits
 * them for review. onCreate fills the inputs from static fields the caller sets beforehand and
 * loads the saved picture by URL. Tapping the picture opens a content picker; its result (request
 * code 1) becomes bytes kept in pictureData. Commit checks that both titles are non-empty, shows a
 * progress dialog and runs submitMachWechatShakeInfo off the main thread with the merchant id,
 * titles and picture bytes. handleCommand gets the result and, on code 0, fills the result
 * screen's static fields, opens that screen and closes this one.
 */
package com.ixdevo.mach.android.openpos.wechatShake;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.coupon.CouponPageEditActivity;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.util.image.ImageLoader2;
import com.ixdevo.mach.android.widget.topBar.TopBar;

/**
 * 编辑微信摇一摇页面：主标题（最多 6 个字）、副标题（最多 7 个字）、图片（点击选图，与优惠券页面的编辑页相同，
 * 随页面提交；未选新图时沿用已提交的图片）。提交后进入审核结果页。
 * 进入前由调用方设置静态字段（新建时为空）。
 */
public class WechatShakeEditActivity extends BaseActivity {

    /**
     * Static, so these values outlive the activity: a caller must set all five before each start,
     * or a previous visit's values appear. The result screen's edit button sets them from its own
     * fields.
     */
    public static String mainTitle = "";
    public static String subTitle = "";
    public static String picUrl = "";
    public static String verifyStatus = "";
    public static String failedReason = "";

    EditText sixCharEditText;
    EditText sevenCharEditText;
    ImageView pictureView;
    /**
     * Bytes of the newly picked picture. It stays null until a pick succeeds, so a submit without
     * a pick passes null.
     */
    private byte[] pictureData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wechat_shake_edit_activity);
        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTitle("编辑摇一摇页面");
        sixCharEditText = (EditText) findViewById(R.id.et_main_title);
        sevenCharEditText = (EditText) findViewById(R.id.et_sub_title);
        pictureView = (ImageView) findViewById(R.id.iv_shake_picture);
        Button commitButton = (Button) findViewById(R.id.bt_commit);

        sixCharEditText.setText(mainTitle);
        sevenCharEditText.setText(subTitle);
        sixCharEditText.addTextChangedListener(new SixCharLimitWatcher(this));
        sevenCharEditText.addTextChangedListener(new SevenCharLimitWatcher(this));
        // Both views share onClick, which branches on the view id.
        commitButton.setOnClickListener(this);
        pictureView.setOnClickListener(this);

        // An empty picUrl, as for a new page, leaves the picture view as laid out.
        if (!TextUtils.isEmpty(picUrl)) {
            // The tag is picUrl with 0 appended, the same 0 that is passed as the second argument
            // of loadBitmap.
            pictureView.setTag(picUrl + 0);
            ImageLoader2.getInstance(this).loadBitmap(picUrl, 0, new BitmapLoadCallback(this));
        }
    }

    /**
     * Length as shown on the shake page: a Chinese character counts 1, two ASCII characters
     * count 1.
     */
    int getTextLength(String text) {
        // Chars below 128 count as half width and all others as full width; an odd half-width
        // count rounds up. "ab中" gives 1 + (2+1)/2 = 2, and "a" gives (1+1)/2 = 1.
        int halfWidth = 0;
        int fullWidth = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) < 128) {
                halfWidth++;
            } else {
                fullWidth++;
            }
        }
        return fullWidth + (halfWidth + 1) / 2;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_shake_picture) {
            // Request code 1 is the one onActivityResult checks. Control then reaches the commit
            // test below, which returns for this view.
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
        }
        if (v.getId() != R.id.bt_commit) {
            return;
        }
        // Titles are trimmed, so input made only of spaces counts as empty.
        String main = sixCharEditText.getText().toString().trim();
        String sub = sevenCharEditText.getText().toString().trim();
        if (TextUtils.isEmpty(main) || TextUtils.isEmpty(sub)) {
            MessageUtils.showDefaultToast(this, "请输入主标题和副标题");
            return;
        }
        DialogUtil.showProgressDialog(this, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
        // The method name is also the tag that handleCommand matches on.
        new ReflectInvokeThread(device, commHandler, "submitMachWechatShakeInfo",
                myApplication.getMerchantInfo().getMerchantId(), main, sub, pictureData).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a data Uri, changes nothing.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            byte[] picture = CouponPageEditActivity.pickedPicture(this, data.getData(), pictureView);
            // If the picked picture cannot be read (null), the bytes from an earlier pick are
            // kept.
            pictureData = picture == null ? pictureData : picture;
        }
    }

    @Override
    public void handleCommand(ApiResult apiResult) {
        // This runs before the tag check, so any result closes the dialog.
        DialogUtil.dismissProgressDialog();
        if (apiResult.matchesTag("submitMachWechatShakeInfo")) {
            if (apiResult.getCode() == 0) {
                WechatShakeResultActivity.mainTitle = sixCharEditText.getText().toString().trim();
                WechatShakeResultActivity.subTitle = sevenCharEditText.getText().toString().trim();
                // This is the URL the screen was opened with, not the newly picked picture.
                WechatShakeResultActivity.picUrl = picUrl;
                // Status "0" makes the result screen show the pending text. The other fields are
                // cleared so values from an earlier visit do not show.
                WechatShakeResultActivity.verifyStatus = "0";
                WechatShakeResultActivity.failedReason = "";
                WechatShakeResultActivity.diyShopUrl = "";
                WechatShakeResultActivity.extraInfo = "";
                WechatShakeResultActivity.source = WechatShakeResultActivity.SOURCE_SHAKE_EDIT;
                startActivity(WechatShakeResultActivity.class);
                // Finishing keeps Back from returning to the form that was just submitted.
                finish();
            } else {
                DialogUtil.showApiError(context, apiResult);
            }
        }
    }
}
