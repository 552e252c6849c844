/*
 * Response carrying T0 start and end times per transaction type: a code and message at top level,
 * and data holding one T0StartStopTimeItem per payment kind. isSucceed is overridden to look only
 * at code.
 */
package com.ixdevo.mach.android.openpos.bean;

//各交易类型T0的开始和结束时间
public class RespT0StartStopTimeBean extends BaseBean {
    private String code;
    private String msg;
    private T0StartStopTimeBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T0StartStopTimeBean getData() {
        return data;
    }

    /**
     * Each getter returns null when that payment kind is absent from the data.
     */
    public static class T0StartStopTimeBean {
        private T0StartStopTimeItem swipe;
        private T0StartStopTimeItem cardNight;
        private T0StartStopTimeItem scanPay;
        private T0StartStopTimeItem unionQrCode;
        private T0StartStopTimeItem quickPay;
        private T0StartStopTimeItem realNamePay;

        public T0StartStopTimeItem getUnionQrCode() {
            return unionQrCode;
        }

        public T0StartStopTimeItem getQuickPay() {
            return quickPay;
        }

        public T0StartStopTimeItem getSwipe() {
            return swipe;
        }

        public T0StartStopTimeItem getRealNamePay() {
            return realNamePay;
        }

        public T0StartStopTimeItem getScanPay() {
            return scanPay;
        }

        public T0StartStopTimeItem getCardNight() {
            return cardNight;
        }
    }

    /**
     * Times and type are kept as raw strings; no format is parsed or checked here.
     */
    public static class T0StartStopTimeItem {
        //开始时间
        public String FTxStartTime;
        //结束时间
        public String FTxEndTime;
        //交易类型
        public String FTxType;
    }

    /**
     * Success only when code equals "0"; null or any other code gives false.
     */
    @Override
    public boolean isSucceed() {
        return "0".equals(code);
    }
}
