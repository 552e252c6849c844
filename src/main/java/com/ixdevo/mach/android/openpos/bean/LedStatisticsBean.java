/*
 * Reply whose nested query_result object holds a single int count.
 */
package com.ixdevo.mach.android.openpos.bean;

/**
 * 商惠宝统计数据。
 */
public class LedStatisticsBean extends BaseBean {
    private QueryResult query_result;

    public QueryResult getquery_result() {
        return query_result;
    }

    public static class QueryResult {
        /**
         * Reads 0 when it is never set; getquery_result itself can return null.
         */
        private int count;

        public int getcount() {
            return count;
        }
    }
}
