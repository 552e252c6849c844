/*
 * Orders ad items so the first element is the one to pop up: higher ad_priority first, then fewer
 * recorded pop-ups, then begin time as ranked by DateUtil.compareDates. For example, priority 5
 * sorts before 3, and with equal priority an ad shown once comes before one shown twice.
 */
package com.ixdevo.mach.android.openpos.advertise;

import com.ixdevo.mach.android.openpos.bean.AdvertiseBean;
import com.ixdevo.mach.android.util.d.DateUtil;

import java.util.Comparator;

final class AdPriorityComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        return comparePriority((AdvertiseBean.AdvertiseItemBean) lhs, (AdvertiseBean.AdvertiseItemBean) rhs);
    }

    public int comparePriority(AdvertiseBean.AdvertiseItemBean o1, AdvertiseBean.AdvertiseItemBean o2) {
        if (o1.ad_priority > o2.ad_priority) {
            return -1;
        }
        if (o1.ad_priority < o2.ad_priority) {
            return 1;
        }

        if (o1.pop_up_num > o2.pop_up_num) {
            return 1;
        }
        if (o1.pop_up_num < o2.pop_up_num) {
            return -1;
        }

        return DateUtil.compareDates(o1.ad_begin_time, o2.ad_begin_time);
    }
}
