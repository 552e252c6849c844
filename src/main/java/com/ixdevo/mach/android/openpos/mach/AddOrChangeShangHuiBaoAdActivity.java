/*
 * Screen for writing an LED advertisement, either a new one or an edit of an existing one, chosen
 * by the static adMode (2 means edit). For edits, initialContent, adId and adFrom are read from
 * static fields in onCreate and publishAd. Publishing validates the text, saves an ad item locally
 * and starts a data sync with a mode code. handleCommand then reacts to the API results tagged for
 * LED data updates, ad modification and ad addition.
 */
package com.ixdevo.mach.android.openpos.mach;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.LedAdInfoBean;
import com.ixdevo.mach.android.openpos.bean.LedAdInfoItem;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DataSyncUtil;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.validation.text.ContentValidator;
import com.ixdevo.mach.android.widget.CommonChooseDialog;
import com.ixdevo.mach.android.widget.textView.ScrollAlwaysTextView;
import com.ixdevo.mach.android.widget.topBar.TopBar;

public class AddOrChangeShangHuiBaoAdActivity extends BaseActivity {

    /**
     * 1 adds a new ad and 2 edits the one named by adId. Because it is static, it outlives each
     * instance and must be set before onCreate reads it.
     */
    public static int adMode = 1;

    private TopBar topBar;

    EditText adContentEdit;
    TextView wordCountText;
    ScrollAlwaysTextView previewText;
    private Button previewButton;
    private Button publishButton;

