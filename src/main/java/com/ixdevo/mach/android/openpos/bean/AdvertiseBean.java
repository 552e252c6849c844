/*
 * Holds the advertisement list as parsed from JSON, and toString turns the whole bean back into
 * JSON with Gson. getAdvertiseEnableList builds a new list on each call, so callers can change the
 * result without touching ad_list.
 */
package com.ixdevo.mach.android.openpos.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 广告列表（服务端按位置下发的弹窗、横幅广告）。
 */
public class AdvertiseBean extends BaseBean {
    public static final String ENABLED = "1";

    private List<AdvertiseItemBean> ad_list;

    public List<AdvertiseItemBean> getAd_list() {
        return ad_list;
    }

    /**
     * 取某个广告位上已启用的广告，按服务端顺序；没有时返回空列表。
     */
    public List<AdvertiseItemBean> getAdvertiseEnableList(int position) {
        List<AdvertiseItemBean> list = new ArrayList<>();
        if (ad_list == null) {
            return list;
        }
        for (AdvertiseItemBean item : ad_list) {
            // Keeps an item only when its slot matches exactly and ad_able equals "1". Null
            // entries, other slots and any other ad_able value, including null, are skipped.
            // Server order is kept, and ad_priority is not used to sort.
            if (item != null && item.ad_position == position && ENABLED.equals(item.ad_able)) {
                list.add(item);
            }
        }
        return list;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * Fields are public so Gson can fill them by name through the no-argument constructor. The
     * two-argument constructor builds an item with only the jump type and target set; all other
     * fields keep their defaults.
     */
    public static class AdvertiseItemBean implements Serializable {
        public String ad_able;
        public String ad_id;
        public String ad_url;
        public String ad_pic;
        public String ad_begin_time;
        public int ad_priority;
        public int ad_position;
        public int ad_jtype;        // 0 网页 1 应用内页面 2 分享 4 无动作
        public int ad_appto;
        public String ad_share_title;
        public String ad_share_content;
        public String ad_share_page;
        public String ad_share_img;
        public int pTime;           // 每多少次登录弹出一次
        public int pNum;            // 每多少天弹出一次
        public int pop_up_num;      // 本地记录的已弹出次数

        public AdvertiseItemBean() {
        }

        public AdvertiseItemBean(int ad_jtype, int ad_appto) {
            this.ad_jtype = ad_jtype;
            this.ad_appto = ad_appto;
        }
    }
}
