/*
 * Polls the pending O2O order count on a background thread until stopPolling is called. Each round
 * checks that MachInfo holds a merchant number, org code and bank account, then queries the API
 * service with them. It stores the parsed count and flag on the application object and posts a
 * message to the handler if one is set. The sleep sits in finally, so a round that skips the query
 * or throws still waits before the next one.
 */
package com.ixdevo.mach.android.util;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.bean.O2OOrderNumberInfo;

/**
 * O2O订单轮询线程类
 * <p>
 * 定期查询商户待处理O2O订单数量，更新订单数和订单标志
 */
public class O2OOrderPollThread extends Thread {
    private MyApplication app;
    private Handler handler;

    private boolean finished;
    private boolean running = true;
    private int intervalMillis;

    public void stopPolling() {
        this.running = false;
    }

    @Override
    public void run() {
        // stopPolling clears running from another thread. The loop checks it only at the top of
        // each round, after any query and sleep in progress have finished.
        while (running) {
            try {
                if (app.getMachInfo().getMerchantNo() != null
                        && !app.getMachInfo().getMerchantNo().equals("")
                        && app.getMachInfo().getOrgCode() != null
                        && !app.getMachInfo().getOrgCode().equals("")
                        && app.getMachInfo().getBankAccountNo() != null
                        && !app.getMachInfo().getBankAccountNo().equals("")) {
                    ApiResult response = new ApiResult(-999);
                    response = app.getApiService().queryO2OOrderCount(
                            app.getMachInfo().getMerchantNo(),
                            app.getMachInfo().getOrgCode(),
                            app.getMachInfo().getBankAccountNo());
                    response.parseBody(O2OOrderNumberInfo.class);
                    O2OOrderNumberInfo numberInfo = (O2OOrderNumberInfo) response.getBody();
                    if (response.getCode() == 0 && numberInfo != null) {
                        int number = 0;
                        try {
                            // A missing or non-numeric count falls back to 0 rather than ending
                            // the round.
                            number = Integer.parseInt(numberInfo.getDeal_merchant_paying_num());
                        } catch (Exception e) {
                            number = 0;
                        }
                        app.setO2OPayingNum(number);

                        boolean flag = numberInfo.getDeal_merchant_paying_num_flag() == null
                                || !numberInfo.getDeal_merchant_paying_num_flag().equals("1") ? false : true;
                        app.setO2OPayingNumFlag(flag);
                        if (handler != null) {
                            ApiResult res = new ApiResult(0);
                            // The receiver can tell this result apart by its tag, since
                            // message.what stays 0.
                            res.setTag("queryO2OOrderCount");

                            Message message = new Message();
                            message.obj = res;

                            handler.sendMessage(message);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    Thread.sleep(intervalMillis);
                } catch (Exception e) {
                }
            }
        }
        // Set once the loop exits, after the final sleep.
        this.finished = true;
    }
}
