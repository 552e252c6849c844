/*
 * Handles a tap on a task row. The task is read from the view's tag, its click is reported, the
 * balance is marked for a remote refresh, and the fragment opens the task's target. refreshEnable
 * decides whether the list reloads on the next show.
 */
package com.ixdevo.mach.android.openpos.appcenter;

import android.view.View;

import com.ixdevo.mach.android.openpos.bean.SwipeCouponTaskBean;
import com.ixdevo.mach.android.openpos.pay.coupon.CouponManager;
import com.ixdevo.mach.android.openpos.swipecoupon.SwipeCouponAdapter;
import com.ixdevo.mach.android.util.DialogUtil;

class SwipeCouponItemClickListener implements SwipeCouponAdapter.OnItemClickListener {

    final SwipeCouponFragment fragment;

    SwipeCouponItemClickListener(final SwipeCouponFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View v) {
        //获取数据
        SwipeCouponTaskBean item = DialogUtil.getViewTag(v, SwipeCouponTaskBean.class);
        if (item != null) {
            //判断是否需要刷新
            SwipeCouponFragment.refreshEnable="1".equals(item.refresh);
            //上报点击
            fragment.uploadSkjClick(item.curl);
            //刷新金额
            CouponManager.getInst().setNeedRemoteUpdate(true);
            //跳转
            fragment.skjJumpAll(fragment.activity, item);
        } else {    //默认需要刷新
            // When the view carries no task, the list is reloaded on the next show.
            SwipeCouponFragment.refreshEnable = true;
        }
    }
}
