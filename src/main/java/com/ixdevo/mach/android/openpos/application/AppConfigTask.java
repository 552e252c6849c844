/*
 * A background thread picks its work and a tag by type, sets the tag on the resulting ApiResult,
 * and posts it to the handler as what 0 with the result as obj. Type 6 copies the bundled bank
 * database when it is absent. Types 1, 4 and 5 pass on the given result's code and message. Any
 * other type yields -1.
 */
package com.ixdevo.mach.android.openpos.application;

import android.content.Context;
import android.os.Handler;

import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.LogUtil2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 配置与本地数据线程：在后台做本地数据工作，完成后把带标记的 ApiResult 交给页面的 handler，
 * 页面在 handleCommand 里按标记继续。
 * type 6：登录前准备本地转账银行库（随包的库文件存在时复制到数据库目录），标记 copyDataBaseFile；
 * type 1/4/5：转账银行列表、到账时间、支行数据的保存，分别标记 saveCardTransBankListData、
 * saveCardTransBankSettleTimeData、saveCardTransBankSpecificBankBranchData。
 */
public class AppConfigTask extends Thread {

    /** 随包的转账银行库文件名（assets 中） */
    static final String BANK_DB_ASSET = "bank_info.db";

    final Context context;
    final ApiResult apiResult;
    final int type;
    final Handler handler;

    public AppConfigTask(Context context, ApiResult apiResult, int type, Handler handler) {
        // Keeps the application context when there is one, so the thread does not hold on to a
        // screen.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.apiResult = apiResult;
        this.type = type;
        this.handler = handler;
    }

    @Override
    public void run() {
        ApiResult result;
        String tag;
        switch (type) {
            case 6:
                tag = "copyDataBaseFile";
                result = copyDataBaseFile();
                break;
            case 1:
                tag = "saveCardTransBankListData";
                result = saveResult();
                break;
            case 4:
                tag = "saveCardTransBankSettleTimeData";
                result = saveResult();
                break;
            case 5:
                tag = "saveCardTransBankSpecificBankBranchData";
                result = saveResult();
                break;
            default:
                // An unknown type still gets a reply, tagged appConfig plus its number (for
                // example, appConfig9).
                tag = "appConfig" + type;
                result = new ApiResult(-1, "未知的配置类型");
                break;
        }
        result.setTag(tag);
        // With no handler, the work still runs but nothing is reported.
        if (handler != null) {
            handler.obtainMessage(0, result).sendToTarget();
        }
    }

    /**
     * 数据库目录中还没有银行库时，从 assets 复制随包的库；包中没有该文件时不复制。
     */
    private ApiResult copyDataBaseFile() {
        File target = context.getDatabasePath(BANK_DB_ASSET);
        // An existing file is left as it is, so the copy runs only while the target file is
        // missing.
        if (target.exists()) {
            return new ApiResult(0);
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(BANK_DB_ASSET);
            target.getParentFile().mkdirs();
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            LogUtil2.logInfo("AppConfigTask", "copyDataBaseFile: " + e);
            // A failure before the output opened, such as a missing asset, still returns 0. A
            // failure during the copy deletes the partial file and returns -1.
            if (out != null) {
                target.delete();
                return new ApiResult(-1, "银行库复制失败");
            }
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
        return new ApiResult(0);
    }

    /**
     * 服务端结果有误时原样交回，页面按错误处理。
     */
    private ApiResult saveResult() {
        // A null input is reported as code -1 instead of failing.
        if (apiResult == null) {
            return new ApiResult(-1, "没有可保存的数据");
        }
        // Returns a new result with only the code and message, so the tag set in run does not
        // change the caller's object.
        return new ApiResult(apiResult.getCode(), apiResult.getMessage());
    }
}