    /**
     * Preloaded into the editor when adMode is 2.
     */
    public static String initialContent = "";
    public static String adId = "";
    public static String adFrom = "";
    /**
     * Last text submitted for publishing. It is reset to empty on every onCreate and set only
     * after validation passes.
     */
    public static String savedContent = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.add_or_change_shanghguibao_ad_activity);

        topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTopBarListener(new TopBarListener(this));

        adContentEdit = (EditText) findViewById(R.id.editTextAdContent);
        wordCountText = (TextView) findViewById(R.id.textViewShowWordsRemainCount);
        previewText = (ScrollAlwaysTextView) findViewById(R.id.textViewShowAdContent);

        previewButton = (Button) findViewById(R.id.buttonPreview);
        previewButton.setOnClickListener(_this);

        publishButton = (Button) findViewById(R.id.buttonPublish);
        publishButton.setOnClickListener(_this);

        // The watcher is attached before the setText below, so in edit mode it also sees the
        // preloaded content.
        adContentEdit.addTextChangedListener(new AdTextWatcher(this));

        if (adMode == 2) {
            adContentEdit.setText(initialContent);
            // The counter shows the trimmed length against 24. For example, "  sale  " shows 4/24.
            String temp = adContentEdit.getText().toString().trim().length() + "/24";
            wordCountText.setText(temp);
            previewText.setText(adContentEdit.getText().toString().trim());
            topBar.setTitleText("修改广告");
        } else {
            topBar.setTitleText("新增广告");
        }

        savedContent = "";

        adContentEdit.requestFocus();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonPreview:
                // The preview copies the trimmed editor text, the same form that publishing uses.
                previewText.setText(adContentEdit.getText().toString().trim());
                previewText.requestFocus();
                break;
            case R.id.buttonPublish:
                publishAd();
                break;
        }
    }

    @Override
    public void handleCommand(ApiResult result) {
        // Code 0 means success. For -2, the API's own error is shown when both tip and message are
        // present, else a generic network error. Any other code is treated as the terminal not
        // being connected and offers to connect.
        if (result.matchesTag("UpdateLedDataAndGetRunInfo")) {
            if (result.getCode() == 0) {
                if (adMode == 2) {
                    DialogUtil.showSuccessDialog(context, "修改成功！");
                } else {
                    DialogUtil.showSuccessDialog(context, "增加成功！");
                }
                _this.finish();
            } else if (result.getCode() == -2) {
                if (!TextUtils.isEmpty(result.getTip()) && !TextUtils.isEmpty(result.getMessage())) {
                    DialogUtil.showApiErrorDialog(context, result);
                } else {
                    DialogUtil.showErrorDialog(context, "网络错误，请稍后再试！");
                }
            } else {
                new CommonChooseDialog(_this, R.layout.choose_dialog_with_title_and_long_text, new ConnectTerminalCallback(this),
                        "商惠宝提示",
                        "您还未连接商惠宝终端",
                        "1、如您已有商惠宝，请去商户管理-连接机具-商惠宝连接进行连接操作；\n" +
                                "2、如无商惠宝，请联系代理商或示例客服。",
                        "连接", "返回").show();
            }
        } else if (result.matchesTag("modifyLedAd")) {
            if (result.getCode() == 0) {
                DialogUtil.showInfoDialog(context, getString(R.string.update_led_title), getString(R.string.update_led_content));
                // Sync mode 3 is used after a confirmed modification, 2 when publishing an edit,
                // and 4 for adds.
                DataSyncUtil.startSync(myApplication, _this, commHandler, 3);
            } else {
                DialogUtil.showErrorResult(context, result, new AddAdErrorCallback(this));
            }
        } else if (result.matchesTag("addLedAd")) {
            if (result.getCode() == 0) {
                LedAdInfoBean ledAdInfoBean = (LedAdInfoBean) result.getBody();
                // Only a result with exactly one ad item is saved and synced. Zero or several
                // items leave the screen without feedback.
                if (ledAdInfoBean != null && ledAdInfoBean.getQuery_result() != null && ledAdInfoBean.getQuery_result().size() == 1) {
                    LedAdInfoItem ledAdInfoItem = (LedAdInfoItem) ledAdInfoBean.getQuery_result().get(0);
                    DataSyncUtil.saveAdItem(ledAdInfoItem);
                    DialogUtil.showInfoDialog(context, getString(R.string.update_led_title), getString(R.string.update_led_content));
                    DataSyncUtil.startSync(myApplication, _this, commHandler, 4);
                }
            } else {
                DialogUtil.showErrorResult(context, result, new AddAdErrorCallback(this));
            }
        }
    }

    final void publishAd() {
        String currentTemp = adContentEdit.getText().toString().trim();
        // Both checks run on the trimmed text, so whitespace-only input counts as empty.
        if (currentTemp.length() == 0) {
            DialogUtil.showErrorDialog(this, "输入的广告不能为空");
            adContentEdit.requestFocus();
        } else if (!ContentValidator.isLegalText(currentTemp)) {
            DialogUtil.showErrorDialog(this, "输入的广告不能含有非法字符");
            adContentEdit.requestFocus();
        } else {
            savedContent = currentTemp;

            if (adMode == 2) {
                // Editing reuses the stored id and source, sets status "0" and the new text, then
                // saves the item locally.
                LedAdInfoItem ledAdInfoItem = new LedAdInfoItem();
                ledAdInfoItem.setAd_id(adId);
                ledAdInfoItem.setAd_from(adFrom);
                ledAdInfoItem.setAd_status("0");
                ledAdInfoItem.setAd_text(currentTemp);
                DataSyncUtil.saveAdItem(ledAdInfoItem);
                DialogUtil.showInfoDialog(context, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
                DataSyncUtil.startSync(myApplication, _this, commHandler, 2);
            } else {
                // Only the text is set on a new ad; no id or source is given.
                LedAdInfoItem ledAdInfoItem = new LedAdInfoItem();
                ledAdInfoItem.setAd_text(currentTemp);
                DataSyncUtil.saveAdItem(ledAdInfoItem);
                DialogUtil.showInfoDialog(context, getString(R.string.update_led_title), getString(R.string.update_led_content));
                DataSyncUtil.startSync(myApplication, _this, commHandler, 4);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the counter on every resume, so text changed while the screen was away is
        // counted again.
        String temp = adContentEdit.getText().toString().trim().length() + "/24";
        wordCountText.setText(temp);
    }

}
