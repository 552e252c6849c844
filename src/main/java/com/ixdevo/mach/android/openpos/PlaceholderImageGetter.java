/*
 * Html.ImageGetter that reads the src string as a drawable resource id, loads that drawable from
 * the activity's resources and sizes it to its intrinsic width and height.
 */
package com.ixdevo.mach.android.openpos;

import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * setEditTextValueByImage 的货币符号图片：src 为图片资源 id，按图片原大小显示。
 */
class PlaceholderImageGetter implements Html.ImageGetter {

	final MyActivity activity;

	PlaceholderImageGetter(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public Drawable getDrawable(String source) {
		// A non-numeric src throws NumberFormatException from Integer.parseInt.
		Drawable drawable = activity.getResources().getDrawable(Integer.parseInt(source));
		// Without bounds the drawable keeps empty bounds and shows at zero size in the text.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}
}
