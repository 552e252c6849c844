/*
 * Shows a confirmation dialog with OK and return buttons, a checkbox and a title rendered from
 * HTML. onCreate, which runs when the dialog is first shown, picks the content layout and applies
 * any stored width. It then looks up each optional view and wires the buttons and key events to
 * listener objects that receive this dialog. Stored button texts replace the layout's texts only
 * when they are non-empty.
 */
package com.ixdevo.mach.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;

/**

 * 自定义dialog，标题使用Html代码显示。
 * 
 */
public class DevicePowerConfirmDialog extends Dialog {
    private Button okButton;
    CheckBox readCheckBox;
    private Button returnButton;
    private String titleHtml; //会自动解析Html标签
    private String title;
    private String okButtonText;
    private String returnButtonText;
    private TextView titleView;
    Handler handler;
    private RelativeLayout rootLayout;
    private int dialogWidth;
    private int layoutResId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A layoutResId of 0 selects the default layout; a custom layout needs the same view ids
        // for the lookups below to find anything.
        if (layoutResId == 0) {
            setContentView(R.layout.device_power_confirm_dialog);
        } else {
            setContentView(layoutResId);
        }

        rootLayout = (RelativeLayout) findViewById(R.id.absoluteLayoutRoot);

        // A width of 0 keeps the layout's own width. This call has to follow the root lookup,
        // because setDialogWidth ignores a null root.
        if (dialogWidth != 0) {
            setDialogWidth(dialogWidth);
        }

        okButton = (Button) findViewById(R.id.buttonOk);
        setOnKeyListener(new DevicePowerKeyListener(this));
        // Each view is optional, so a layout without this button simply skips its text and
        // listener.
        if (okButton != null) {
            if (okButtonText != null && !okButtonText.equals("")) {
                okButton.setText(okButtonText);
            }
            okButton.setOnClickListener(new DevicePowerConfirmClickListener(this));
        }

        returnButton = (Button) findViewById(R.id.buttonReturn);
        if (returnButton != null) {
            if (returnButtonText != null && !returnButtonText.equals("")) {
                returnButton.setText(returnButtonText);
            }
            returnButton.setOnClickListener(new DevicePowerAltClickListener(this));
        }

        readCheckBox = (CheckBox) findViewById(R.id.checkBoxRead);

        // Html.fromHtml turns the tags in titleHtml into styled text before it is shown.
        titleView = (TextView) findViewById(R.id.common_dialog_title);
        if (titleView != null && title != null) {
            titleView.setText(Html.fromHtml(titleHtml)); // 替换含有Html代码的消息栏。
        }

    }

    /**
     * Before onCreate rootLayout is null and this call does nothing; the width is in pixels.
     */
    public void setDialogWidth(int width) {
        if (rootLayout != null) {
            ViewGroup.LayoutParams lp = rootLayout.getLayoutParams();
            lp.width = width;
            rootLayout.setLayoutParams(lp);
        }

    }

    @Override
    protected void onStop() {
    }

    @Override
    public void show() {
        // Any exception thrown while showing is printed and not passed on to the caller.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The constructor is protected, so only subclasses and classes in this package can create the
     * dialog.
     */
    protected DevicePowerConfirmDialog(Context context) {
        super(context);
    }

}
