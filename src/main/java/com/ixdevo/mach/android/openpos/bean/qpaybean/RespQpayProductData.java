/*
 * Response listing quick-pay products. Each item holds only a name, which has no getter and is
 * reachable only through toString.
 */
package com.ixdevo.mach.android.openpos.bean.qpaybean;

import com.ixdevo.mach.android.openpos.bean.BaseBean;

import java.util.ArrayList;

/**
 * 快捷支付可选的商品（交易名称）列表。
 */
public class RespQpayProductData extends BaseBean {
    private ArrayList<ProductDataItem> data;

    /**
     * Returns the held list itself, not a copy.
     */
    public ArrayList<ProductDataItem> getData() {
        return data;
    }

    public static class ProductDataItem {
        private String name;

        /**
         * 列表中显示、选中后保存为交易名称的文字。
         */
        @Override
        public String toString() {
            return name;
        }
    }
}
