/*
 * Loads pictures into the banner widget. Each banner data object arrives as path and is cast to
 * AdvertiseItemBean, and its ad_pic is loaded into the view through ImageLoader2.
 */
package com.ixdevo.mach.android.openpos.appcenter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ixdevo.mach.android.openpos.bean.AdvertiseBean;
import com.ixdevo.mach.android.util.image.ImageLoader2;
import com.youth.banner.loader.ImageLoader;

class BannerImageLoader extends ImageLoader {

    private final HomeFragment fragment;

    BannerImageLoader(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void displayImage(Context context, Object path, View view) {
        // The banner must hand over an ImageView and an AdvertiseItemBean. Any other types throw
        // ClassCastException here or in loadBannerImage.
        loadBannerImage(context, path, (ImageView) view);
    }

    public void loadBannerImage(Context context, Object path, ImageView imageView) {
        ImageLoader2
                .with(context)
                .load(((AdvertiseBean.AdvertiseItemBean) path).ad_pic, imageView);
    }

}
