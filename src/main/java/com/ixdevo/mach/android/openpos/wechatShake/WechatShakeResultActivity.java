/*
 * Shows the shake page's titles and review status, and offers re-editing when the review failed.
 * All content comes from static fields that the caller sets before starting the screen, for
 * example the edit screen after a successful submit. The edit-again button copies the values back
 * into WechatShakeEditActivity's static fields, starts that screen and closes this one.
 */
package com.ixdevo.mach.android.openpos.wechatShake;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.widget.topBar.TopBar;

/**
 * 摇一摇页面审核结果：显示标题与审核状态（0 审核中，1 通过，2 未通过及原因），未通过时可重新编辑。
 * 内容由调用方通过静态字段传入。
 */
public class WechatShakeResultActivity extends BaseActivity {

    public static final int SOURCE_SHAKE_MANAGER = 1;
    public static final int SOURCE_SHAKE_EDIT = 2;

    /**
     * Static, so values persist between visits; a caller sets each field it relies on before
     * starting the screen.
     */
    public static String mainTitle = "";
    public static String subTitle = "";
    public static String picUrl = "";
    public static String verifyStatus = "";
    public static String failedReason = "";
    public static String diyShopUrl = "";
    public static String extraInfo = "";
    /**
     * Records which screen opened this one. It defaults to SOURCE_SHAKE_MANAGER, and the edit
     * screen sets SOURCE_SHAKE_EDIT.
     */
    public static int source = SOURCE_SHAKE_MANAGER;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wechat_shake_result_activity);
        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTitle("摇一摇页面");
        ((TextView) findViewById(R.id.tv_main_title)).setText(mainTitle);
        ((TextView) findViewById(R.id.tv_sub_title)).setText(subTitle);
        TextView statusText = (TextView) findViewById(R.id.tv_verify_status);
        Button editButton = (Button) findViewById(R.id.bt_edit_again);
        // Only "1" and "2" are special; any other value, including empty, shows the pending text.
        if ("1".equals(verifyStatus)) {
            statusText.setText("审核通过");
            editButton.setVisibility(View.GONE);
        } else if ("2".equals(verifyStatus)) {
            // The reason follows a full-width colon only when it is non-empty, so a rejection
            // without a reason shows just the status.
            statusText.setText("审核未通过" + (TextUtils.isEmpty(failedReason) ? "" : "：" + failedReason));
            editButton.setVisibility(View.VISIBLE);
        } else {
            statusText.setText("审核中，请耐心等待");
            editButton.setVisibility(View.GONE);
        }
        // The listener is set even when the button is hidden; a GONE view receives no clicks.
        editButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_edit_again) {
            // Status and reason go back along with the titles, and the edit screen reloads the
            // picture from picUrl.
            WechatShakeEditActivity.mainTitle = mainTitle;
            WechatShakeEditActivity.subTitle = subTitle;
            WechatShakeEditActivity.picUrl = picUrl;
            WechatShakeEditActivity.verifyStatus = verifyStatus;
            WechatShakeEditActivity.failedReason = failedReason;
            startActivity(WechatShakeEditActivity.class);
            finish();
        }
    }

    /**
     * This screen starts no commands, so results are ignored.
     */
    @Override
    public void handleCommand(ApiResult apiResult) {
    }
}
