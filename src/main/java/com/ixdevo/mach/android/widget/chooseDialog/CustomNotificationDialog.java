/*
 * Shows a non-cancelable notification banner at the top of the screen that reacts to taps in two
 * stages. At first it shows a fixed text with the current time. The first tap swaps in the content
 * given to the constructor, and the second tap calls the listener and dismisses. clickCount is the
 * state shared by onClick and updateContent. A CountDownHelper with a callback holding this dialog
 * is started in onCreate and started again on every tap.
 */
package com.ixdevo.mach.android.widget.chooseDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.d.DateUtil;
import com.ixdevo.mach.android.util.CountDownHelper;

public class CustomNotificationDialog extends Dialog implements View.OnClickListener {

    private TextView titleView, timeView, notificationView;
    private LinearLayout rootLayout;

    private String tagOne, tagTwo, tagThree;
    private String content;

    private int clickCount = 0;

    private CountDownHelper countDownTimer;

    public interface NotificationListener {
        boolean onNotificationClick(View view, int buttonId, String tagOne, String tagTwo, String tagThree);
    }

    private NotificationListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_notification_layout);

        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        getWindow().setWindowAnimations(R.style.DialogTopInOut);
        getWindow().setGravity(Gravity.TOP);
        // Sets a system alert window type, which the platform allows only to apps holding the
        // system alert window permission.
        getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

        setCanceledOnTouchOutside(false);
        setCancelable(false);

        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        titleView = (TextView) findViewById(R.id.tv_title);
        timeView = (TextView) findViewById(R.id.tv_time);
        notificationView = (TextView) findViewById(R.id.tv_notification);

        rootLayout.setOnClickListener(this);

        updateContent();

        // Created only here, and onClick calls start on it, so taps must not be handled before
        // onCreate.
        countDownTimer = new CountDownHelper(5000L, 100L, new NotificationCountDownCallback(this));
        countDownTimer.start(true);
    }

    /**
     * A clickCount of 0 shows the fixed text with the current time, and 1 shows the stored content
     * with the time cleared. Higher counts leave the text unchanged, since onClick dismisses at
     * that point.
     */
    private void updateContent() {
        if (clickCount == 1) {
            notificationView.setText(content);
            timeView.setText("");
        } else if (clickCount == 0) {
            notificationView.setText("示例商务版");
            timeView.setText(DateUtil.getCurrentTime());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_root:
                clickCount++;
                updateContent();

                countDownTimer.start(true);

                // Example: the first tap makes clickCount 1 and only swaps the text. The second
                // makes it 2, notifies the listener with button id 0 and the three tags, then
                // dismisses.
                if (clickCount > 1) {
                    if (this.listener != null) {
                        listener.onNotificationClick(v, 0, tagOne, tagTwo, tagThree);
                    }

                    dismiss();
                }
                break;
        }
    }

    protected CustomNotificationDialog() {
        super(null);
    }

    public CustomNotificationDialog(Context context, String content, NotificationListener listener) {
        super(context);
        this.content = content;
        this.listener = listener;
    }

}
