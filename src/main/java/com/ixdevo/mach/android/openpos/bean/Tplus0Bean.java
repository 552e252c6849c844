/*
 * Groups constants for T+0 settlement with the parsed response in root and two clock checks. The
 * constants are a command code, a default fee-rate text, server result codes, storage keys and
 * on/off flags. The clock checks decide whether the current local time falls in a T+0 window. They
 * read the device clock through Calendar in the default time zone, so their results follow the
 * device's settings.
 */
package com.ixdevo.mach.android.openpos.bean;

import java.util.Calendar;

public class Tplus0Bean {

    public static final String COMMAND = "33";
    public static final String DEFAULT_FEE_RATE = "0.2%";

    /**
     * 返回码
     */
    public static final int RESULT_EXCEED_AMOUNT = -31025;           //超出Amount可用额度限制
    public static final int RESULT_LOWER_THAN_MIN_BEFORE = -31030;        //小于非绑定用户最小限制
    public static final int RESULT_EXCEED_BOUND_BEFORE = -31031;
    public static final int RESULT_EXCEED_NOT_BOUND_BEFORE = -31032;      //超出非绑定单笔限制
    public static final int RESULT_EXCEED_NOT_BOUND_AFTER = -31033;       //超出非绑定累计限制
    public static final int RESULT_EXCEED_BOUND_AFTER = -31034;           //超出绑定累计限制
    public static final int RESULT_EXCEED_BOUND_SINGLE_AFTER = -31035;           //超出绑定单比限制


    public static final String IS_FIRST_TIME = "is_first_time";
    public static final String AMOUNT_LIMIT = "amount_limit";
    public static final String IS_TPLUS_ZERO = "is_tplus0";
    public static final String SHOW_DCASE_DIALOG = "show_dcase_dialog";

    public static final int NOT_TPLUS_ZERO = 0;
    public static final int TPLUS_ZERO = 1;

    /**
     * Hours on the 24-hour clock: isT0Enable treats the start as inclusive and the end as
     * exclusive.
     */
    public static final int T0_START_TIME = 8;
    public static final int T0_END_TIME = 22;

    public ResponseBean root;

    /**
     * The getters below divide the raw limits by 100 to express them in 元.
     */
    public static class ResponseBean {
        /**
         * day_amount_by_merchant_class : 300000
         * month_amount_by_merchant_class : 3000000
         * once_amount_by_merchant_class : 300000
         * not_bind_card_limit : 200000
         * bind_card_limit : 200000
         * not_bind_card_once_limit : 50000
         * result : 1
         * bind_card_flag : 0
         * bind_card_done_flag : 0
         * error_msg : 1
         * t0_min_amount_limit : 101
         */

        public int day_amount_by_merchant_class;     //prepare t+0 amount limit day
        public int month_amount_by_merchant_class;   //prepare t+0 amount limit month
        public int once_amount_by_merchant_class;    //prepare t+0 amount limit once
        public int not_bind_card_limit;
        public int bind_card_limit;
        public int not_bind_card_once_limit;
        public int result;//0未开通；1已开通
        public int bind_card_flag;
        public int bind_card_done_flag;
        public String error_msg;
        public int t0_min_amount_limit;

        /**
         * Gets unBoundLimit.
         *
         * @return the unBoundLimit 单位：元
         */
        public int getUnBoundLimit() {
            // Integer division drops any remainder, so 200000 gives 2000 and 15050 gives 150.
            return not_bind_card_limit / 100;
        }

        /**
         * Gets boundLimit.
         *
         * @return the boundLimit 单位：元
         */
        public int getBoundLimit() {
            return bind_card_limit / 100;
        }
    }

    /**
     * 是否以时间交易是否为T0
     *
     * @return 是否是T0
     */
    public static boolean isT0Enable() {
        Calendar calendar = Calendar.getInstance();
        int hours = calendar.get(Calendar.HOUR_OF_DAY);

        // True from 08:00 through 21:59. At 22:00 the hour is 22 and the check fails.
        return hours >= T0_START_TIME && hours < T0_END_TIME;
    }

    /**
     * 是否快捷的时间交易是否为T0
     *
     * @return 是否是T0
     */
    public static boolean isT0EnableForQpay() {
        Calendar calendar = Calendar.getInstance();
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int mins = calendar.get(Calendar.MINUTE);

        // The window runs from 00:30 to 22:29 inclusive. Hour 0 needs minute 30 or more, hour 22
        // needs a minute below 30, hours 1 to 21 always pass, and hour 23 reaches the last branch
        // and fails. So 00:29 gives false, 00:30 true, 22:29 true and 22:30 false.
        boolean isTime = false;
        if (hours == 0) {
            if (mins >= 30) {
                isTime = true;
            }
        } else if (hours == 22) {
            if (mins < 30) {
                isTime = true;
            }
        } else {
            if (hours > 0 && hours < 22) {
                isTime = true;
            }
        }

        return isTime;
    }
}
