/*
 * Response to a swipe-card check: merchant, card, amount and order ids as strings, a nested
 * SwipeCardT0Bean with limits and a result code, and a need_certification status. The class offers
 * getters only and defines string codes for certification states. toString dumps the whole object
 * as JSON, nested bean included.
 */
package com.ixdevo.mach.android.openpos.bean;

import com.google.gson.Gson;

public class RespSwipeCardCheckBean extends BaseBean{
    
    public static final String CARD_AUTH_PASS = "0";
    
    //POS 版本需要 刷卡后 加上4位密码认证
    public static final String NEED_FOUR_AUTH = "3";
    
    //POS 版本需要 人工认证 
    public static final String NEED_MANUAL_AUTH = "4";
    
    //已经开始刷卡 不用再提示
    public static final String MANUAL_AUTH_DOING = "5";
    
    public SwipeCardT0Bean getT0_info() {
        return t0_info;
    }

    /**
     * All limits are plain ints, so a missing value reads as 0.
     */
    public static class SwipeCardT0Bean
    {
        public int result;
        public String error_msg;
        public int once_amount_by_merchant_class;
        public int day_amount_by_merchant_class;
        public int month_amount_by_merchant_class;
        public int t0_min_amount_limit;
        public int not_bind_card_once_limit;
        public int not_bind_card_limit;
        public int bind_card_flag;
        public int bind_card_done_flag;
        public int bind_card_limit;

        // result 为 0 表示刷卡T0成功
        public boolean isT0Succeed(){
            return result == 0;
        }
    }

    @Override
    public String toString() {
        // A new Gson instance is built on each call.
        return new Gson().toJson(this);
    }

    private String merchant_id;
    private String card_id;
    private String amount;
    private String order_id;

    private SwipeCardT0Bean t0_info;
    /**
     * Raw status string; the class constants hold the codes "0", "3", "4" and "5", but no
     * comparison is made here.
     */
    private String need_certification;

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getCard_id() {
        return card_id;
    }

    public String getAmount() {
        return amount;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getNeed_certification() {
        return need_certification;
    }
}
