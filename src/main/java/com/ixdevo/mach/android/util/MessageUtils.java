/*
 * Shows short or long Toasts and the project's confirm, icon, input and list dialogs, returning
 * each shown dialog to the caller. Toast variants differ only in duration and all go through
 * toast, which skips a null context or message. Confirm-style variants all go through showDialog,
 * using type 1 with a null right text for one button or type 2 with left and right texts, and
 * attach the listener before show. The cancel/confirm overloads adapt OnAfterClickedListener and
 * DialogInterface.OnClickListener onto CustomConfirmDialog callbacks.
 */
package com.ixdevo.mach.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;
import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmIconDialog;
import com.ixdevo.mach.android.widget.chooseDialog.CustomInputDialog;
import com.ixdevo.mach.android.widget.chooseDialog.CustomListCenterDialog;

import java.util.ArrayList;

/**
 * 提示信息：Toast 与各类确认对话框
 */
public class MessageUtils {

    /**
     * Default button texts: confirm for single-button dialogs and the right button, cancel for the
     * left button.
     */
    private static final String DEFAULT_CONFIRM = "确定";
    private static final String DEFAULT_CANCEL = "取消";

    /**
     * 签退等需要确认的操作：确认后回调
     */
    public interface OnAfterClickedListener {
        void afterClick();
    }

    // ---------------- Toast ----------------

