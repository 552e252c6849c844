/*
 * Shows a choice dialog from a caller-given layout and wires up whichever numbered buttons and
 * photo-action views that layout contains. The constructor stores the layout id, a Handler and the
 * context. The two setters change the second and sixth buttons and must be called before the first
 * show, because onCreate reads them once. Each button gets its own listener object built with this
 * dialog. show() does nothing when the context is an activity that is finishing.
 */
package com.ixdevo.mach.android.widget.chooseDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.ixdevo.mach.android.openpos.R;

public class MoreButtonChooseDialog extends Dialog {

    private Button firstButton, secondButton, thirdButton, fourthButton, fifthButton, sixthButton,
            seventhButton;

    /**
     * Assigned only in onCreate, so it is null before the first show.
     */
    private MoreButtonChooseDialog self;

    private Context context;

    private String sixthButtonText;

    private String optionText;

    private int layoutResId;

    /**
     * Package-visible; stored by the constructor and not read by the methods in this class.
     */
    Handler handler;

    public MoreButtonChooseDialog(Context context, int resourceID, Handler handler) {
        super(context, R.style.commonDialog);
        this.layoutResId = resourceID;
        this.handler = handler;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.self = this;

        // A layout id of 0 falls back to R.layout.order_detail_choose_dialog.
        if (layoutResId != 0) {
            this.setContentView(layoutResId);
        } else {
            this.setContentView(R.layout.order_detail_choose_dialog);
        }

        this.setCanceledOnTouchOutside(true);

        this.setOnKeyListener(new MoreButtonKeyListener(this));

        firstButton = (Button) this.findViewById(R.id.button1);
        // Each lookup is null-checked, so a layout may leave out any of button1 to button7 without
        // a crash.
        if (firstButton != null) {
            firstButton.setOnClickListener(new MoreButton1ClickListener(this));
        }

        secondButton = (Button) this.findViewById(R.id.button2);
        if (secondButton != null && optionText != null) {
            secondButton.setText(optionText);
        }
        if (secondButton != null) {
            secondButton.setOnClickListener(new MoreButton2ClickListener(this));
        }

        thirdButton = (Button) this.findViewById(R.id.button3);
        if (thirdButton != null) {
            // The third button is always hidden, though it still gets a listener.
            thirdButton.setVisibility(View.GONE);
            thirdButton.setOnClickListener(new MoreButton3ClickListener(this));
        }

        fourthButton = (Button) this.findViewById(R.id.button4);
        if (fourthButton != null) {
            fourthButton.setOnClickListener(new MoreButton4ClickListener(this));
        }

        fifthButton = (Button) this.findViewById(R.id.button5);
        if (fifthButton != null) {
            fifthButton.setOnClickListener(new MoreButton5ClickListener(this));
        }

        sixthButton = (Button) this.findViewById(R.id.button6);
        // Shown only for non-null, non-empty text; null or "" leaves the button GONE.
        if (sixthButton != null && sixthButtonText != null && !sixthButtonText.equals("")) {
            sixthButton.setVisibility(View.VISIBLE);
            sixthButton.setText(sixthButtonText);
        } else if (sixthButton != null) {
            sixthButton.setVisibility(View.GONE);
        }
        if (sixthButton != null) {
            sixthButton.setOnClickListener(new MoreButton6ClickListener(this));
        }
        seventhButton = (Button) this.findViewById(R.id.button7);
        if (seventhButton != null) {
            seventhButton.setOnClickListener(new MoreButton7ClickListener(this));
        }

        // 选照片布局的按钮：拍照、相册、删除发 arg1=1，取消发 arg1=0，obj 带被点的视图 id
        int[] paramIds = {R.id.photo_take, R.id.photo_pick, R.id.photo_delete, R.id.btn_cancel};
        for (int id : paramIds) {
            View view = this.findViewById(id);
            if (view != null) {
                view.setOnClickListener(new MoreButtonParamsClickListener(this));
            }
        }

    }

    /**
     * 第 6 个按钮（“继续收款”一类）的文字；为空时不显示该按钮。须在第一次 show 之前设置。
     */
    public void setContinueButtonText(String text) {
        this.sixthButtonText = text;
    }

    /**
     * 第 2 个按钮改用的文字（如“重发充值码”）。须在第一次 show 之前设置。
     */
    public void setOptionText(String text) {
        this.optionText = text;
    }

    /**
     * Empty body, so this dialog runs nothing of its own when stopped.
     */
    @Override
    protected void onStop() {
    }

    /**
     * Casting a non-Activity context throws ClassCastException, which is caught and printed, and
     * the dialog is then not shown. A finishing activity is skipped, because adding a window for
     * it fails with a bad token.
     */
    @Override
    public void show() {
        try {
            Activity ac = (Activity) this.context;
            if (ac != null) {
                if (!ac.isFinishing())
                    super.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
