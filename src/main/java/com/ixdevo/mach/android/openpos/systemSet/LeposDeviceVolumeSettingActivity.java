/*
 * Lets the user set the stored communication volume with a 0 to 100 slider: onCreate loads and
 * sanitises the saved value and shows it as a percentage, the label follows the slider as it
 * moves, and the save button writes the chosen step back, reapplies the communication parameters
 * and closes the screen.
 */
package com.ixdevo.mach.android.openpos.systemSet;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.widget.topBar.TopBar;

/**
 * 音频刷卡器（SN 以 107 开头）的通讯音量设置。保存到 "device_volume"（0~1），
 * BaseActivity.initCommunicationParam 据此设置设备音量。
 */
public class LeposDeviceVolumeSettingActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {

    /**
     * SN of the bound device chosen on the connect screen; set before this screen is opened.
     */
    public static String deviceUuid = "";

    private SeekBar volumeSeekBar;
    private TextView volumeText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lepos_device_volume_setting_layout);
        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTitle("设备音量设置");
        TextView uuidText = (TextView) findViewById(R.id.tv_device_uuid);
        volumeSeekBar = (SeekBar) findViewById(R.id.sb_device_volume);
        volumeText = (TextView) findViewById(R.id.tv_device_volume);
        Button saveButton = (Button) findViewById(R.id.bt_save_volume);

        uuidText.setText("SN: " + deviceUuid);
        // Values outside (0, 1], including a stored 0, fall back to 0.8; a stored 0.456 becomes
        // progress round(45.6) = 46, shown as "46%".
        float volume = settingsForNormal.getFloat("device_volume", 0.8f);
        if (volume <= 0 || volume > 1) {
            volume = 0.8f;
        }
        volumeSeekBar.setMax(100);
        volumeSeekBar.setProgress(Math.round(volume * 100));
        // Set here directly because the change listener is only attached afterwards, so
        // setProgress did not update the label.
        volumeText.setText(volumeSeekBar.getProgress() + "%");
        volumeSeekBar.setOnSeekBarChangeListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        volumeText.setText(progress + "%");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_save_volume) {
            // 0 is not a valid volume, so the lowest step is kept at 1%.
            int progress = Math.max(1, volumeSeekBar.getProgress());
            // Progress 46 is saved as 0.46. commit writes synchronously, so initCommunicationParam
            // below reads the new value.
            settingsForNormal.edit().putFloat("device_volume", progress / 100f).commit();
            initCommunicationParam();
            MessageUtils.showDefaultToast(this, "保存成功");
            finish();
        }
    }

    @Override
    public void handleCommand(ApiResult result) {
    }
}
