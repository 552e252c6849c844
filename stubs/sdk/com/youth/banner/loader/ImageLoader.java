// Stand-in for the youth banner library's ImageLoader: makes the page view and loads one image into it.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public abstract class ImageLoader {
    public View createImageView(Context context) {
        return new ImageView(context);
    }

    public abstract void displayImage(Context context, Object path, View view);
}
