/*
 * Lists payment methods in a dialog anchored to the bottom of the screen. setPayTypes rebuilds the
 * rows and tags each method row with its pay type. onClick closes the dialog and passes an Integer
 * tag to the listener, while the untagged cancel row only closes it.
 */
package com.ixdevo.mach.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.FinancePayTypeBean;
import com.ixdevo.mach.android.openpos.mach.finance.AuthCallback;

import java.util.List;

/**
 * 底部弹出的支付方式列表：每种方式一行，点一行就关闭并把它的类型交给 PayTypeListener；最后一行“取消”。
 */
public class PayTypeDialog extends Dialog implements View.OnClickListener {

    private final LinearLayout listLayout;
    /**
     * This may stay null, in which case clicks only close the dialog.
     */
    private AuthCallback.PayTypeListener listener;

    public PayTypeDialog(Context context) {
        super(context, R.style.commonDialog);
        listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        listLayout.setBackgroundColor(Color.WHITE);
        setContentView(listLayout);
        Window window = getWindow();
        if (window != null) {
            // Bottom gravity, full width and wrapped height give the dialog its bottom-sheet
            // shape.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setPayTypeListener(AuthCallback.PayTypeListener listener) {
        this.listener = listener;
    }

    public void setPayTypes(List<FinancePayTypeBean.PayType> payTypes) {
        // Clearing first makes repeated calls replace the list rather than append to it.
        listLayout.removeAllViews();
        // A null list leaves only the cancel row.
        if (payTypes != null) {
            for (FinancePayTypeBean.PayType payType : payTypes) {
                TextView row = addRow(payType.getPay_name());
                row.setTag(payType.getPay_type());
            }
        }
        addRow("取消");
    }

    private TextView addRow(String text) {
        // 14 dp converted to pixels, for example 42 px at density 3.
        int pad = (int) (14 * getContext().getResources().getDisplayMetrics().density);
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setPadding(pad, pad, pad, pad);
        row.setOnClickListener(this);
        listLayout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // The cancel row has no tag, so it fails the instanceof check and only dismisses.
        if (v.getTag() instanceof Integer && listener != null) {
            listener.onPayTypeSelected((Integer) v.getTag());
        }
    }
}
