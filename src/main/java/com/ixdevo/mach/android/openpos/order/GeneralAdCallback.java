/*
 * Handles the general ad API response for the order detail screen. It shows a swipe-bonus banner
 * with an invite-friends click target when the ad flag is on, and hides the banner otherwise. The
 * banner views are passed in through the constructor and are only touched in showAd.
 */
package com.ixdevo.mach.android.openpos.order;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.GeneralAdBean;
import com.ixdevo.mach.android.util.c.ApiCallback;

import retrofit.client.Response;

class GeneralAdCallback extends ApiCallback {
    /**
     * Kept so that the invite-friends click listener can reach the activity and start the next
     * screen.
     */
    final OrderDetailActivity activity;
    final ImageView adImage;
    final RelativeLayout adLayout;
    final TextView adText;

    GeneralAdCallback(OrderDetailActivity orderDetailActivity, Context context, ImageView imageView, RelativeLayout relativeLayout, TextView textView) {
        super(context);
        activity = orderDetailActivity;
        adImage = imageView;
        adLayout = relativeLayout;
        adText = textView;
    }

    @Override
    public void success(Object data, Response response) {
        // The response data must be a GeneralAdBean; any other type throws here, outside the catch
        // in showAd.
        showAd((GeneralAdBean) data, response);
    }

    public void showAd(GeneralAdBean generalAdBean, Response response) {
        // Any exception below, such as one from a null bean, falls back to hiding the banner
        // instead of crashing.
        try {
            if (generalAdBean.isSKJOpen()) {
                adImage.setBackgroundResource(R.drawable.icon_shuakajin_logo);
                adLayout.setVisibility(View.VISIBLE);
                adText.setText("赚刷卡金，刷卡立即到账0手续费");
                if (adLayout != null) {
                    adLayout.setOnClickListener(new InviteFriendsClickListener(this));
                }
            } else {
                if (adLayout != null) {
                    adLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            if (adLayout != null) {
                adLayout.setVisibility(View.GONE);
            }
        }
    }
}
