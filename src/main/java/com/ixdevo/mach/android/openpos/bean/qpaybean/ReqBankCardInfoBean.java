/*
 * Request carrying card_id, model and qpay_cmd, written only through setters, with a nested
 * response that exposes the card's bank code, bank name and card type. The response's is4FBindCard
 * compares the inherited error_code with ERR_4F_BIND_CARD.
 */
package com.ixdevo.mach.android.openpos.bean.qpaybean;

import com.ixdevo.mach.android.openpos.bean.BaseBean;

/**
 * 按卡号查询银行卡信息的请求，并内嵌其应答类型。
 */
public class ReqBankCardInfoBean {
    private String card_id;
    private String model;
    private String qpay_cmd;

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setQpay_cmd(String qpay_cmd) {
        this.qpay_cmd = qpay_cmd;
    }

    public static class RespBankCardInfoBean extends BaseBean {
        /**
         * 该卡只能走四要素认证绑卡（认证方式 "2"）时的错误码。
         */
        public static final String ERR_4F_BIND_CARD = "-2105";

        private String card_bank_code;
        private String card_bank_name;
        private String card_type;//卡片类型 0：未知, 1: 借记卡, 2：信用卡

        public String getCard_bank_code() {
            return card_bank_code;
        }

        public String getCard_bank_name() {
            return card_bank_name;
        }

        public String getCard_type() {
            return card_type;
        }

        /**
         * Calls equals on the constant, so a null error_code gives false rather than an exception.
         */
        public boolean is4FBindCard() {
            return ERR_4F_BIND_CARD.equals(error_code);
        }
    }
}
