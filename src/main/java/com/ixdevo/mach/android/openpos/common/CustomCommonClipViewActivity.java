package com.ixdevo.mach.android.openpos.common;

import com.ixdevo.mach.android.widget.clipView.CustomClipView;

/**
 * 按比例裁剪：框的宽高比取自打开本页前设好的 CustomClipView.clipWidth / clipHeight / isLand。
 */
public class CustomCommonClipViewActivity extends CommonClipViewActivity
{
    @Override
    protected void prepareClipRect()
    {
        // The caller has set the ratio fields; this screen always crops by them.
        CustomClipView.useDefaultRect = false;
    }
}
