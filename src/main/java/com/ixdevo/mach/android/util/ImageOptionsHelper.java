/*
 * Supplies display options for the Universal Image Loader singleton and makes sure the singleton
 * is initialised first, since the library will not display images before init.
 */
package com.ixdevo.mach.android.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * universal-image-loader 的显示参数：内存和磁盘缓存，RGB_565；加载器尚未配置时按默认配置初始化
 */
public class ImageOptionsHelper {

	private final Context context;

	public ImageOptionsHelper(Context context) {
		this.context = context;
		// The check leaves a configuration set elsewhere in place; the application context keeps
		// the singleton from holding an Activity.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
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
