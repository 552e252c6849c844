/*
 * Runs a login and payment session started by another app: it loads the app config, logs in, gets
 * a payment order id and then opens the payment screen picked by the device's thirdCallPayType.
 * Each step starts a task or ReflectInvokeThread that is given commHandler. handleCommand then
 * sends each ApiResult, by method name, to the next step. The chain runs getCommunicationPara,
 * then userLogin or authShareLoginToken, then getThirdMachOrderId, then a QR code request, the
 * scanner or card payment. The caller's fields come from the shared CallFromAppBean, and order
 * data lives in the application's PayOrderInfo and result params.
 */
package com.ixdevo.mach.android.openpos;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.ixdevo.mach.android.DB.DatabaseHelper2;
import com.ixdevo.mach.android.openpos.application.AppConfigTask;
import com.ixdevo.mach.android.openpos.bean.GetWechatPayTdCodeResultBean;
import com.ixdevo.mach.android.openpos.bean.QueryAppConfigResultBean;
import com.ixdevo.mach.android.openpos.common.ReadCardAndPasswordActivity;
import com.ixdevo.mach.android.openpos.pay.PayConfigManager;
import com.ixdevo.mach.android.openpos.pay.PaySubType;
import com.ixdevo.mach.android.openpos.pay.T0Mode;
import com.ixdevo.mach.android.openpos.pay.scanpay.Model.QrCodeData;
import com.ixdevo.mach.android.openpos.pay.scanpay.View.ScanPayHomeActivity;
import com.ixdevo.mach.android.openpos.user.login2.LoginManager;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.ApplicationInitializer;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LocationUtil;
import com.ixdevo.mach.android.util.PasswordEncryptor;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.widget.CommonChooseDialog;
import com.zbar.lib.CaptureActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CallFromAppUserLogin extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("LEPOS", "CallFromAppUserLogin onCreate");
        super.onCreate(savedInstanceState);

        // Landscape is used only when callType is 1 or 2 and callScreenShowType is 0. Any other
        // mix, such as callType 2 with show type 1, keeps the default welcome layout.
        if ((device.callType != 1 && device.callType != 2) || device.callScreenShowType != 0)
        {
            setContentView(R.layout.welcome);
        }
        else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(R.layout.welcome_land);
        }

        // Sets RESULT_OK with the application's result intent at once, so the calling activity
        // gets a result even if this screen closes before login finishes.
        this.setResult(Activity.RESULT_OK, myApplication.getResultIntent());

        // Audio is set up before the config task starts, because the config result later sets the
        // volume on this same audio controller.
        ApplicationInitializer.init(myApplication.getAudioController(), myApplication);

        DialogUtil.showProgressDialog(this, this.getString(R.string.login_title), this.getString(R.string.login_content));
        (new AppConfigTask
                (
                        _this,
                        null,
                        6,
                        commHandler
                )).start();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.d("LEPOS", "CallFromAppUserLogin onDestroy");
        super.onDestroy();

        // Stops the audio controller that onResume resumes each time the screen comes back.
        this.myApplication.getAudioController().stop();
    }

    @Override
    public void onResume() {
        Log.d("LEPOS", "CallFromAppUserLogin onResume");
        super.onResume();

        // Asks for a location fix on every resume. The QR code requests made later pass
        // LocationUtil's latitude and longitude.
        LocationUtil.requestLocation(myApplication, null);

        this.myApplication.getAudioController().resume();
    }

    @Override
    public void handleCommand(ApiResult result) {
        // Methods not listed below are ignored. userLogin and authShareLoginToken share one
        // handler, and so do the WeChat and Alipay QR code results.
        Log.d("LEPOS", "handleCommand/method=" + result.getMethod() + ",callFor=" + device.callFor);
        if (result.isMethod("getCommunicationPara")) {
            if (result.getResultCode() == 0) {
                QueryAppConfigResultBean bean = (QueryAppConfigResultBean) result.getData();
                if (bean != null) {
                    try {
                        myApplication.setAppConfig(bean);

                        // A stored device_volume in (0, 1] is used over the server config.
                        // Otherwise the server's volume and noise values are tried, and 0.8 and
                        // 1000 are used if those are out of range. Example: stored volume 0 with
                        // server values "0.5" and "800" gives setVolume(0.5, 800).
                        float volumeValue = settingsForNormal.getFloat("device_volume", 0);
                        short noiseValue = (short) settingsForNormal.getInt("device_noise_volume", 0);

                        if(volumeValue <= 0 || volumeValue > 1)
                        {
                            volumeValue = Float.parseFloat(bean.getQuery_result().getVolume_value());
                            noiseValue = Short.parseShort(bean.getQuery_result().getNoise_value());

                            if(volumeValue > 0 && volumeValue <= 1 && noiseValue > 0) {
                                myApplication.getAudioController().setVolume(volumeValue, noiseValue);
                            }
                            else
                            {
                                myApplication.getAudioController().setVolume(0.8f, (short) 1000);
                            }
                        }
                        else
                        {
                            // When the stored volume is valid, only the noise value is checked. A
                            // stored noise of 0 or less falls back to 1000.
                            if(noiseValue > 0)
                            {
                                myApplication.getAudioController().setVolume(volumeValue, noiseValue);
                            }
                            else {
                                myApplication.getAudioController().setVolume(volumeValue, (short) 1000);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    if (device.callFor == 2)        //分享方式登录
                    {
                        (new ReflectInvokeThread(device, commHandler, "authShareLoginToken",
                                myApplication.getCallFromAppBean().getUser_name(),
                                myApplication.getCallFromAppBean().getMach_id(),
                                myApplication.getCallFromAppBean().getPartner_id(),
                                myApplication.getCallFromAppBean().getToken(),
                                myApplication.getCallFromAppBean().getTimestamp(),
                                myApplication.getCallFromAppBean().getToken_sign(),
                                myApplication.getCallFromAppBean().getPay_amount(),
                                myApplication.getCallFromAppBean().getClient_order_id(),
                                myApplication.getCallFromAppBean().getClient_content()
                        )).start();
                    } else  //用户名密码登录
                    {
                        // A password of exactly 32 characters is sent as it is, and any other
                        // length is encrypted first. For example, a 6-character password goes
                        // through PasswordEncryptor.
                        String pwd = myApplication.getCallFromAppBean().getUser_pwd();
                        if (pwd.length() != 32)   //密码长度不是32位的时候,说明密码用了明文传送。需要进行加密
                            pwd = PasswordEncryptor.encrypt(pwd);
                        (new ReflectInvokeThread(device, commHandler, "userLogin", myApplication.getCallFromAppBean().getUser_name(), pwd)).start();

                        // User info keeps the same value that was sent to the server, encrypted or
                        // not.
                        myApplication.getUserInfo().setUserPassword(pwd);
                    }
                } else {
                    DialogUtil.showErrorDialog(context, "系统繁忙!", _this, device, deviceIndex);
                }
            } else {
                // When the config request fails, the progress dialog is closed before the error
                // dialog shows the error code and message joined together.
                DialogUtil.dismissProgressDialog();
                DialogUtil.showErrorDialog(context, result.getErrorCode() + result.getErrorMessage(), _this, device, deviceIndex);
            }
            return;
        }

        if (result.isMethod("userLogin")) {
            handleUserLoginResult(result);
            return;
        }

        if (result.isMethod("copyDataBaseFile")) {
            (new ReflectInvokeThread(device, commHandler, "getCommunicationPara")).start();
            return;
        }

        if (result.isMethod("getThirdMachOrderId")) {      //收银台获取交易流水号
            handleThirdOrderIdResult(result);
            return;
        }

        if (result.isMethod("authShareLoginToken")) {
            handleUserLoginResult(result);
            return;
        }

        if (result.isMethod("getWechatPayTdCode")) {
            handlePayTdCodeResult(result);
            return;
        }

        if (result.isMethod("getAlipayPayTdCode")) {
            handlePayTdCodeResult(result);
            return;
        }

    }

    /**
     * Handles both the WeChat and the Alipay code reply, each cast to
     * GetWechatPayTdCodeResultBean. A non-empty td code is stored in the application, the sub type
     * is saved under key_qrcode_pay_wechat_alipay, and the QR screen opens. If thirdCallPayType is
     * neither 1 nor 2, the bean is stored but no screen opens.
     */
    private void handlePayTdCodeResult(ApiResult result) {
        if (result.getResultCode() == 0) {
            GetWechatPayTdCodeResultBean bean = (GetWechatPayTdCodeResultBean) result.getData();
            if (bean != null && bean.getTd_code() != null && !bean.getTd_code().equals("")) {
                myApplication.setPayTdCodeResult(bean);
                SharedPreferences.Editor editor = PayConfigManager.getInstance().getPreferences().edit();
                if (myApplication.getDevice().thirdCallPayType == 1) {

                    // commit() writes synchronously, so the sub type is saved before the next
                    // screen starts.
                    editor.putInt("key_qrcode_pay_wechat_alipay", PaySubType.WECHAT_QR_PAY.getKey()).commit();

                    startScanPayHome(PaySubType.WECHAT_QR_PAY, bean);

                } else if (myApplication.getDevice().thirdCallPayType == 2) {

                    editor.putInt("key_qrcode_pay_wechat_alipay", PaySubType.ALIPAY_QR_PAY.getKey()).commit();

                    startScanPayHome(PaySubType.ALIPAY_QR_PAY, bean);
                }
            } else {
                DialogUtil.showMessage(_this, "系统繁忙!");
            }
        } else {
            DialogUtil.showResultError(_this, result);
        }
    }

    /** The QR screen shows the code of the caller's order (requested for T+1 settlement). */
    private void startScanPayHome(PaySubType type, GetWechatPayTdCodeResultBean bean) {
        Intent intent = new Intent(this, ScanPayHomeActivity.class);
        intent.putExtra("PaySubType", type);
        intent.putExtra("QrCodeData", new QrCodeData(myApplication.getPayOrderInfo().getPay_order_id(), bean.getTd_code(), T0Mode.T1));
        // Request code 20 is also used for the scanner and card reader screens started from
        // handleThirdOrderIdResult.
        startActivityForResult(intent, 20);
    }

    /**
     * Stores the new order id in PayOrderInfo and in the result params as match_order_id, then
     * branches on thirdCallPayType. Values 1 and 2 request a WeChat or Alipay QR code, 3 opens the
     * barcode scanner, and any other value falls through to card payment.
     */
    private void handleThirdOrderIdResult(ApiResult result) {
        if (result.getResultCode() == 0) {
            String pay_order_id = result.getValue("pay_order_id");

            myApplication.getPayOrderInfo().setPayOrderId(pay_order_id);
            myApplication.getResultParams().put("match_order_id", pay_order_id);

            if (myApplication.getDevice().thirdCallPayType == 1) {

                DialogUtil.showProgressDialog(this, getString(R.string.deal_with_title), getString(R.string.deal_with_content));

                (new ReflectInvokeThread(device, commHandler, "getWechatPayTdCode", pay_order_id, LocationUtil.getLatitude(), LocationUtil.getLongitude(), 0)).start();

                return;
            } else if (myApplication.getDevice().thirdCallPayType == 2) {
                DialogUtil.showProgressDialog(this, getString(R.string.deal_with_title), getString(R.string.deal_with_content));

                (new ReflectInvokeThread(device, commHandler, "getAlipayPayTdCode", pay_order_id, LocationUtil.getLatitude(), LocationUtil.getLongitude())).start();

                return;

            } else if (myApplication.getDevice().thirdCallPayType == 3) {
                // Type 3 also records the id as the scan pay order id before the scanner opens.
                myApplication.getPayOrderInfo().setScanPayOrderId(pay_order_id);
                startActivity(CaptureActivity.class, 20);
                return;
            }

            // If a card payment of the same amount succeeded recently, a confirmation dialog shows
            // the amount, card number and time. Otherwise the card reader screen opens directly.
            String[] temp = readRecentBankCardRecord();
            if (temp == null) {
                startActivity(ReadCardAndPasswordActivity.class, 20);
            } else {
                CommonChooseDialog ChooseDialog = new CommonChooseDialog(
                        _this,
                        R.layout.choose_dialog_with_title,
                        new LoginResultHandler(CallFromAppUserLogin.this), "提示",
                        null,
                        "该金额刚已使用如下银行卡支付成功，请确认此笔交易是否需要继续支付。" + "\n交易金额：" +
                                myApplication.getPayOrderInfo().getAmountYuan() + "元" +
                                "\n卡号:" + temp[0] +
                                "\n时间:" + temp[1],
                        "确定", "取消");
                ChooseDialog.setShowTitle(true);
                ChooseDialog.show();
            }
        } else {
            DialogUtil.showErrorDialog(context, result.getErrorCode() + result.getErrorMessage(), _this, device, deviceIndex);
        }
    }

    // Returns card id and trade date of a payment with the same amount made within the last 300 seconds,
    // deleting the other stored records of that amount.
    private String[] readRecentBankCardRecord() {
        try {
            DatabaseHelper2 myDbHelper2 = new DatabaseHelper2(_this.getApplicationContext());
            SQLiteDatabase myDataBase = myDbHelper2.getWritableDatabase();
            // Rows come newest first, so the first row inside the time window is the latest
            // matching payment.
            Cursor cursor = myDataBase.rawQuery("SELECT id , card_id , trans_date , create_time FROM pay_order WHERE amount = ?  ORDER BY create_time DESC;",
                    new String[]{String.valueOf(myApplication.getPayOrderInfo().getAmount())});
            Log.d("LEPOS", "SELECT id , card_id , trans_date , create_time FROM pay_order WHERE amount = ?  ORDER BY create_time DESC;  " + String.valueOf(myApplication.getPayOrderInfo().getAmount()));
            // No rows for this amount means there is no recent payment and nothing to delete.
            if (cursor.getCount() <= 0) {
                cursor.close();
                myDataBase.close();
                return null;
            }

            List<String> localIDList = new ArrayList<String>();
            int index = 0;
            boolean found = false;
            String[] result_temp = null;

            int id_towrıte_index = cursor.getColumnIndex("id");
            int card_id_index = cursor.getColumnIndex("card_id");
            int trans_date_index = cursor.getColumnIndex("trans_date");
            int create_time_index = cursor.getColumnIndex("create_time");
            if
                    (cursor.moveToFirst()) {
                do {
                    String local_id_temp = cursor.getString(id_towrıte_index);
                    String card_id_tmp = cursor.getString(card_id_index);
                    String tans_time_tmp = cursor.getString(trans_date_index);
                    String create_time_tmp = cursor.getString(create_time_index);
                    // Until a match is found, each row is tested against the 300-second window.
                    // Every row that is not returned is queued for deletion, whether it was seen
                    // before the match or after it. So only the matched row stays, and with no
                    // match every row of this amount is removed.
                    if (!found)
                    {
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date create_time_date = df.parse(create_time_tmp);
                        Date now_time_date = new Date();
                        // Age is counted in whole seconds. A row created 299 seconds ago matches,
                        // while one created 301 seconds ago is queued for deletion.
                        if (((now_time_date.getTime() - create_time_date.getTime()) / (1000)) <= 300) {
                            result_temp = new String[]{
                                    card_id_tmp, tans_time_tmp
                            };
                            found = true;
                        } else {
                            localIDList.add(local_id_temp);
                        }
                    }
                    else {
                        localIDList.add(local_id_temp);
                    }
                    index++;
                } while (cursor.moveToNext());

            } else {
                result_temp = null;
            }
            // Rows are deleted only after the whole cursor is read. If any create_time fails to
            // parse, the catch returns null before any row is deleted.
            for (int i = 0; i < localIDList.size(); i++) {
                myDataBase.delete("pay_order", "id =? ", new String[]{localIDList.get(i)});
            }
            cursor.close();
            myDataBase.close();
            return result_temp;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    //拦截back按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the exit dialog instead of closing the screen. Every key, back or not, is
        // reported as handled.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                DialogUtil.showExitDialog(this, this, device, deviceIndex);
                return true;
            }
        }
        return true;
    }

    /**
     * Serves both kinds of login. On success it stores the caller's user name, plus the merchant
     * id and session id from the reply, on the device, in settings and in user info. It also puts
     * the merchant name in the result params as match_name. Then it starts the merchant sync and
     * requests an order id for the stored amount and the caller's client order id.
     */
    private void handleUserLoginResult(ApiResult result) {
        if (result.getResultCode() == 0) {      //登录成功
            String strUserName = myApplication.getCallFromAppBean().getUser_name();

            device.setUserName(strUserName);
            device.setMerchantId(result.getValue("merchant_id"));
            device.setSessionID(result.getValue("session_id"));

            settingsForNormal.edit().putString("user_name", strUserName).apply();

            myApplication.getUserInfo().setMerchantId(result.getValue("merchant_id"));
            myApplication.getUserInfo().setMerchantName(result.getValue("merchant_myself_name"));
            myApplication.getResultParams().put("match_name", result.getValue("merchant_myself_name"));

            // Sets the result again now that match_name is in the result params.
            this.setResult(Activity.RESULT_OK, myApplication.getResultIntent());

            //此处loginName是前端输入的用户名,和user_name得到的登录用户名不同
            myApplication.getUserInfo().setLoginName(strUserName);
            myApplication.getUserInfo().setWxMerchantFlag(result.getValue("wx_merchant_flag"));
            myApplication.getUserInfo().setWxMerchant1Flag(result.getValue("wx_merchant_1_flag"));
            myApplication.getUserInfo().setReadCardFlag(result.getValue("read_card_merchant_flag"));          //记录是否可以刷卡

            {   //此处记录手机号 姓名
                Log.d("LEPOS", "handleUserLoginCommand/user_name=" + result.getValue("user_name") +
                        ",mobile=" + result.getValue("mobile") +
                        ",strUserName=" + strUserName);
                myApplication.getUserInfo().setUserName(result.getValue("user_name"));
                myApplication.getUserInfo().setMobile(result.getValue("mobile"));
            }
            // The merchant sync runs on its own thread, and the order id request is started right
            // after it without waiting.
            startMerchantSync();
            (new LoginManager()).loadMerchantData(null);

            DialogUtil.showLoadingDialog(this, getString(R.string.deal_with_title), getString(R.string.deal_with_content));

            (new ReflectInvokeThread(device, commHandler, "getThirdMachOrderId", myApplication.getPayOrderInfo().getAmount(),
                    myApplication.getCallFromAppBean().getClient_order_id()
            )).start();
        } else {    //登录失败
            DialogUtil.showErrorDialog(context, result.getErrorCode() + result.getErrorMessage(), _this, device, deviceIndex);
        }
    }

    private void startMerchantSync() {
        LoginMerchantInfoThread loginMerchantInfoThread = new LoginMerchantInfoThread(CallFromAppUserLogin.this);
        loginMerchantInfoThread.start();
    }
}
