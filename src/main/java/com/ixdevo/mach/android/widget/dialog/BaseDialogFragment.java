/*
 * Creates the fragment's dialog with the shared dialog style and stores it in the protected dialog
 * field. It then calls initDialog and initView in that order, so both hooks can use the field,
 * before returning the dialog.
 */
package com.ixdevo.mach.android.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.ixdevo.mach.android.openpos.R;

/**
 * 对话框 Fragment 的基类：创建无标题的 dialog 后调 initDialog，子类在其中设置内容视图。
 */
public class BaseDialogFragment extends DialogFragment {

    protected Dialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.commonDialog);
        initDialog();
        initView();
        return dialog;
    }

    protected void initDialog() {
        // By default, a touch outside the dialog cancels it.
        dialog.setCanceledOnTouchOutside(true);
    }

    /** 在 initDialog 之后调用，子类在其中设置内容视图 */
    protected void initView() {
    }
}
