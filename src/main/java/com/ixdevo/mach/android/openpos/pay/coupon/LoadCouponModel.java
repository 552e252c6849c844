/*
 * Fetches the logged-in user's coupon list and sorts the usable entries into three lists,
 * reporting through LoadListener. Each item whose start and end times include the current date is
 * expanded into one CouponItemBean per unit of its count, then placed by preferential type: "0"
 * gift offers, "1" spend-based return coupons, "2" delay-insurance coupons. Null or failed
 * responses, processing exceptions and network errors all end in onFail with a message.
 */
package com.ixdevo.mach.android.openpos.pay.coupon;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.pay.coupon.bean.CouponItemBean;
import com.ixdevo.mach.android.openpos.pay.coupon.bean.CouponMainRespBean;
import com.ixdevo.mach.android.util.d.DateUtil;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.net.ApiFactory;
import com.ixdevo.mach.android.util.net.BaseResponseCallback;

import java.util.ArrayList;

import retrofit2.Response;

public class LoadCouponModel{

    /**
     * The listener may be null, in which case the request is still made but its results are
     * discarded.
     */
    void loadSkjCpoData(final LoadListener listener) {
        final String loginID = MyApplication.getInstance().getUserInfo().getLoginId();
        ApiFactory.createApi(Device.IXDEVO_WEB_HOST)
                .getCouponList(
                        loginID
                        ,"1"
                )
                .enqueue(new BaseResponseCallback<CouponMainRespBean>() {
                    @Override
                    public void onSucceed(Response<CouponMainRespBean> response) {
                        CouponMainRespBean skjCpoResp = response.body();
                        LogUtil2.logDebug(CouponManager.TAG, "LoadCouponModel loadSkjCpoData onSucceed <<< skjCpoResp = " + skjCpoResp);

                        if (skjCpoResp != null && skjCpoResp.isSucceed()) {
                            ArrayList<CouponItemBean> gratuity = new ArrayList<>();  // 0 赠送优惠
                            ArrayList<CouponItemBean> consume  = new ArrayList<>();  // 1 消费返券
                            ArrayList<CouponItemBean> insure   = new ArrayList<>();  // 2 延迟险
                            ArrayList<CouponItemBean> items = skjCpoResp.list;
                            // A null or empty list is still a success: the listener gets three
                            // empty lists.
                            if (items != null && items.size() != 0) {
                                // Any exception while filtering, such as a null preferential type
                                // (a switch on a null String throws NullPointerException),
                                // abandons all three lists and reports onFail with the server
                                // message. Because onSucc is also called inside this try, an
                                // exception thrown by the listener itself lands here too and is
                                // followed by onFail.
                                try {
                                    String nowDate = DateUtil.getCurrentDate();
                                    for (CouponItemBean item: items) {
                                        // The date is read once before the loop so every item is
                                        // compared against the same moment.
                                        boolean inRange = DateUtil.isInRange(item.getStart_time(), nowDate, item.getEnd_time());
                                        if (!inRange) continue;

                                        // Types other than "0", "1" and "2" match no case and are
                                        // dropped.
                                        switch (item.getPreferential_type()) {
                                            case "0":   // 赠送优惠
                                                // A count of 3 adds three beans with indices 0, 1
                                                // and 2, one per usable coupon; a count of 0 or less
                                                // adds none.
                                                for (int i = 0; i < item.getCount(); i ++) {
                                                    gratuity.add(new CouponItemBean(item, i));
                                                }
                                                break;
                                            case "1":   // 消费返券
                                                for (int i = 0; i < item.getCount(); i ++) {
                                                    consume.add(new CouponItemBean(item, i));
                                                }
                                                break;
                                            case "2":   // 延迟险
                                                for (int i = 0; i < item.getCount(); i ++) {
                                                    insure.add(new CouponItemBean(item, i));
                                                }
                                                break;
                                        }
                                    }

                                    if (listener != null) listener.onSucc(skjCpoResp, gratuity, consume, insure);

                                } catch (Exception e) {
                                    e.printStackTrace();

                                    if (listener != null) listener.onFail(skjCpoResp.msg);
                                }
                            } else {
                                if (listener != null) listener.onSucc(skjCpoResp, gratuity, consume, insure);
                            }

                        } else {
                            // A null body gives an empty message; a body without success passes
                            // the server's own message.
                            if (listener != null) listener.onFail(skjCpoResp != null ? skjCpoResp.msg : "");
                        }
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        // Transport failures ignore errMsg and always report the fixed
                        // network-error text.
                        if (listener != null) listener.onFail("网络异常");
                    }
                });
    }




    public interface LoadListener {
        void onSucc( CouponMainRespBean skjCpoResp
                     ,ArrayList<CouponItemBean> gratuity
                     ,ArrayList<CouponItemBean> consume
                     ,ArrayList<CouponItemBean> insure
        );
        void onFail(String errMsg);
    }
}
