/*
 * Immutable menu entry. The icon may be null, and each menu checks for it before showing one.
 */
package com.ixdevo.mach.android.widget.popup;

import android.graphics.drawable.Drawable;

/**
 * 弹出菜单的一项：文字和可选图标
 */
public class PopupMenuItem {

    public final CharSequence title;
    public final Drawable icon;

    public PopupMenuItem(CharSequence title, Drawable icon) {
        this.title = title;
        this.icon = icon;
    }
}
