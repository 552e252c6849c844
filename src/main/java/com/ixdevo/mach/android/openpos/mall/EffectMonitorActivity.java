/*
 * Shows yesterday's activity counts for the user's device. onCreate builds the labels and then
 * calls initDates, which sets startDate and endDate to yesterday and starts the "queryMonitorInfo"
 * request on a ReflectInvokeThread. The result comes back through handleCommand under the same
 * tag. On code 0, showMonitorInfo fills the count labels from a MonitorInfoBean; any other code
 * shows an error dialog. requestMonitorInfo reads startDate and endDate when it is called, so any
 * code that changes the range must set them first.
 */
package com.ixdevo.mach.android.openpos.mall;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.MonitorInfoBean;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.widget.dataPicker.WheelDialog7to30;
import com.ixdevo.mach.android.widget.topBar.TopBar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class EffectMonitorActivity extends BaseActivity {

    private TextView shakePeopleTotalText;

    private TextView dateChooseText;

    private TextView aroundPeopleText;

    private TextView aroundShakeText;

    private TextView clickPeopleText;

    private TextView clickTimesText;

    /**
     * Date picker anchored to the bottom of the window with cyclic wheels; its choices go to a
     * DateChooseListener that holds this activity.
     */
    WheelDialog7to30 dateDialog;

    /**
     * Both dates use the yyyyMMdd form sent as request parameters, and both start as yesterday, so
     * the first query covers a single day.
     */
    String startDate;
    String endDate;
    /**
     * Label text that showMonitorInfo puts on dateChooseText once data arrives, so the label
     * changes only after a successful load.
     */
    String displayDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.effect_monitor_activity);
        initViews();
        initDates();
    }

    @Override
    public void onClick(View v) {
    }

    private void initViews() {
        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTopBarListener(new EffectMonitorTopBarListener(this));

        Date todayDate = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(todayDate);
        // Subtracting one DAY_OF_YEAR rolls across month and year boundaries, so on January 1 this
        // gives December 31 of the previous year.
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        Date yesterdayDate = calendar.getTime();

        String yesterday = df.format(yesterdayDate);
        shakePeopleTotalText = (TextView) findViewById(R.id.textShakePeople);

        ((TextView) findViewById(R.id.textDateNow)).setText("截止昨日" + yesterday);

        dateChooseText = (TextView) findViewById(R.id.textDateChoose);
        // Placeholder shown before any data loads; showMonitorInfo later overwrites it with
        // displayDate.
        dateChooseText.setText(yesterday + "数据");

        aroundPeopleText = (TextView) findViewById(R.id.textAroundPeople);
        aroundShakeText = (TextView) findViewById(R.id.textAroundShake);
        clickPeopleText = (TextView) findViewById(R.id.textClickPeople);
        clickTimesText = (TextView) findViewById(R.id.textClickTimes);

        dateDialog = new WheelDialog7to30(this, new DateChooseListener(this), 1);
        dateDialog.getWindow().setGravity(Gravity.BOTTOM);
        dateDialog.setCyclic(true);
    }

    private void initDates() {
        // Both formats are applied to the same Calendar date, so the request parameters and the
        // label always name the same day.
        SimpleDateFormat dfTags = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日数据");

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        Date yesterdayDate = calendar.getTime();

        String yesterdayStr = dfTags.format(yesterdayDate);

        displayDate = df.format(yesterdayDate);
        startDate = yesterdayStr;
        endDate = yesterdayStr;

        // The request starts right away, so the screen loads yesterday's figures without any user
        // input.
        requestMonitorInfo();
    }

    final void requestMonitorInfo() {
        String verifyCode = myApplication.getUserInfo().getVerifyCode();
        String userId = myApplication.getUserInfo().getUserId();
        String deviceId = myApplication.getUserInfo().getDeviceId();
        DialogUtil.showProgressDialog(_this, getString(R.string.query_title), getString(R.string.query_content));
        // Arguments go in the order verifyCode, userId, deviceId, startDate, endDate; the method
        // name is also the tag that handleCommand matches.
        new ReflectInvokeThread(device, commHandler, "queryMonitorInfo", verifyCode, userId, deviceId, startDate, endDate).start();
    }

    @Override
    public void handleCommand(ApiResult apiResult) {
        // Results with any other tag are ignored by this screen.
        if (apiResult.matchesTag("queryMonitorInfo")) {
            if (apiResult.getCode() == 0) {
                showMonitorInfo(apiResult);
            } else {
                DialogUtil.showErrorDialog(context, apiResult);
            }
        }
    }

    private void showMonitorInfo(ApiResult apiResult) {
        MonitorInfoBean info = (MonitorInfoBean) apiResult.getBody();
        // A null body leaves every label unchanged, including the date label.
        if (info != null) {
            // Each count is written only when it is non-empty, so a blank field keeps the label's
            // earlier text instead of clearing it.
            if (!TextUtils.isEmpty(info.getShake_persons_total()))
                shakePeopleTotalText.setText(info.getShake_persons_total());
            if (!TextUtils.isEmpty(info.getShake_persons()))
                aroundPeopleText.setText(info.getShake_persons());
            if (!TextUtils.isEmpty(info.getShake_count()))
                aroundShakeText.setText(info.getShake_count());
            if (!TextUtils.isEmpty(info.getClick_persons()))
                clickPeopleText.setText(info.getClick_persons());
            if (!TextUtils.isEmpty(info.getClick_count()))
                clickTimesText.setText(info.getClick_count());
            dateChooseText.setText(displayDate);
        }
    }

}
