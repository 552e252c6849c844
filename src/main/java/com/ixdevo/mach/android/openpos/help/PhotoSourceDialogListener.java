package com.ixdevo.mach.android.openpos.help;

import android.view.View;

import com.ixdevo.mach.android.widget.chooseDialog.CustomListBottomiOSDialog;

/** 照片来源（拍照或相册）对话框监听器 */
class PhotoSourceDialogListener implements CustomListBottomiOSDialog.IosListListener {
    final MyOpinionFragment fragment;

    PhotoSourceDialogListener(MyOpinionFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Items are matched by their exact text, so these labels must equal the dialog entries. The
     * listener maps onCancel to the camera and onDismiss to the gallery. Other
     * items, or a null imageListener, do nothing.
     */
    @Override
    public boolean onItemClick(View view, int position, String item) {
        switch (item) {
            case "拍照":
                if (fragment.imageListener != null)
                    fragment.imageListener.onCancel();
                break;
            case "从手机相册选择":
                if (fragment.imageListener != null)
                    fragment.imageListener.onDismiss();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onValueSelected(String value) {
        return true;
    }
}
