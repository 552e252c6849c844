/*
 * Runs a sound-capture session through VolumeRecorder and uploads the resulting PCM file so the
 * server can analyze it. onCreate deletes any old PCMSave.data, starts the reader connection on a
 * background thread, resets VolumeRecorder and shows a progress dialog with a stop button. When
 * the recorder posts message 21 with arg1 1, startUpload sends the file through the device, and
 * handleCommand shows a result dialog on success. onDestroy dismisses the dialogs, stops recording
 * on another thread, clears ApplicationInitializer's listener, handler and callback, and
 * re-initializes and resumes it with the application.
 */
package com.ixdevo.mach.android.openpos.mach;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.ApplicationInitializer;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.util.UiUtils;
import com.ixdevo.mach.android.util.VolumeRecorder;
import com.ixdevo.mach.android.widget.CommonChooseDialog;
import com.ixdevo.mach.android.widget.ComonProgressDialog;
import com.ixdevo.mach.android.widget.topBar.TopBar;
import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

import java.io.File;

public class GetLeposDeviceVolumeActivity extends BaseActivity {
    private TextView titleText, messageText;
    private Button okButton;
    private Button commitButton;
    private RelativeLayout messageLayout;

    private TopBar topBar;
    private TopBarActionListener topBarListener;

    CommonChooseDialog resultDialog;

    /**
     * Shared by both progress dialogs: it sets VolumeRecorder.volume to -1 and closes the screen.
     */
    View.OnClickListener cancelListener;

    boolean uploadDone;
    ComonProgressDialog progressDialog;

    /**
     * Handed to VolumeRecorder in onCreate. Only message 21 with arg1 equal to 1 starts the
     * upload; any other arg1 or message is ignored.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 21:
                    // 采音完成后上传PCM数据
                    if (msg.arg1 == 1) {
                        startUpload();
                    }
                    break;
            }
            return true;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_lepos_device_volume);

        topBar = (TopBar) findViewById(R.id.topBar);
        topBarListener = new TopBarActionListener() {

            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        };

        topBar.setTitle("返回");
        topBar.setTopBarListener(topBarListener);

        initViews();
        bindListeners();
        cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VolumeRecorder.volume = -1;
                _this.finish();
            }
        };

        // The old file is removed first, so that startUpload only finds a file written in this
        // session.
        deletePcmFile();

        // prepare, connect and startListen run off the main thread and are not awaited before the
        // recorder is set up.
        new InitDeviceThread().start();


        VolumeRecorder.volume = 0;
        VolumeRecorder.init(myApplication.getPhoneEnvironment());
        VolumeRecorder.setHandler(handler);
        progressDialog = new ComonProgressDialog(_this, R.layout.testing_device2);
        progressDialog.setButton("停止", cancelListener);
        // Not cancelable, so the back key cannot dismiss the dialog; only its stop button, through
        // cancelListener, leaves the screen.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void initViews() {
        titleText = (TextView) findViewById(R.id.textViewTitle);
        messageText = (TextView) findViewById(R.id.textViewMessage);
        okButton = (Button) findViewById(R.id.buttonOK);
        messageLayout = (RelativeLayout) findViewById(R.id.layoutShowMessage);
        messageLayout.setVisibility(View.GONE);
        // Stores readcardbeforePluged as false, written synchronously by commit.
        settingsForNormal.edit().putBoolean("readcardbeforePluged",false).commit();

        commitButton = (Button) findViewById(R.id.buttonCommitPcmData);
        commitButton.setVisibility(View.GONE);

    }

    public void bindListeners() {
        okButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Only the OK button is handled; commitButton is hidden, and its id has no case.
        switch (v.getId()) {
            case R.id.buttonOK:
                _this.finish();
                break;
            default:
                break;
        }
    }


    /**
     * The path is fixed under the external storage root. Nothing happens when the SD card is
     * reported unavailable or the file is absent.
     */
    private void deletePcmFile() {
        if (myApplication.getPhoneEnvironment().isSdCardAvailable()) {
            String pcm_path = Environment.getExternalStorageDirectory().getPath() + "/PCMSave.data";
            File file = new File(pcm_path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * prepare, connect and startListen run in this order on a single background thread.
     */
    class InitDeviceThread extends Thread {
        @Override
        public void run() {
            ApplicationInitializer.prepare();
            ApplicationInitializer.connect();
            ApplicationInitializer.startListen();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Dialogs are dismissed before the window goes away. Then ApplicationInitializer loses this
     * screen's listener, handler and callback, and is initialized and resumed again with the
     * application.
     */
    @Override
    protected void onDestroy() {
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // Stopping and releasing the recorder runs on its own thread and is not waited for. It
        // only acts if VolumeRecorder.isRecording is still set.
        new ClearVolumeThread().start();
        ApplicationInitializer.setListener(null);
        ApplicationInitializer.setHandler(null);
        ApplicationInitializer.setCallback(null);

        ApplicationInitializer.init(myApplication.getPhoneEnvironment(), myApplication);
        ApplicationInitializer.resume();
        super.onDestroy();
    }

    class ClearVolumeThread extends Thread {
        @Override
        public void run() {
            if (VolumeRecorder.isRecording) {
                VolumeRecorder.stop();
                VolumeRecorder.release();
            }
        }
    }

    @Override
    public void handleCommand(ApiResult apiResult) {
        // Only uploadFile replies are handled, and the progress dialog is closed for any result.
        // On code 0 the local file is deleted and any earlier result dialog is replaced by a
        // one-button dialog whose button closes the screen. Any other code shows the error and
        // keeps the screen open.
        if (apiResult.matchesTag("uploadFile")) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            if (apiResult.getCode() == 0) {
                deletePcmFile();

                if (resultDialog != null) {
                    resultDialog.dismiss();
                    resultDialog = null;
                }
                resultDialog = new CommonChooseDialog(_this,
                        R.layout.choose_dialog_with_title_of_one_button, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        _this.finish();
                    }
                }, "提示", null, "1、传输完成；\n2、后台识别中，识别完成后，通过系统消息告知结果。", "确定", null);
                resultDialog.setSingleButton(true);
                resultDialog.show();
            } else {
                UiUtils.showError(context, apiResult);
            }
        }
    }

    /**
     * Needs both the SD card and the file, and shows a toast otherwise. The recording dialog is
     * replaced by one whose back button uses cancelListener, so the user can leave while the
     * upload thread keeps running. The upload carries the file path and the merchant id.
     */
    final void startUpload() {
        if (myApplication.getPhoneEnvironment().isSdCardAvailable()) {//检查SD卡
            String pcm_path = Environment.getExternalStorageDirectory().getPath() + "/PCMSave.data";
            File file = new File(pcm_path);
            if (file.exists()) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                progressDialog = new ComonProgressDialog(_this, R.layout.testing_device2);
                progressDialog.setButton("返回", cancelListener);
                progressDialog.setCancelable(false);
                progressDialog.show();
                progressDialog.messageView.setText("正在后台上传，请稍候，由于上传需要较长时间，您也可以继续其他操作。");

                ReflectInvokeThread thread = new ReflectInvokeThread(device, commHandler,
                        "uploadFile",
                        pcm_path,
                        myApplication.getLoginUser().getMerchantId());

                thread.start();
            } else {
                UiUtils.showToast(_this, "文件不存在");
            }
        } else {
            UiUtils.showToast(_this, "SD卡不存在");
        }
    }
}
