/*
 * Adds no behaviour to ImageView and offers only the (Context, AttributeSet) constructor that
 * layout inflation uses.
 */
package com.ixdevo.mach.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 显示动画手势图的视图
 */
public class GifMovieView extends ImageView {

	public GifMovieView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
