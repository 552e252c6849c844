/*
 * FrameLayout that reports taps on itself to one OverlayListener. When no listener is set, taps
 * are ignored.
 */
package com.ixdevo.mach.android.widget.overlay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 录像时盖在预览上的一层，点它回调 OverlayListener.onOverlayClick（录像页借此停止录像）
 */
public class VideoOverlayView extends FrameLayout implements View.OnClickListener {

    /**
     * Single callback that each tap on the overlay is forwarded to.
     */
    public interface OverlayListener {
        void onOverlayClick();
    }

    private OverlayListener listener;

    public VideoOverlayView(Context context) {
        // Delegates with null attributes, so views created in code and in XML share the same click
        // setup.
        this(context, null);
    }

    public VideoOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setOverlayListener(OverlayListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onOverlayClick();
        }
    }
}
