/*
 * Informational dialog that shows a title, a message and a sample image resource, and closes when
 * its confirm button is tapped.
 */
package com.ixdevo.mach.android.widget.chooseDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;

/**
 * 示例说明对话框：标题、说明文字和示例图片，点击按钮关闭
 */
public class SampleDisplayDialog extends Dialog implements View.OnClickListener {

    private String title;
    private String message;
    private int imageRes;

    public SampleDisplayDialog(Context context, String title, String message, int imageRes) {
        super(context, R.style.commonDialog);
        this.title = title;
        this.message = message;
        this.imageRes = imageRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title, message and image stored by the constructor are applied here once; imageRes
        // should be a drawable resource id.
        setContentView(R.layout.dialog_sample_display);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_message)).setText(message);
        ((ImageView) findViewById(R.id.iv_sample)).setImageResource(imageRes);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm view is registered, so every click that reaches here closes the dialog.
        dismiss();
    }
}
