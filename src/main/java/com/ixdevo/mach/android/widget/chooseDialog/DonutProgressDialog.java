/*
 * Shows a non-cancelable dialog with a donut progress view, a number and a fixed description.
 * Callers create it with the description, show it, then call updateProgress as work goes on.
 * Neither the back key nor an outside touch closes it, so the caller must dismiss it.
 */
package com.ixdevo.mach.android.widget.chooseDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.widget.progress.DonutProgress;

public class DonutProgressDialog extends Dialog {
    private Context context;
    private DonutProgress progressView;
    private TextView progressText;
    private TextView descriptionView;
    private String description = "";

    /**
     * Static factor applied to each progress value; at 1 the value passes through unchanged.
     */
    private static int scale = 1;

    public DonutProgressDialog(Context context, String description) {
        super(context, R.style.NewCustomProgressDialog);
        this.context = context;
        this.description = description;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_donut_progress);

        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        progressView = (DonutProgress) findViewById(R.id.progress);
        progressText = (TextView) findViewById(R.id.tv_progress);

        descriptionView = (TextView) findViewById(R.id.tv_descripe);
        descriptionView.setText(description);
    }

    /**
     * The ring value and the shown number are set separately, e.g. updateProgress(40, 40) sets the
     * ring to 40 and the text to "40". If called before onCreate, the views are null and the
     * NullPointerException is caught and printed.
     */
    public void updateProgress(int progress, int showText) {
        try {
            progressView.setProgress(progress * scale);
            progressText.setText(Integer.toString(showText));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
