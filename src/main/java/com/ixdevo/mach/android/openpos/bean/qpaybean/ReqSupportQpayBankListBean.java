/*
 * Request for the banks that support quick pay, sent with qpay_cmd and model, together with the
 * nested types of its reply. The response wraps a QueryResult whose bank_list holds
 * SupportQpayBankItem entries. QueryResult and the items are Serializable, so they can be put into
 * a Bundle or Intent.
 */
package com.ixdevo.mach.android.openpos.bean.qpaybean;

import com.ixdevo.mach.android.openpos.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 查询快捷支付支持的银行列表的请求，并内嵌其应答类型。
 */
public class ReqSupportQpayBankListBean {
    private String qpay_cmd;
    private String model;

    public void setQpay_cmd(String qpay_cmd) {
        this.qpay_cmd = qpay_cmd;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public static class RespSupportQpayBankBean extends BaseBean {
        private QueryResult query_result;

        public QueryResult getQuery_result() {
            return query_result;
        }
    }

    public static class QueryResult implements Serializable {
        private ArrayList<SupportQpayBankItem> bank_list;

        /**
         * Returns the stored list itself, not a copy, so a caller that edits it changes what later
         * calls see.
         */
        public ArrayList<SupportQpayBankItem> getBank_list() {
            return bank_list;
        }
    }

    public static class SupportQpayBankItem implements Serializable {
        private String bank_code;
        private String bank_name;
        private String card_type;//卡片类型 1: 借记卡, 2：信用卡

        public String getBank_code() {
            return bank_code;
        }

        public String getBank_name() {
            return bank_name;
        }

        public String getCard_type() {
            return card_type;
        }

        /**
         * 列表中显示的文字。
         */
        @Override
        public String toString() {
            return bank_name;
        }
    }
}
