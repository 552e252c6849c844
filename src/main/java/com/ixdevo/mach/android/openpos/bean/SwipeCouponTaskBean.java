/*
 * Describes one row of a coupon task list. disItemType marks the row as an item, head or line row,
 * and the string fields hold the task's data.
 */
package com.ixdevo.mach.android.openpos.bean;

public class SwipeCouponTaskBean {
    public static String ENABLE = "0";

    public static int DISTYPE_ITEM = 0;
    public static int DISTYPE_HEAD = 1;
    public static int DISTYPE_LINE = 2;

    public static final String STEP_INIT = "0";
    public static final String STEP_UGET = "1";     //未领取
    public static final String STEP_DONE = "2";     //已完成

    public String id;
    public String title;
    public String desc;
    public String samount;
    public String button;
    public String curl;
    public String jtype;
    public String jurl;
    public String disabled;
    public String refresh;
    public String step;

    public String stype;


    public int disItemType = DISTYPE_ITEM;

    public SwipeCouponTaskBean(int disItemType) {
        this.disItemType = disItemType;
    }

    /**
     * True only when disabled equals "0", ignoring case. A null disabled gives false, so a row
     * without that field counts as not enabled.
     */
    public boolean isEnable() {
        return ENABLE.equalsIgnoreCase(disabled);
    }

    public static class RespGetTaskMoneyBean extends BaseBean {
        public String result;
        public String msg;
    }


}
