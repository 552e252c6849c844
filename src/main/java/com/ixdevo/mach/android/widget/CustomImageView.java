/*
 * ImageView that records the sizes from its measure specs and logs them on every measure pass.
 */
package com.ixdevo.mach.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

public class CustomImageView extends ImageView {
	
	private String tag = "CustomImageView";
	
	private int width;
	
	private int height;
	
	public CustomImageView(Context context){
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The final measured size comes from ImageView's onMeasure, which runs last; width and
		// height only hold the spec sizes for the log.
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
		width = MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);
		Log.d(tag, "CustomImageView width=" + width + "height=" + height);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
	}
}