    public static void showPlainToast(Context context, String msg) {
        // Short toast; showDefaultToast, showToast and showSuccess behave exactly the same.
        toast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showDefaultToast(Context context, String msg) {
        toast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String msg) {
        toast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, String msg) {
        // Long toast, like showError and showErrorMessage; the four-argument showMessage opens a
        // dialog instead.
        toast(context, msg, Toast.LENGTH_LONG);
    }

    public static void showSuccess(Context context, String msg) {
        toast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showError(Context context, String msg) {
        toast(context, msg, Toast.LENGTH_LONG);
    }

    public static void showErrorMessage(Context context, String msg) {
        toast(context, msg, Toast.LENGTH_LONG);
    }

    /**
     * 网络请求失败
     */
    public static void showFailure(Context context, String msg) {
        // A null or empty message is replaced by a generic network error text, so unlike the other
        // helpers this always shows something when the context is non-null.
        toast(context, msg == null || msg.length() == 0 ? "网络异常，请稍后重试" : msg, Toast.LENGTH_LONG);
    }

    private static void toast(Context context, String msg, int duration) {
        // Null context or message shows nothing and throws nothing; an empty string still shows an
        // empty toast.
        if (context == null || msg == null) {
            return;
        }
        // Toast.makeText needs a thread with a Looper, normally the main thread.
        Toast.makeText(context, msg, duration).show();
    }

    // ---------------- 单按钮对话框 ----------------

    /**
     * 单按钮（确定），点击回调 onConfirmClick
     */
    public static CustomConfirmDialog showConfirmDialog(Context context, String title, String message,
                                                        CustomConfirmDialog.ConfirmListener listener) {
        // Type 1 with a null right text gives the single confirm button.
        return showDialog(context, 1, title, message, DEFAULT_CONFIRM, null, listener);
    }

    /**
     * 单按钮，按钮文字由调用方给出
     */
    public static CustomConfirmDialog showConfirmDialog(Context context, String title, String message, String buttonText,
                                                        CustomConfirmDialog.ConfirmListener listener) {
        // Same call as showMessageWithButton, showNoticeDialog, showTipDialog and
        // showSingleButtonDialog.
        return showDialog(context, 1, title, message, buttonText, null, listener);
    }

    /**
     * 双按钮：左 onLeftClick，右 onRightClick
     */
    public static CustomConfirmDialog showConfirmDialog(Context context, String title, String message, String leftText,
                                                        String rightText, CustomConfirmDialog.ConfirmListener listener) {
        // Type 2 with both texts; showTwoButtonDialog and the text-based showChoiceDialog make the
        // identical call.
        return showDialog(context, 2, title, message, leftText, rightText, listener);
    }

    public static CustomConfirmDialog showTwoButtonDialog(Context context, String title, String message, String leftText,
                                                          String rightText, CustomConfirmDialog.ConfirmListener listener) {
        return showDialog(context, 2, title, message, leftText, rightText, listener);
    }

    public static CustomConfirmDialog showChoiceDialog(Context context, String title, String message, String leftText,
                                                       String rightText, CustomConfirmDialog.ConfirmListener listener) {
        return showDialog(context, 2, title, message, leftText, rightText, listener);
    }

    public static CustomConfirmDialog showMessage(Context context, String title, String message,
                                                  CustomConfirmDialog.ConfirmListener listener) {
        // Same dialog as showAlertDialog and the three-text showConfirmDialog, despite sharing its
        // name with the toast showMessage.
        return showDialog(context, 1, title, message, DEFAULT_CONFIRM, null, listener);
    }

    public static CustomConfirmDialog showAlertDialog(Context context, String title, String message,
                                                      CustomConfirmDialog.ConfirmListener listener) {
        return showDialog(context, 1, title, message, DEFAULT_CONFIRM, null, listener);
    }

    public static CustomConfirmDialog showMessageWithButton(Context context, String title, String message, String buttonText,
                                                            CustomConfirmDialog.ConfirmListener listener) {
        return showDialog(context, 1, title, message, buttonText, null, listener);
    }

    public static CustomConfirmDialog showNoticeDialog(Context context, String title, String message, String buttonText,
                                                       CustomConfirmDialog.ConfirmListener listener) {
        return showDialog(context, 1, title, message, buttonText, null, listener);
    }

    public static CustomConfirmDialog showTipDialog(Context context, String title, String message, String buttonText,
                                                    CustomConfirmDialog.ConfirmListener listener) {
        return showDialog(context, 1, title, message, buttonText, null, listener);
    }

    public static CustomConfirmDialog showSingleButtonDialog(Context context, String title, String message, String buttonText,
                                                             CustomConfirmDialog.ConfirmListener listener) {
        return showDialog(context, 1, title, message, buttonText, null, listener);
    }

    // ---------------- 取消/确定 ----------------

    /**
     * 左“取消” onLeftClick，右“确定” onRightClick
     */
    public static CustomConfirmDialog showCancelConfirmDialog(Context context, String title, String message,
                                                              CustomConfirmDialog.ConfirmListener listener) {
        // The listener gets both clicks unchanged: cancel on the left, confirm on the right.
        return showDialog(context, 2, title, message, DEFAULT_CANCEL, DEFAULT_CONFIRM, listener);
    }

    /**
     * 点“确定”后回调 afterClick，“取消”只关闭
     */
    public static CustomConfirmDialog showCancelConfirmDialog(Context context, String title, String message,
                                                              final OnAfterClickedListener listener) {
        // Only onRightClick is overridden; a left click gets DefaultConfirmListener's own
        // behaviour.
        return showDialog(context, 2, title, message, DEFAULT_CANCEL, DEFAULT_CONFIRM,
                new CustomConfirmDialog.DefaultConfirmListener() {
                    @Override
                    public void onRightClick(View v) {
                        // A null listener still gives a working dialog whose confirm adds nothing
                        // here.
                        if (listener != null) {
                            listener.afterClick();
                        }
                    }
                });
    }

    /**
     * “确定”回调 BUTTON_POSITIVE，“取消”回调 BUTTON_NEGATIVE
     */
    public static CustomConfirmDialog showCancelConfirmDialog(Context context, String title, String message,
                                                              final DialogInterface.OnClickListener listener) {
        // The listener must hand the dialog to onClick, but the dialog exists only after
        // showDialog returns; a final one-element array lets the listener read it once assigned.
        final CustomConfirmDialog[] holder = new CustomConfirmDialog[1];
        // When called on the main thread, holder[0] is assigned before any click can be
        // dispatched, since clicks arrive as later main-thread events.
        holder[0] = showDialog(context, 2, title, message, DEFAULT_CANCEL, DEFAULT_CONFIRM,
                new CustomConfirmDialog.DefaultConfirmListener() {
                    @Override
                    public void onLeftClick(View v) {
                        if (listener != null) {
                            // Cancel maps to BUTTON_NEGATIVE and confirm to BUTTON_POSITIVE, with
                            // the dialog itself passed as the DialogInterface.
                            listener.onClick(holder[0], DialogInterface.BUTTON_NEGATIVE);
                        }
                    }

                    @Override
                    public void onRightClick(View v) {
                        if (listener != null) {
                            listener.onClick(holder[0], DialogInterface.BUTTON_POSITIVE);
                        }
                    }
                });
        return holder[0];
    }

    // ---------------- 其它对话框 ----------------

    public static CustomConfirmIconDialog showIconConfirmDialog(Context context, int iconRes, String title, String message,
                                                                String buttonText, CustomConfirmIconDialog.ConfirmIconListener listener) {
        // One button (type 1, null right text); listener and icon are set before show.
        CustomConfirmIconDialog dialog = new CustomConfirmIconDialog(context, 1, title, message, buttonText, null);
        dialog.setListener(listener);
        dialog.setIconResource(iconRes);
        dialog.show();
        return dialog;
    }

    public static CustomInputDialog showInputDialog(Context context, String title, String hint, String leftText,
                                                    String rightText, int inputType, CustomInputDialog.InputListener listener) {
        // Always type 2 with the caller's texts; inputType is passed straight to the dialog.
        CustomInputDialog dialog = new CustomInputDialog(context, 2, title, hint, leftText, rightText, inputType);
        dialog.setListener(listener);
        dialog.show();
        return dialog;
    }

    /**
     * 居中的选项列表对话框
     */
    public static CustomListCenterDialog showListDialog(Activity activity, boolean cancelable, String title, String message,
                                                        ArrayList<String> items, CustomListCenterDialog.ItemSelectListener listener) {
        // Takes an Activity, unlike the confirm helpers which accept any Context.
        CustomListCenterDialog dialog = new CustomListCenterDialog(activity, cancelable, title, message, items);
        dialog.setOnItemSelectListener(listener);
        dialog.show();
        return dialog;
    }

    public static CustomListCenterDialog showChoiceDialog(Activity activity, boolean cancelable, String title, String message,
                                                          ArrayList<String> items, CustomListCenterDialog.ItemSelectListener listener) {
        // Overload of the two-button showChoiceDialog with different parameters: with an Activity
        // and items it opens the list dialog.
        return showListDialog(activity, cancelable, title, message, items, listener);
    }

    /**
     * Shared path for every CustomConfirmDialog helper: create, attach the listener, show, then
     * return the instance so the caller can dismiss or update it later.
     */
    private static CustomConfirmDialog showDialog(Context context, int buttonType, String title, String message,
                                                  String leftText, String rightText, CustomConfirmDialog.ConfirmListener listener) {
        CustomConfirmDialog dialog = new CustomConfirmDialog(context, buttonType, title, message, leftText, rightText);
        dialog.setListener(listener);
        dialog.show();
        return dialog;
    }
}
