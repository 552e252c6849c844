package com.ixdevo.mach.android.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * universal-image-loader 的显示参数：内存和磁盘缓存，RGB_565
 */
public class ImageOptionsHelper {

	private final Context context;

	public ImageOptionsHelper(Context context) {
		this.context = context;
	}

	public DisplayImageOptions getDisplayOptions() {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
}
