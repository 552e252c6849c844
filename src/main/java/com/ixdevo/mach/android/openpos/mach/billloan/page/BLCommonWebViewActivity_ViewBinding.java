/*
 * Binds the top bar and the WebView from the given source view to the activity's fields, failing
 * when either id is missing from the layout. unbind clears both fields and the target, and any
 * later call returns at once because the target is already null.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.widget.topBar.TopBar;

/**
 * 通过-》找到通用信息的绑定辅助类。
 */
public class BLCommonWebViewActivity_ViewBinding implements Unbinder {
    private BLCommonWebViewActivity target;

    public BLCommonWebViewActivity_ViewBinding(BLCommonWebViewActivity target, View source) {
        this.target = target;

        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", TopBar.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        if (target == null) {
            return;
        }
        target.topBar = null;
        target.webView = null;
        target = null;
    }
}
