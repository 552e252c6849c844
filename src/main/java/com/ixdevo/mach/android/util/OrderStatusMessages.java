/*
 * Maps order status codes 0 through 4 to Chinese messages for debit failed, succeeded, cancelled,
 * partly or fully returned, and order error. Any other code gives an empty string.
 */
package com.ixdevo.mach.android.util;

public class OrderStatusMessages {
    public static String getStatusText(int status) {
        String result = "";
        switch (status) {
            case 0:
                return "订单扣款失败";
            case 1:
                return "订单扣款成功";
            case 2:
                return "取消扣款";
            case 3:
                return "部分或者全部退货";
            case 4:
                return "订单异常";
            default:
                return result;
        }
    }
}
