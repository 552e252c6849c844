/*
 * Carries a configuration made of left and right ad blocks, a merchant id and several string
 * switches. The switches are compared with OPEN ("1"): the is… methods turn them into booleans,
 * while the getters return the raw strings. toString serializes the whole object to JSON with
 * Gson, nested blocks included.
 */
package com.ixdevo.mach.android.openpos.bean;

import com.google.gson.Gson;

public class GeneralAdBean {

    private LeftAdBean left;
    private RightAdBean right;
    private String merchant_id;
    /**
     * Public, unlike the other switches, and read through isSKJOpen.
     */
    public String showSKJ;
    /**
     * Shares its name with the isTransaction method, which Java allows; the class offers no setter
     * for it.
     */
    private String isTransaction;
    private String showRenewPos;
    private String renewPosUrl;
    private String showReceive;
    private String showGrowPop;
    /**
     * OPEN is the only value the boolean helpers accept; CLOS and the MAIN_AD pair are not read
     * anywhere in this class.
     */
    public static final String OPEN = "1";
    public static final String CLOS = "0";

    public static final String MAIN_AD_OPEN = "1";
    public static final String MAIN_AD_CLOS = "0";

    public LeftAdBean getLeft() {
        return left;
    }

    public void setLeft(LeftAdBean left) {
        this.left = left;
    }

    public RightAdBean getRight() {
        return right;
    }

    public void setRight(RightAdBean right) {
        this.right = right;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public boolean isSKJOpen() {
        // Matches case-insensitively, unlike isShowGrowPop and isTransaction; a null switch
        // returns false.
        return OPEN.equalsIgnoreCase(showSKJ);
    }


    public String getShowRenewPos() {
        return showRenewPos;
    }

    public void setShowRenewPos(String showRenewPos) {
        this.showRenewPos = showRenewPos;
    }

    public String getRenewPosUrl() {
        return renewPosUrl;
    }

    public void setRenewPosUrl(String renewPosUrl) {
        this.renewPosUrl = renewPosUrl;
    }

    public String getShowReceive() {
        return showReceive;
    }

    public boolean isShowGrowPop(){
        // Calls equals on the constant, so a null showGrowPop yields false instead of throwing.
        return OPEN.equals(showGrowPop);
    }

    public void setShowReceive(String showReceive) {
        this.showReceive = showReceive;
    }

    public boolean isTransaction() {
        return OPEN.equals(isTransaction);
    }

    @Override
    public String toString() {
        // Gson's default settings leave static fields and null fields out of the output.
        return new Gson().toJson(this);
    }

    /**
     * The left block: a message, a result, two show switches, a jump target and a popup image, all
     * kept as raw strings.
     */
    public static class LeftAdBean {

        private String msg;
        private String result;
        private String showT;
        private String showH;
        private String jumpUrl;
        private String img_popup;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getShowT() {
            return showT;
        }

        public String getShowH() {
            return showH;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getImg_popup() {
            return img_popup;
        }
    }

    /**
     * The right block has the same message, result and jump fields as the left one, plus its own
     * showHD switch.
     */
    public static class RightAdBean {

        private String msg;
        private String result;
        private String showHD;
        private String jumpUrl;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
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

}
