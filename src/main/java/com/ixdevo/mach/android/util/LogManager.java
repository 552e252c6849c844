/*
 * Uploads stored analytics logs in batches. scheduleLogUpload sets a repeating alarm that starts
 * LogUploadService. Each run reads logs through LogHelper, serializes them with Gson into a JSON
 * array and posts it form-encoded to Device.LOG_DOMAIN via postBytes. The sent rows are deleted
 * only when the server reply parses as a successful LogResponse; logs not confirmed stay in
 * storage for the next run.
 */
package com.ixdevo.mach.android.util;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.DB.log.LogHelper;
import com.ixdevo.mach.android.openpos.bean.LogInfo;
import com.ixdevo.mach.android.openpos.bean.LogResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogManager {
    private static String TAG = "LogManager";

    /**
     * As an IntentService, onHandleIntent runs on a worker thread and handles alarm starts one at
     * a time.
     */
    public static class LogUploadService extends IntentService {
        Gson gson = new Gson();

        public LogUploadService() {
            super("");
            LogUtil2.logDebug(LogManager.TAG, "upload service start");
        }

        protected void onHandleIntent(Intent intent) {
            // Queries with 10 as the count argument; an empty result ends the run without any
            // network call.
            List<LogInfo> list = LogHelper.getInstance().queryLogs(getContentResolver(), 10);
            if (DialogUtil.isEmpty(list)) {
                LogUtil2.logDebug(LogManager.TAG, "list is empty");
                return;
            }
            LogUtil2.logDebug(LogManager.TAG, "log count is " + list.size());
            JSONArray log_json_array = new JSONArray();
            // A record whose Gson output org.json cannot parse is left out of the payload, but it
            // stays in list and is deleted along with the others on success.
            for (LogInfo logInfo : list) {
                try {
                    log_json_array.put(new JSONObject(this.gson.toJson(logInfo)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String json_array_string = log_json_array.toString();
            LogUtil2.logDebug(LogManager.TAG, "json_array_string" + json_array_string);
            String json_compressed_string = json_array_string;
            LogUtil2.logDebug(LogManager.TAG, "json_compressed_string" + json_compressed_string);
            // The body takes the form type=app&data=<URL-encoded JSON array>, sent as UTF-8 bytes.
            StringBuilder postData = new StringBuilder().append("type=");
            byte[] buffer = new byte[1024];
            try {
                String json_encoded_string = URLEncoder.encode(log_json_array.toString(), "utf-8");
                postData.append("app").append("&data=").append(json_encoded_string);
                LogUtil2.logDebug(LogManager.TAG, "json_encoded_string " + json_encoded_string);
                buffer = DialogUtil.toBytes(postData.toString(), "utf-8");
            } catch (IOException e) {
                e.printStackTrace();
            }
            String result = LogManager.postBytes(Device.LOG_DOMAIN, buffer);
            LogUtil2.logDebug(LogManager.TAG, "result= " + result);
            // postBytes returns an empty string when nothing was read, which skips deletion so the
            // batch is retried on a later alarm.
            if (!TextUtils.isEmpty(result)) {
                try {
                    // A reply that is not valid JSON for LogResponse throws JsonSyntaxException,
                    // which is printed, and the logs are kept.
                    if (((LogResponse) new Gson().fromJson(result, LogResponse.class)).isSuccess()) {
                        for (LogInfo item : list) {
                            LogHelper.getInstance().deleteById(getContentResolver(), String.valueOf(item.id));
                        }
                        LogUtil2.logDebug(LogManager.TAG, "delete log ");
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Cancelling the matching PendingIntent first means repeated calls, such as one per session
     * end, leave a single alarm. Type 2 is ELAPSED_REALTIME_WAKEUP; the first run fires at once
     * and then every 300000 ms, that is, every five minutes.
     */
    public static void scheduleLogUpload(Context context) {
        AlarmManager mAlarmManager = (AlarmManager) context.getSystemService("alarm");
        PendingIntent mPendingIntent = PendingIntent.getService(context, 0, new Intent(context, LogUploadService.class), 0);
        mAlarmManager.cancel(mPendingIntent);
        mAlarmManager.setRepeating(2, SystemClock.elapsedRealtime(), 300000, mPendingIntent);
    }

    /**
     * Posts the bytes as the request body and returns the response lines joined without
     * separators. Any Exception is printed and the text read so far is returned, which is an empty
     * string when nothing arrived. Streams are closed on every path, and other Throwables are
     * rethrown after closing.
     */
    public static String postBytes(String url, byte[] datas) {
        String result = "";
        OutputStream output = null;
        BufferedReader reader = null;
        try {
            URLConnection connection = new URL(url).openConnection();
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            output = connection.getOutputStream();
            output.write(datas);
            output.flush();
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            while (true) {
                String temp = reader.readLine();
                if (temp == null) {
                    break;
                }
                result = result + temp;
            }
            System.out.println("resukt :" + result);
            try {
                if (output != null) {
                    output.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException closeException) {
                closeException.printStackTrace();
            }
        } catch (Exception e) {
            System.out.println("发送 POST 请求出现异常！" + e);
            e.printStackTrace();
            try {
                if (output != null) {
                    output.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException closeException) {
                closeException.printStackTrace();
            }
        } catch (Throwable throwable) {
            try {
                if (output != null) {
                    output.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException closeException) {
                closeException.printStackTrace();
            }
            throw throwable;
        }
        return result;
    }
}
