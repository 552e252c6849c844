package com.ixdevo.mach.android.openpos.bean;

/**
 * Reply of getCommunicationPara: the audio-jack reader settings (query_result) and the switches
 * the settings screens read; the app keeps it as its configuration (merchant status, QR and
 * terminal limits, coupon usage).
 */
public class QueryAppConfigResultBean extends OACMDBaseBean {

    private QueryResult query_result;
    private String show_renew_pos;
    private String renew_pos_url;
    private String card_data_encrypted;
    /** the activities entry of the home screen; null when the platform sends none */
    private Right right;
    private String show_grow_pop;
    private String is_transaction;
    private LimitDetailBean.cardCodeBean level2;
    private String default_qrcode_url;
    private String alternate_qrcode_url;
    /** fen per QR payment, 0 no limit */
    private int once_limit;
    private int used_count;
    private String union_qr_open;
    private String rname_t0;
    private String show_receive;

    public QueryResult getQuery_result() {
        return query_result;
    }

    /** "1": offer the renew-POS page */
    public String getShowRenewPos() {
        return show_renew_pos;
    }

    public String getRenewPosUrl() {
        return renew_pos_url;
    }

    /** the readers send card data encrypted */
    public boolean isCardDataEncrypted() {
        return "1".equals(card_data_encrypted);
    }

    public Right getRight() {
        return right;
    }

    /** "1": show the new-merchant growth task */
    public boolean isShowGrowPop() {
        return "1".equals(show_grow_pop);
    }

    /** the merchant has made transactions */
    public boolean isTransaction() {
        return "1".equals(is_transaction);
    }

    /** the level-2 limits (created empty when the platform sent none) */
    public LimitDetailBean.cardCodeBean getLevel2() {
        if (level2 == null) {
            level2 = new LimitDetailBean.cardCodeBean();
        }
        return level2;
    }

    public String getDefaultQrCodeUrl() {
        return default_qrcode_url;
    }

    public String getAlternateQrCodeUrl() {
        return alternate_qrcode_url;
    }

    public int getOnceLimit() {
        return once_limit;
    }

    /** coupons used so far */
    public int getUsedCount() {
        return used_count;
    }

    /** UnionPay QR collection is open */
    public boolean isOpen() {
        return "1".equals(union_qr_open);
    }

    public boolean isRnameT0Enabled() {
        return "1".equals(rname_t0);
    }

    /** "0" hides the receive entry */
    public void setShowReceive(String show_receive) {
        this.show_receive = show_receive;
    }

    /** The activities entry: result "1" shown, showHD "1" with a red dot, jumpUrl the page. */
    public static class Right {
        private String result;
        private String showHD;
        private String jumpUrl;

        public String getResult() {
            return result;
        }

        public String getShowHD() {
            return showHD;
        }

        public void setShowHD(String showHD) {
            this.showHD = showHD;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }
    }

    /** Reader signal settings, numbers as text ("" when not set). */
    public static class QueryResult {
        private String volume_value = "";
        private String noise_value = "";
        private String phase_x = "";
        private String phase_y = "";
        private String algorithm = "";

        public String getVolume_value() {
            return volume_value;
        }

        public String getNoise_value() {
            return noise_value;
        }

        public String getPhase_x() {
            return phase_x;
        }

        public String getPhase_y() {
            return phase_y;
        }

        public String getAlgorithm() {
            return algorithm;
        }
    }
}
