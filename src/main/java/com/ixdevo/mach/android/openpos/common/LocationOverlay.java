/*
 * Shows a place's name, description and coordinates from the launching Intent. When both
 * coordinates are -1, it shows the device's current location from LocationUtil instead.
 */
package com.ixdevo.mach.android.openpos.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.LocationUtil;
import com.ixdevo.mach.android.widget.topBar.TopBar;

/**
 * 位置页：extras name、desc 与坐标 x（经度）、y（纬度）；x、y 为 -1 时显示本机当前定位。
 */
public class LocationOverlay extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_overlay_layout);

        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTitle("我的位置");
        TextView nameText = (TextView) findViewById(R.id.tv_location_name);
        TextView descText = (TextView) findViewById(R.id.tv_location_desc);
        TextView coordText = (TextView) findViewById(R.id.tv_location_coord);

        Bundle bundle = getIntent().getExtras();
        String name = bundle != null ? bundle.getString("name") : null;
        String desc = bundle != null ? bundle.getString("desc") : null;
        // Missing extras read as -1, so a launch without coordinates falls through to the current
        // location.
        double x = bundle != null ? bundle.getDouble("x", -1.0) : -1.0;
        double y = bundle != null ? bundle.getDouble("y", -1.0) : -1.0;
        // Only the exact pair (-1, -1) switches to the current location; x = -1 with y = 30.5 is
        // shown as given.
        if (x == -1.0 && y == -1.0) {
            x = LocationUtil.getLongitude();
            y = LocationUtil.getLatitude();
            // A description passed by the caller is kept even when the coordinates are replaced.
            if (TextUtils.isEmpty(desc)) {
                desc = LocationUtil.getAddress();
            }
        }
        nameText.setText(TextUtils.isEmpty(name) ? "当前位置" : name);
        descText.setText(desc == null ? "" : desc);
        // The doubles print through string concatenation, so 121.47 and 31.23 appear as 经度：121.47
        // 纬度：31.23.
        coordText.setText("经度：" + x + "  纬度：" + y);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void handleCommand(ApiResult result) {
    }
}
